/*
 * Tests the simulation views of an opened design through the Sim helpers: open a design, add line
 * arrays, switch a view on from its tab, and wait for the result. Each test then compares what the
 * view left in static fields of the Simulation*Util and panel classes, or in fields read by name
 * with get, with values worked out again from the same data. Edits through spinners and menus
 * follow, and the views must show what a fresh draw would show. Dialogs and pinned windows are
 * closed in finally blocks, so later tests start with none open.
 */
package shooter.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static shooter.sim.Sim.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.Test;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.DIRSurface;
import shooter.model.DistributionVal;
import shooter.model.GuideMark;
import shooter.model.SPLSurface;
import shooter.model.TimeSurface;
import shooter.view.DeltaTimeBarGraphPanel;
import shooter.view.DesignCabinetDistrPanel;
import shooter.view.DesignCabinetSPLPanel;
import shooter.view.DesignDIRPanel;
import shooter.view.DesignDeltaTimePanel;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignTimePanel;
import shooter.view.SimulationDIRUtil;
import shooter.view.SimulationDeltaTimeUtil;
import shooter.view.SimulationTimeUtil;
import shooter.view.TimeBarGraphPanel;
import shooter.view.VerticalSPLPanel;

/** Directivity, arrival times, the cabinet panes' graphs and pinned bar graphs. */
public class GraphsTest {

	/**
	 * Reads the system clipboard as text; it throws if the clipboard holds no string.
	 */
	static String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	/**
	 * Flattens the time values of all surfaces in order, so two states of the view can be compared
	 * as one list.
	 */
	static List<Double> times(List<TimeSurface> surfaces) {
		List<Double> l = new ArrayList<>();
		for (TimeSurface s : surfaces)
			l.addAll(s.getTimeValues());
		return l;
	}

	@Test
	public void directivityCountsTheSourcesWithin6dBOfTheMaximum() throws Exception {
		// The first argument of open is the guide mark, as the GM test shows with 20.0.
		open("25.0", FLOOR);
		addArray(2, -4);
		addArray(3, 4);
		simTab(3);
		assertSame(sim().dirPanel.dirBarGraphPanel, DesignPanelDisplay.graphPanel.getComponent(0));
		run(DesignDIRPanel.directivity);
		assertTrue(SimulationDIRUtil.dirDetachNode.isLive());
		// Indexed by the count, which with two cabinets can only be 0, 1 or 2.
		int[] seen = new int[3];
		for (DIRSurface s : SimulationDIRUtil.dirList)
			for (int i = 0; i < s.getPoints().size(); i++) {
				Map<String, Double> byCabinet = s.getCabinetAmpMapList().get(i);
				assertEquals(2, byCabinet.size());
				// The count is the number of cabinets whose amplitude is at least dirMax - 6: with
				// dirMax = 120, amplitudes 118 and 113 give 1.
				long within = byCabinet.values().stream().filter(a -> a >= SimulationDIRUtil.dirMax - 6).count();
				int count = s.getDirectivities().get(i);
				assertEquals(within, count);
				seen[count]++;
			}
		// All three counts must occur, so a constant count cannot pass.
		assertTrue("counts 0, 1 and 2 all occur: " + java.util.Arrays.toString(seen), seen[0] > 0 && seen[1] > 0 && seen[2] > 0);
		// The image is only a surface to paint on; painting is what sets the bar graph's dbMax.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(135, 450, java.awt.image.BufferedImage.TYPE_INT_RGB);
		AppStart.onEdt(() -> sim().dirPanel.dirBarGraph.paint(img.getGraphics()));
		assertEquals(SimulationDIRUtil.dirMax, (double) get(sim().dirPanel.dirBarGraph, "dbMax"), 0);
	}

	/** First-arrival time and the Δ time of two cabinets, with bar graphs; both follow an edit. */
	@Test
	public void arrivalAndDeltaTimesWithBarGraphsFollowAnEdit() throws Exception {
		open("25.0", FLOOR);
		addArray(4, -3);
		Cabinet second = addArray(4, 3);
		simTab(1);
		run(DesignTimePanel.timeGraph);
		assertTrue("time drawn", SimulationTimeUtil.timeDetachNode.isLive());
		// the nearest seat is about 10 m from the arrays, the farthest about 31 m: 343 m/s
		String span = SimulationTimeUtil.timeMin + ".." + SimulationTimeUtil.timeMax;
		// At 343 m/s, 10 m is about 29 ms and 31 m about 90 ms, which these bounds bracket.
		assertTrue(span, SimulationTimeUtil.timeMin > 25 && SimulationTimeUtil.timeMin < 35);
		assertTrue(span, SimulationTimeUtil.timeMax > 80 && SimulationTimeUtil.timeMax < 95);
		// The bar graph's range is the span rounded up: 29.2 to 90.4 ms gives 61.2, so 62.
		assertEquals((int) Math.ceil(SimulationTimeUtil.timeMax - SimulationTimeUtil.timeMin), TimeBarGraphPanel.range);
		assertSame(sim().timePanel.timeBarGraphPanel, DesignPanelDisplay.graphPanel.getComponent(0));

		simTab(2);
		// Switching to the Δ time tab switches the time graph off.
		assertFalse(DesignTimePanel.timeGraph.isSelected());
		run(DesignDeltaTimePanel.deltaTimeGraph);
		assertTrue("delta drawn", SimulationDeltaTimeUtil.deltaTimeDetachNode.isLive());
		List<Double> before = times(SimulationDeltaTimeUtil.deltaTimeList);
		// arrays 6 m apart: a seat hears them at most 6 m / 343 m/s = 17.5 ms apart
		assertTrue(before.toString(), before.stream().allMatch(t -> t >= 0 && t < 17.5));
		// The Δ bar graph range is rounded up from the span in the same way.
		assertEquals((int) Math.ceil(SimulationDeltaTimeUtil.deltaTimeMax - SimulationDeltaTimeUtil.deltaTimeMin), DeltaTimeBarGraphPanel.range);
		assertSame(sim().deltaTimePanel.deltaTimeBarGraphPanel, DesignPanelDisplay.graphPanel.getComponent(0));

		// moved back with the X spinner: the view shows what it shows when switched off and on
		cabinetSpinner("XCoord", -6.0);
		// Polled until the Δ times differ from those before the move, so the assertion does not
		// read a list that is not yet updated.
		assertTrue("drawn after the move", drawn(() -> SimulationDeltaTimeUtil.deltaTimeIsDrawn()
				&& !before.equals(times(SimulationDeltaTimeUtil.deltaTimeList))));
		List<Double> moved = times(SimulationDeltaTimeUtil.deltaTimeList);
		double movedMax = SimulationDeltaTimeUtil.deltaTimeMax;
		// Run twice so the view is switched off and on again; its values must match those it
		// reached after the move.
		simTab(2);
		run(DesignDeltaTimePanel.deltaTimeGraph);
		run(DesignDeltaTimePanel.deltaTimeGraph);
		assertEquals(movedMax, SimulationDeltaTimeUtil.deltaTimeMax, 0);
		assertEquals(moved, times(SimulationDeltaTimeUtil.deltaTimeList));

		// Changing the box count of the second array must change the Δ times again.
		cabinetSpinner("NumBoxes:" + second.getName(), 8);
		assertTrue("drawn after the edit", drawn(() -> SimulationDeltaTimeUtil.deltaTimeIsDrawn()
				&& !moved.equals(times(SimulationDeltaTimeUtil.deltaTimeList))));
	}

	@Test
	public void deltaTimeNeedsTwoActivatedCabinets() throws Exception {
		open("25.0", FLOOR);
		addArray(4, 0);
		simTab(2);
		run(DesignDeltaTimePanel.deltaTimeGraph);
		// With one array the view refuses with a dialog and leaves its button unselected.
		assertTrue(lastDialog().contains("Activate 2 cabinets."));
		assertFalse(DesignDeltaTimePanel.deltaTimeGraph.isSelected() || SimulationDeltaTimeUtil.deltaTimeIsDrawn());
	}

	@Test
	public void verticalSplFromTheCabinetPaneWithItsBarGraph() throws Exception {
		open("25.0", FLOOR);
		addArray(8, 0);
		VerticalSPLPanel v = MsgHandler.getHandler().getTopCabGraphPane().vertSPLPanel;
		tab(v, 4);
		AppStart.onEdt(((AbstractButton) AppStart.find(v, "VerticalSPL"))::doClick);
		// Polls the panel's computing flag for up to 30 seconds; a failed read counts as not done,
		// and a timeout shows up only in the asserts below.
		AppStart.waitFor(() -> {
			try {
				return !(Boolean) get(v, "computing");
			} catch (Exception e) {
				return false;
			}
		}, 30000);
		AppStart.idle();
		// Starts at negative infinity, so any amplitude replaces it; with no surfaces the size
		// check below fails.
		double max = Double.NEGATIVE_INFINITY;
		for (SPLSurface s : v.splList)
			for (double a : s.getAmplitudes())
				max = Math.max(max, a);
		assertTrue(v.splList.size() > 0 && max > 130);
		assertEquals(max, (double) get(v, "splMax"), 0);
		assertEquals(100, v.progressBar.getValue());

		// The Graph button opens a dialog whose bar graph uses the same maximum and a full-range
		// title.
		AppStart.onEdt(((AbstractButton) AppStart.find(v, "Graph"))::doClick);
		JDialog graph = (JDialog) get(v, "graphDialog");
		try {
			assertTrue(graph.isShowing());
			assertEquals(max, (double) get(get(v, "splBarGraph"), "splMax"), 0);
			assertEquals("Full Range dB SPL", ((JLabel) get(v, "titleLabel")).getText());
		} finally {
			// Disposed even when an assertion fails, so no dialog is left for later tests.
			AppStart.onEdt(graph::dispose);
		}
	}

	/** Both GM panels show the design's guide mark and follow each other; the spectrum is exported as text. */
	@Test
	public void gmSpectrumInBothCabinetPanesFollowsTheGuideMark() throws Exception {
		open("20.0", FLOOR);
		addArray(8, 0);
		MsgHandler h = MsgHandler.getHandler();
		assertEquals(20.0, (Double) h.getCabinetGMSpecPanel1().gmSpinner.getValue(), 0);
		assertEquals(20.0, (Double) h.getCabinetGMSpecPanel2().gmSpinner.getValue(), 0);
		tab(h.getCabinetGMSpecPanel1(), 2);
		// Exports the spectrum at the guide mark as text, headed by floor and surface and with
		// more than 100 lines.
		AppStart.onEdt(h.getCabinetGMSpecPanel1()::copyTxtToClipboard);
		String at20 = clipboard();
		assertTrue(at20.startsWith("Floor: F1\nSurface: S1\n"));
		assertTrue(at20.split("\n").length > 100);

		// Setting the second panel's spinner sets the global guide mark, and the first panel
		// follows.
		AppStart.onEdt(() -> h.getCabinetGMSpecPanel2().gmSpinner.setValue(12.0));
		assertEquals(12.0, GuideMark.guideMark, 0);
		assertEquals(12.0, (Double) h.getCabinetGMSpecPanel1().gmSpinner.getValue(), 0);
		AppStart.onEdt(h.getCabinetGMSpecPanel1()::copyTxtToClipboard);
		assertNotEquals(at20, clipboard());
		try {
			// In English units 12 m shows as 12 x 3.2808 = 39.37 ft, and both spinners show the
			// converted value.
			menu("English");
			assertEquals(39.37, GuideMark.guideMark, 0.01);
			assertEquals(GuideMark.guideMark, (Double) h.getCabinetGMSpecPanel1().gmSpinner.getValue(), 0);
			assertEquals(GuideMark.guideMark, (Double) h.getCabinetGMSpecPanel2().gmSpinner.getValue(), 0);
		} finally {
			// Metric is restored even on failure, so later tests see metric units.
			menu("Metric");
		}
	}

	/** The box distribution and the SPL tab of the cabinet pane, drawn again after an angle change. */
	@Test
	public void distributionAndCabinetSplTabFollowTheSelectedArray() throws Exception {
		open("25.0", FLOOR);
		Cabinet array = addArray(8, 0);
		MsgHandler h = MsgHandler.getHandler();
		tab(h.getDistrPanel1(), 1);
		// The distribution is kept per group and cabinet name and keyed by box number as text, "1"
		// to "8".
		Map<String, DistributionVal> distr = DesignCabinetDistrPanel.groupCabinetDistrIntMap.get(array.getGroupName()).get(array.getName());
		assertEquals(8, distr.size());
		List<Double> before = new ArrayList<>();
		for (int b = 1; b <= 8; b++)
			before.add(distr.get("" + b).getValue());

		DesignCabinetSPLPanel spl = h.getCabinetSPLPanel1();
		tab(spl, 3);
		@SuppressWarnings("unchecked")
		List<List<double[]>> curves = (List<List<double[]>>) get(spl, "curves");
		assertEquals(1, curves.size());
		List<double[]> curve = new ArrayList<>(curves.get(0));
		assertEquals(5, curve.get(0)[0], 0.01);
		assertEquals(30, curve.get(curve.size() - 1)[0], 0.01);
		// splMax must be the highest y value of the drawn curve.
		assertEquals((double) get(spl, "splMax"), curve.stream().mapToDouble(d -> d[1]).max().getAsDouble(), 0);

		JSpinner angle = (JSpinner) AppStart.find(h.getCabinetConfigPanel().tablePanel, "angle3");
		// Three steps up through the spinner's own model, each set on the event thread.
		for (int i = 0; i < 3; i++) {
			Object next = angle.getNextValue();
			AppStart.onEdt(() -> angle.setValue(next));
		}
		AppStart.idle();
		assertNotEquals(0.0, ((shooter.model.YArray) array).getBoxes().get(3).getAngle().getSum(), 0);
		List<double[]> redrawn = ((List<List<double[]>>) get(spl, "curves")).get(0);
		// The curve is compared by the sum of its y values, which must change by more than 0.01
		// after the angle change.
		assertNotEquals(curve.stream().mapToDouble(d -> d[1]).sum(), redrawn.stream().mapToDouble(d -> d[1]).sum(), 0.01);
		distr = DesignCabinetDistrPanel.groupCabinetDistrIntMap.get(array.getGroupName()).get(array.getName());
		List<Double> after = new ArrayList<>();
		for (int b = 1; b <= 8; b++)
			after.add(distr.get("" + b).getValue());
		assertNotEquals(before, after);
	}

	/** Each simulation tab's bar graph can be pinned: the pinned dialog holds it and drops the pin. */
	@Test
	public void barGraphsArePinned() throws Exception {
		open("25.0", FLOOR);
		Container glass = (Container) AppStart.frame.getRootPane().getGlassPane();
		try {
			for (int t = 0; t < 4; t++) {
				simTab(t);
				// The Graph button on the glass pane opens the graph dialog on hover, so a
				// mouse-entered event is handed straight to its listeners.
				Component button = AppStart.find(glass, "Graph");
				AppStart.onEdt(() -> {
					MouseEvent enter = new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false);
					for (MouseListener l : button.getMouseListeners())
						l.mouseEntered(enter);
				});
				assertTrue(DesignPanelDisplay.graphDialog.isShowing());
				Component shown = DesignPanelDisplay.graphPanel.getComponent(0);
				// Pinning moves the same graph panel into the pin dialog and drops its pin box
				// there.
				click(DesignPanelDisplay.graphPanel, "PinBox");
				assertTrue(DesignPanelDisplay.pinGraphDialog.isShowing());
				assertSame(DesignPanelDisplay.pinGraphDialog, DesignPanelDisplay.graphPanel.getTopLevelAncestor());
				assertSame(shown, DesignPanelDisplay.graphPanel.getComponent(0));
				assertNull("tab " + t, AppStart.find(DesignPanelDisplay.graphPanel, "PinBox"));
				AppStart.onEdt(DesignPanelDisplay::closePinGraphDialog);
			}
		} finally {
			// Closes the graph dialog even on failure, so later tests start without it.
			AppStart.onEdt(() -> DesignPanelDisplay.closeGraphDialog(true));
		}
	}

	/**
	 * Waits, as the vertical SPL test does, for the computation to finish, and then for the event
	 * queue to go idle.
	 */
	private static void verticalSplDone(VerticalSPLPanel v) throws Exception {
		AppStart.waitFor(() -> {
			try {
				return !(Boolean) get(v, "computing");
			} catch (Exception e) {
				return false;
			}
		}, 30000);
		AppStart.idle();
	}

	/** High Res switched on and off while the vertical SPL is shown draws it anew, not beside the old points. */
	@Test
	public void verticalSplHiResRedrawsInPlaceOfTheOldPoints() throws Exception {
		open("25.0", FLOOR);
		addArray(8, 0);
		VerticalSPLPanel v = MsgHandler.getHandler().getTopCabGraphPane().vertSPLPanel;
		tab(v, 4);
		AppStart.onEdt(((AbstractButton) AppStart.find(v, "VerticalSPL"))::doClick);
		verticalSplDone(v);
		int surfaces = v.splList.size();
		assertTrue(surfaces > 0);
		// Switching High Res on and then off again must give the same number of surfaces, so each
		// redraw replaces the old points instead of adding to them.
		AppStart.onEdt(v.hiRes::doClick);
		verticalSplDone(v);
		AppStart.onEdt(v.hiRes::doClick);
		verticalSplDone(v);
		assertEquals(surfaces, v.splList.size());
		assertEquals(100, v.progressBar.getValue());
	}
}
