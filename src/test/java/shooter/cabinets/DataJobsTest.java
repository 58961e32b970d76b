/*
 * UI and model tests of the speaker catalogue. They cover: every type and preset having a spec,
 * and every frame resolving; the allowed connection angles a line array's spinner can reach when
 * flown and when stacked; point sources spreading over the SPL map in order of their size; and the
 * speaker-data reader refusing a record whose fields are out of order. The SPL test toggles the
 * shared SPL button, which tearDown turns off again if a test leaves it on. spl() reads levels
 * back from the computed surfaces by nearest grid point.
 */
package shooter.cabinets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static shooter.cabinets.Ui.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.junit.After;
import org.junit.Test;

import shooter.AppStart;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.BoxType;
import shooter.model.Frames;
import shooter.model.Point;
import shooter.model.Preset;
import shooter.model.SPLSurface;
import shooter.model.SpecAngle;
import shooter.model.YArray;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignSPLPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.SimulationSPLUtil;

/** The speaker catalogue, connection angles and point-source data as the jobs use them. */
public class DataJobsTest {
	/**
	 * Every type checked for a non-empty spec, with positive meter pressure and positive weight,
	 * in every one of its presets.
	 */
	static final List<String> TYPES = Arrays.asList("S 10", "S 7", "IS 10", "IS 7", "S 119", "IS 119", "S 118", "IS 118", "Y 18",
			"E 15", "E 12", "Y 10", "Y 10K", "S 8N", "S 8W", "M 8N", "M 8W", "M SUB", "Y10 SUB", "SP SUB", "T21 SUB", "E 218",
			"E 219", "E 119", "A 218", "P 8", "P 12", "P 15");

	/**
	 * Also switches the SPL map off if a failed test left it on, by clicking the toggle on the
	 * EDT.
	 */
	@After
	public void tearDown() throws Exception {
		AppStart.answer = AppStart::isDefaultAnswer;
		if (DesignSPLPanel.spl.isSelected())
			AppStart.onEdt(DesignSPLPanel.spl::doClick);
	}

	@Test
	public void theStartReachesTheMainWindowWithTheCatalogueLoaded() throws Exception {
		MainPanelDisplay f = AppStart.start();
		assertTrue(f.isShowing());
		for (String type : TYPES)
			for (String preset : BoxType.getPresets(type)) {
				BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(type, preset);
				assertNotNull(type + "/" + preset, spec);
				assertTrue(type, spec.getMeterPressure() > 0);
				assertTrue(type, spec.getWeight() > 0);
			}
		// Every frame offered for a line-source type, flown or stacked, must resolve by name. A
		// 218 flown is skipped here, as it is in the angle test.
		for (String type : BoxType.lineSourceTypes)
			for (String installation : new String[] {"Flown", "Stack"})
				for (String frame : Frames.getFrames().getFrameNames(installation, type))
					if (!(type.equals("A 218") && installation.equals("Flown")))
						assertNotNull(installation + " " + type + ": " + frame, Frames.getFrames().getFrame(frame));
	}

	/** A line array of each family, flown and stacked, with its second box stepped through every allowed angle. */
	@Test
	public void eachFamilyFlownAndStackedStepsThroughItsAllowedAngles() throws Exception {
		open("room.bpt");
		tab("Cabinet");
		for (String installation : new String[] {"Flown", "Stack"}) {
			// Picks the installation radio in the Add Cabinet Group dialog before the Add click,
			// so each pass builds its arrays under a Flown or a Stack group.
			fillNext("Add Cabinet Group", d -> radio(d, installation));
			click(cp(), "Add");
			for (String type : new String[] {"E 15", "S 10", "IS 10", "Y 18", "M 8N", "S 8N", "E 218", "SP SUB", "A 218"}) {
				if (type.equals("A 218") && installation.equals("Flown"))
					continue;
				click(cp(), "CabinetAdd");
				// A newly added cabinet becomes the selection, and its name is needed for the
				// NumBoxes field.
				String name = sel().getName();
				set(table(), "type0", type);
				set(cp(), "NumBoxes:" + name, 4);
				YArray y = sel();
				// Setting type0 gives all four boxes that type.
				assertEquals(type, Arrays.asList(type, type, type, type), types(y));
				assertEquals(type, installation, y.getInstallationType());
				BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(type, Preset.NONE);
				// The steps come from the flown or the stacked angle table, matching the group's
				// installation.
				SpecAngle allowed = installation.equals("Flown") ? spec.getAngleInfo(type, Preset.NONE) : spec.getAngleInfoStack(type, Preset.NONE);
				List<Double> expected = new ArrayList<>(), seen = new ArrayList<>();
				for (int step = 1; step <= allowed.getMaxStep(); step++)
					expected.add(allowed.getAngle(step).getDisplayValue());
				JSpinner angle = (JSpinner) find(table(), "angle1");
				// Reads box 1's angle before every spinner step, so size+1 readings cover the
				// start value and each step. The final reading must already be in seen, because
				// seen has to equal expected. So the spinner starts at step 1 and walks every
				// allowed angle in order.
				for (int i = 0; i <= expected.size(); i++) {
					double v = y.getBoxes().get(1).getAngle().getDisplayValue();
					if (!seen.contains(v))
						seen.add(v);
					// The spinner is set on the EDT and waited for, so the next reading sees the
					// applied angle.
					SwingUtilities.invokeAndWait(() -> angle.setValue(angle.getNextValue()));
				}
				assertEquals(installation + " " + type, expected, seen);
			}
		}
	}

	/** Each point source sends its sound over the whole floor: louder near it, and in the order of the boxes' sizes. */
	@Test
	public void eachPointSourceShowsInTheSplMap() throws Exception {
		open("flat.bpt");
		String n = newArray(1);
		set(cp(), "CabinetType:" + n, "Point");
		List<Double> near = new ArrayList<>();
		for (String type : new String[] {"P 8", "P 12", "P 15"}) {
			tab("Cabinet");
			set(table(), "PointBoxType", type);
			set(table(), "ZCoord", 3.0);
			Point p = (Point) DesignCabinetConfigPanel.getSelectedCabinet();
			assertEquals(type, p.getBox().getType());
			// A newly chosen point type takes its first preset.
			assertEquals(BoxType.getPresets(type)[0], p.getBox().getPreset());
			tab("Simulation");
			// Clears the old surfaces, so the wait below only succeeds on the results of this
			// click.
			SimulationSPLUtil.splList.clear();
			AppStart.onEdt(DesignSPLPanel.spl::doClick);
			// Waits up to 60 s for drawing to finish with at least one surface.
			assertTrue(AppStart.waitFor(() -> !SimulationSPLUtil.drawing3dSPL && !SimulationSPLUtil.splList.isEmpty(), 60000));
			AppStart.idle();
			assertTrue(SimulationSPLUtil.splMax > SimulationSPLUtil.splMin);
			// The level must drop by more than 6 dB from 2 m to 8 m, along both x and y.
			assertTrue(type, spl(2, 0) > spl(8, 0) + 6);
			assertTrue(type, spl(0, 2) > spl(0, 8) + 6);
			// The level at (5,0) is kept for each type and must rise from P 8 through P 12 to P
			// 15.
			near.add(spl(5, 0));
			AppStart.onEdt(DesignSPLPanel.spl::doClick);
		}
		assertTrue(near.toString(), near.get(0) < near.get(1) && near.get(1) < near.get(2));
	}

	/** The level at the grid point nearest to (x, y). */
	private static double spl(double x, double y) {
		double best = Double.MAX_VALUE, level = Double.NaN;
		for (SPLSurface s : SimulationSPLUtil.splList)
			for (int i = 0; i < s.getPoints().size(); i++) {
				Point3d q = s.getPoints().get(i);
				double d = Math.hypot(q.x - x, q.y - y);
				if (d < best) {
					best = d;
					level = s.getAmplitudes().get(i);
				}
			}
		return level;
	}

	/** The speaker-data reader takes the fields of a record only in its order. */
	@Test
	public void theSpeakerDataReaderRefusesARecordOutOfOrder() throws Exception {
		AppStart.start();
		// The accepted field order. The third case swaps only its last two lines.
		String good = "#Speaker\nName = Test Box\nPreset = \nIs Sub = false\nPower Coefficient = 1\nVertical Directivity = 10\n";
		assertRefused("#Speaker\nPreset = \nName = Test Box\n", "Error reading Name field");
		assertRefused("#Speaker\nName = Test Box\nIs Sub = false\nPreset = \n", "Error reading Preset field");
		assertRefused(good.replace("Power Coefficient = 1\nVertical Directivity = 10\n", "Vertical Directivity = 10\nPower Coefficient = 1\n"),
				"Error reading Power Coefficient field");
	}

	/**
	 * fail() throws an AssertionError, which is not an Exception, so an accepted record is not
	 * caught by the catch block. Only the reader's own refusal is checked for its message.
	 */
	private static void assertRefused(String record, String message) {
		try {
			new BoxSpecs().readBoxDataImpl(new BufferedReader(new StringReader(record)));
			fail("accepted: " + record);
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}
}
