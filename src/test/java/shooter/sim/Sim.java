/*
 * Helpers the simulation tests share. They start the application, build a small design file from
 * text sections and open it, then drive tabs, buttons, spinners, tree tables, menus and modal
 * dialogs. Most actions go through AppStart.onEdt. Actions that start a simulation are followed by
 * idleSims or drawn, which poll the static drawing flags in computing until they fall. Dialogs are
 * answered through the static AppStart.answer hook: answer installs a filler for one button name
 * and answerDefault puts the default back, so callers wrap the triggering action in try/finally. A
 * design is HEAD, with its guide mark filled in, then any of STAGE, FLOOR, WALL and MIC, then
 * TAIL.
 */
package shooter.sim;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTreeTable;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignSPLPanel;
import shooter.view.DesignSimulationPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.SimulationDIRUtil;
import shooter.view.SimulationDeltaTimeUtil;
import shooter.view.SimulationSPLUtil;
import shooter.view.SimulationTimeUtil;

/** Shared steps of the simulation tests: small room designs, line arrays, tabs, dialogs. */
final class Sim {
	/**
	 * Global part of every design: metric units, air settings and one reference axis named Main at
	 * the origin with no angle, which the floor, object and stage sections name as their
	 * refAxisName. The single %s is filled by open with the guide mark.
	 */
	static final String HEAD = "#Blueprint Version\nNumber = 1.1.0\n#Global\nUnit = Metric\nAtmospheric Pressure = 1013.25\n"
			+ "Temperature = 20.0\nRelative Humidity = 50.0\nAirLoss = true\nPure Line Source = Curved\nSeating Height = 1.1\n"
			+ "Standing Height = 1.7\nRead Polar Coordinates = true\nSurface Edit Mode = 1\nDistance Angle From = (0.0, 0.0, 0.0)\n"
			+ "Guide Mark = %s\nUse Extended Angles = false\n#Ref Axes\nSelected Ref Axis = Main\nNumber of Ref Axis = 1\n#Ref Axis\n"
			+ "Name = Main\nisLinked = false\nlinkedWith = \nisCentered = true\nX = 0.0\nY = 0.0\nAngle in Degrees = 0.0\n";
	/** A sloped 25 m x 10 m seated floor in front of the arrays (x 5..30, y -5..5). */
	static final String FLOOR = "#Floors\nNumber of Floors = 1\n#Floor\nname = F1\ninitActivate = true\nrefAxisName = Main\n"
			+ "Color = (0.6, 0.6, 0.6)\ninitSitting = true\nNumber of Surfaces = 1\n#Surfaces\nSelected Surface = 1\n#Surface\nID = 1\n"
			+ "Name = S1\nactivate = true\nfloorName = F1\nColor = (0.2, 0.8, 0.3)\nisSeating = true\nhasMirrorX = false\nhasMirrorY = false\n"
			+ "isMirrorX = false\nisMirrorY = false\nisCenterX = false\nisCenterY = false\nType = Quad\nv0 = (5.0, 5.0, 1.1)\n"
			+ "v1 = (5.0, -5.0, 1.1)\nv2 = (30.0, -5.0, 4.0)\nv3 = (30.0, 5.0, 4.0)\nfv0 = (5.0, 5.0, 0.0)\nfv1 = (5.0, -5.0, 0.0)\n"
			+ "fv2 = (30.0, -5.0, 2.9)\nfv3 = (30.0, 5.0, 2.9)\np0 = (7.07, 45.0, 0.0)\np1 = (7.07, -45.0, 0.0)\np2 = (30.41, -9.46, 0.0)\n"
			+ "p3 = (30.41, 9.46, 0.0)\n#Link\nNumber of Links for V0 = 0\nNumber of Links for V1 = 0\nNumber of Links for V2 = 0\n"
			+ "Number of Links for V3 = 0\n";
	/** A 12 m high wall across the floor at x = 15, between the arrays and the back half. */
	static final String WALL = "#Objects\nNumber of Objects = 1\n#Object\nname = O1\ninitActivate = true\nrefAxisName = Main\n"
			+ "Color = (0.1, 0.9, 0.1)\nNumber of Surfaces = 1\n#Object Surfaces\nSelected Object Surface = 1\n#Object Surface\nID = 1\n"
			+ "Name = OS1\nactivate = true\nobjName = O1\nColor = (0.5, 0.5, 0.5)\nhasMirrorX = false\nhasMirrorY = false\nisMirrorX = false\n"
			+ "isMirrorY = false\nisCenterX = false\nisCenterY = false\nType = Quad\nv0 = (15.0, 6.0, 0.0)\nv1 = (15.0, -6.0, 0.0)\n"
			+ "v2 = (15.0, -6.0, 12.0)\nv3 = (15.0, 6.0, 12.0)\np0 = (3.0, 4.0, 5.0)\np1 = (3.0, 5.0, 5.0)\np2 = (4.0, 4.0, 5.0)\n"
			+ "p3 = (4.0, 5.0, 5.0)\n#Linked Objects\nV0 = \nV1 = \nV2 = \nV3 = \n#Linked Object Surfaces\nV0 = \nV1 = \nV2 = \nV3 = \n"
			+ "#Linked Vertices\nV0 = \nV1 = \nV2 = \nV3 = \n";
	/**
	 * One square stage St1, 6 m wide, 3 m deep and 1 m high, with its front at y = -5 and turned
	 * by 10 degrees. With the stage active, the SPL map has one surface more than with the floor
	 * alone.
	 */
	static final String STAGE = "#Stages\nSelected Stage = \nNumber of Stages = 1\n#Stage\nname = St1\nactivated = true\n"
			+ "refAxisName = Main\nType = Square\nRadius = 0.0\nDepth = 3.0\nWidth = 6.0\nHeight = 1.0\nFront X = 0.0\nFront Y = -5.0\n"
			+ "Front Z = 0.0\nhasMirrorX = false\nhasMirrorY = false\nangleInDegrees = 10.0\n";
	/**
	 * One microphone M1 at (15, 0, 10) with no delay.
	 */
	static final String MIC = "#MICs\n1\n#MIC\nname = M1\nactivated = true\ncolor = (1.0, 0.0, 0.0)\nx = 15.0\ny = 0.0\nz = 10.0\n"
			+ "delay = 0.0\n";
	/**
	 * Empty user data that closes every file open writes.
	 */
	static final String TAIL = "#User Data\nEvent Name = \nUser Note Lines = 0\nEvent Date = \nVenue = \nCity = \n";

	/**
	 * Only static helpers, so no instances.
	 */
	private Sim() {
	}

	/** Opens a design made of the given sections, as File > Open does once the file is chosen. */
	static MainPanelDisplay open(String guideMark, String... sections) throws Exception {
		// The answerer is reset and running simulations are awaited before the file is written, so
		// dialogs and redraws left over from an earlier test do not act on this design.
		MainPanelDisplay f = AppStart.start();
		answerDefault();
		idleSims();
		File file = File.createTempFile("sim", ".bpt");
		file.deleteOnExit();
		// Sections are joined in the order given between the filled HEAD and TAIL. With no
		// sections the design holds only the global part and the user data.
		Files.writeString(file.toPath(), String.format(HEAD, guideMark) + String.join("", sections) + TAIL);
		AppStart.onEdt(() -> {
			// These controls are static, so they are put back to full range, flat weighting and
			// interference off before the open, whatever an earlier test left in them.
			MainPanelDisplay.freq1ComboBox.setSelectedItem("Full Range");
			MainPanelDisplay.weightingComboBox.setSelectedItem("Flat");
			DesignSPLPanel.interf.setSelected(false);
			f.openFile(file.getPath());
		});
		// Blocked points start out shown; splOptions with hide set to true is how a test turns
		// hiding on.
		MainPanelDisplay.hideBlockedPoint = false;
		return f;
	}

	static DesignSimulationPanel sim() {
		// Looked up anew on each call rather than kept in a field.
		return MsgHandler.getHandler().getSimulationPanel();
	}

	/** Selects a tab of the tabbed pane that holds the component, as a click on its title does. */
	static void tab(Component inTab, int idx) throws Exception {
		// Climbs parents until one is a JTabbedPane. The component must lie inside a tabbed pane;
		// otherwise the climb reaches a null parent and throws.
		Component c = inTab;
		while (!(c.getParent() instanceof JTabbedPane))
			c = c.getParent();
		JTabbedPane t = (JTabbedPane) c.getParent();
		AppStart.onEdt(() -> t.setSelectedIndex(idx));
	}

	/** The design's Simulation tab, then its sub-tab idx (0 SPL, 1 time, 2 delta time, 3 DIR, 4 MIC). */
	static void simTab(int idx) throws Exception {
		// The outer Simulation tab is selected first, then the sub-tab of the simulation panel's
		// own tabbed pane.
		tab(sim(), 2);
		AppStart.onEdt(() -> sim().tabbedPane.setSelectedIndex(idx));
	}

	static void click(Container root, String name) throws Exception {
		// Found by component name below root. Unlike run, this does not wait for any simulation
		// the click starts.
		AbstractButton b = (AbstractButton) AppStart.find(root, name);
		AppStart.onEdt(b::doClick);
	}

	/** Clicks a toggle (or button) and waits for the simulation it starts. */
	static void run(AbstractButton b) throws Exception {
		AppStart.onEdt(b::doClick);
		// A toggle that starts a map is only trusted once the drawing flags have fallen.
		idleSims();
	}

	/** Adds a group (first call) and a line array of n boxes at y with the Cabinet tab's controls. */
	static Cabinet addArray(int n, double y) throws Exception {
		// Selecting tab 1 brings the Cabinet tab forward before its controls are found and used.
		DesignCabinetConfigPanel cp = MsgHandler.getHandler().getCabinetConfigPanel();
		tab(cp, 1);
		// The group is added only while no group exists, so every later call puts its array in the
		// same group. Tests rely on this when they take getCabinetList().get(1) as the second
		// array.
		if (DesignCabinetConfigPanel.cabinetGroupMap.isEmpty())
			click(cp, "Add");
		click(cp, "CabinetAdd");
		// CabinetAdd leaves the new cabinet selected, and its name keys the box count spinner, as
		// in "NumBoxes:" followed by the name.
		Cabinet c = DesignCabinetConfigPanel.getSelectedCabinet();
		JSpinner num = (JSpinner) AppStart.find(cp, "NumBoxes:" + c.getName());
		AppStart.onEdt(() -> num.setValue(n));
		// A y of 0 leaves YCoord untouched, so the array keeps the position the add gives it.
		if (y != 0) {
			JSpinner ys = (JSpinner) AppStart.find(cp, "YCoord");
			AppStart.onEdt(() -> ys.setValue(y));
		}
		// The selected cabinet is read again after the spinner edits rather than returning c.
		return DesignCabinetConfigPanel.getSelectedCabinet();
	}

	/** Sets a spinner of the Cabinet tab for the selected cabinet and waits for the redraws. */
	static void cabinetSpinner(String name, Object value) throws Exception {
		tab(MsgHandler.getHandler().getCabinetConfigPanel(), 1);
		JSpinner s = (JSpinner) AppStart.find(MsgHandler.getHandler().getCabinetConfigPanel(), name);
		AppStart.onEdt(() -> s.setValue(value));
		// A spinner change can start a redraw of a shown map, so the helper waits for it. The map
		// test relies on this when it expects splMax to drop after NumBoxes goes from 8 to 4.
		idleSims();
	}

	/** Clicks the check box of a table cell through its editor, as a click on the cell does. */
	static void clickCell(JXTreeTable t, int row, int col) throws Exception {
		AppStart.onEdt(() -> {
			// expandAll first makes row indices count child rows. For example, in the SPL test row
			// 0 is the group, row 1 the first array and row 2 the second.
			t.expandAll();
			t.editCellAt(row, col);
			// The check box is dug out of the editor component, which may wrap it in a container.
			// doClick fires its listeners as a real click would.
			checkBox((Container) t.getEditorComponent()).doClick();
		});
		idleSims();
	}

	static JCheckBox checkBox(Container c) {
		// Depth-first search that returns the first JCheckBox at or below c, or null when there is
		// none.
		if (c instanceof JCheckBox)
			return (JCheckBox) c;
		for (Component k : c.getComponents())
			if (k instanceof Container && checkBox((Container) k) != null)
				return checkBox((Container) k);
		return null;
	}

	/** The tree table of the container whose model is of the given class. */
	static JXTreeTable table(Container root, Class<?> model) {
		// Tables are told apart by the class of their model, not by position, which is how the
		// cabinet, object, stage and floor tables of one panel are reached. Returns null when none
		// matches.
		for (Component k : all(root))
			if (k instanceof JXTreeTable && model.isInstance(((JXTreeTable) k).getTreeTableModel()))
				return (JXTreeTable) k;
		return null;
	}

	static List<Component> all(Container c) {
		// Every descendant of c, excluding c itself, in pre-order with a parent before its
		// children. answer and after depend on this layout order.
		List<Component> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			l.add(k);
			if (k instanceof Container)
				l.addAll(all((Container) k));
		}
		return l;
	}

	/** A field the panel keeps to itself, read to look at what it drew. */
	static Object get(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so the field must be
		// declared there and not in a superclass. setAccessible lets a private field be read.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Types an answer on the design command line and presses Enter. */
	static void command(String answer) throws Exception {
		AppStart.onEdt(() -> {
			DesignPanelDisplayUtil.appendToCommandLine(answer);
			// A synthetic Enter key press addressed to the main frame is dispatched through the
			// focus manager on the event thread. Nothing waits for its effect.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(AppStart.frame,
					KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/**
	 * Answers the next modal dialogs with the named button, after typing the texts into the
	 * dialog's text fields in order (a file chooser's file name, an input dialog's value).
	 */
	static void answer(String button, String... texts) {
		answer(button, d -> {
			// Only showing text fields count, filled in layout order with one text each. For
			// example, texts {"a"} fills the first showing field only; surplus fields keep their
			// text and surplus texts are ignored.
			int i = 0;
			for (Component k : all(d))
				if (k instanceof JTextField && k.isShowing() && i < texts.length)
					((JTextField) k).setText(texts[i++]);
		});
	}

	/** Answers the next modal dialogs with the named button, after fill has set their fields. */
	static void answer(String button, java.util.function.Consumer<Container> fill) {
		// The hook stays in place until answerDefault replaces it, so it answers every dialog
		// offering this button until then. Any other button name gets false.
		AppStart.answer = b -> {
			if (!b.equals(button))
				return false;
			// Every showing modal JDialog is filled, not only the newest. The fill runs through
			// invokeAndWait before true is returned.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
					try {
						javax.swing.SwingUtilities.invokeAndWait(() -> fill.accept((Container) w));
					} catch (Exception e) {
						// A failed fill is rethrown unchecked out of the hook.
						throw new RuntimeException(e);
					}
			return true;
		};
	}

	/** The field that follows the label in a dialog laid out as label, field pairs. */
	static Component after(Container d, String label) {
		List<Component> l = all(d);
		// Relies on the pre-order of all: the component right after a label with this exact text
		// is taken as its field. Returns null when the label is missing or comes last.
		for (int i = 0; i < l.size() - 1; i++)
			if (l.get(i) instanceof javax.swing.JLabel && label.equals(((javax.swing.JLabel) l.get(i)).getText()))
				return l.get(i + 1);
		return null;
	}

	/** Picks a menu item of the main window by its text. */
	static void menu(String text) throws Exception {
		javax.swing.JMenuBar bar = AppStart.frame.getJMenuBar();
		// Only direct items of each top-level menu are searched, not items inside submenus. The
		// first item whose text matches is clicked.
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component k : bar.getMenu(i).getMenuComponents())
				if (k instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) k).getText())) {
					AppStart.onEdt(((javax.swing.JMenuItem) k)::doClick);
					return;
				}
		throw new AssertionError("no menu item " + text);
	}

	/** SPL Options: band, weighting and hidden blocked points, answered with OK. */
	static void splOptions(String band, String weighting, boolean hide) throws Exception {
		// The filler sets the static band and weighting combo boxes and the check box that follows
		// the Hide Blocked Points label, while the dialog is open.
		answer("OK", d -> {
			MainPanelDisplay.freq1ComboBox.setSelectedItem(band);
			MainPanelDisplay.weightingComboBox.setSelectedItem(weighting);
			((JCheckBox) after(d, "Hide Blocked Points")).setSelected(hide);
		});
		try {
			menu("SPL Options");
		} finally {
			// Restored in finally so a failing menu click does not leave the OK filler in place
			// for later dialogs.
			answerDefault();
		}
		// With the map toggle off there is nothing to redraw, and the wait ends once computing
		// stops. Otherwise it waits for a drawn map.
		drawn(() -> !DesignSPLPanel.spl.isSelected() || SimulationSPLUtil.splIsDrawn());
	}

	static void answerDefault() {
		// Hands every later dialog to AppStart's default answer.
		AppStart.answer = AppStart::isDefaultAnswer;
	}

	/** The last dialog the answerer saw. */
	static String lastDialog() {
		// Reads the shared list under its lock. Returns the empty string when no dialog has been
		// recorded.
		synchronized (AppStart.dialogs) {
			return AppStart.dialogs.isEmpty() ? "" : AppStart.dialogs.get(AppStart.dialogs.size() - 1);
		}
	}

	static boolean computing() {
		// True while any of the SPL, DIR, time and delta time drawing flags, or the capture
		// loading flag, is set. These static flags are all the helpers wait on.
		return SimulationSPLUtil.drawing3dSPL || SimulationDIRUtil.drawingDIR || SimulationTimeUtil.drawingTime
				|| SimulationDeltaTimeUtil.drawingDeltaTime || shooter.view.CaptureUtil.loadingCapture;
	}

	/** Waits until no 3D simulation is being computed. */
	static void idleSims() throws Exception {
		// Polls for up to 60000 ms, one minute, then waits for AppStart.idle.
		AppStart.waitFor(() -> !computing(), 60000);
		AppStart.idle();
	}

	/**
	 * Waits up to two minutes for the result of a redraw an edit has queued: until nothing is
	 * computed and the result holds, looked at on the event thread, where redraws begin.
	 */
	static boolean drawn(java.util.function.BooleanSupplier result) throws Exception {
		// A one-element array lets the event-thread lambda hand its answer back to the polling
		// lambda.
		boolean[] held = new boolean[1];
		return AppStart.waitFor(() -> {
			try {
				// The check runs on the event thread, so a redraw that an edit queued there has
				// already begun and set its flag. A map from before the edit is then not taken for
				// the new one.
				javax.swing.SwingUtilities.invokeAndWait(() -> held[0] = !computing() && result.getAsBoolean());
			} catch (Exception e) {
				// A failed or interrupted check counts as not yet held, and polling goes on.
				return false;
			}
			return held[0];
		}, 120000);
	}
}
