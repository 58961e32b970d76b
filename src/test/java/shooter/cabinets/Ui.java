/*
 * Test helpers that drive the running program's Swing window the way a user would. They find
 * components by name or text under the frame or the cabinet config panel, then click, type, set or
 * select them, mostly through AppStart.onEdt. Dialogs are never clicked directly: fillNext and
 * chooseNext replace the shared AppStart.answer hook, a function from a dialog text to a boolean
 * answer, and open resets that hook to the default answer. A test calls open first, then newArray
 * or the single-step helpers, and reads results back with sel, angles, types and lastDialog.
 */
package shooter.cabinets;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.YArray;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.MainPanelDisplay;

/** What a user does in the window, for the job tests of this package. */
final class Ui {
	private Ui() {
	}

	/** Starts the program (once) and opens one of this package's design files, which empties the design first. */
	static MainPanelDisplay open(String design) throws Exception {
		MainPanelDisplay f = AppStart.start();
		// Resets the answer hook, so a fillNext or chooseNext hook left by an earlier test cannot
		// act on the dialogs of this open.
		AppStart.answer = AppStart::isDefaultAnswer;
		// The design is looked up next to this class, in the shooter/cabinets resources. Going
		// through toURI decodes escapes such as %20, so the path is a usable file name. A missing
		// resource gives a null URL and fails here.
		String path = new File(Ui.class.getResource(design).toURI()).getPath();
		AppStart.onEdt(() -> f.openFile(path));
		return f;
	}

	/**
	 * Looked up again on every call rather than cached, so each caller gets whatever panel the
	 * handler holds at that moment.
	 */
	static DesignCabinetConfigPanel cp() {
		return MsgHandler.getHandler().getCabinetConfigPanel();
	}

	static Container table() {
		return cp().tablePanel;
	}

	/**
	 * A null selection passes the cast as null; any other cabinet type throws ClassCastException.
	 */
	static YArray sel() {
		return (YArray) DesignCabinetConfigPanel.getSelectedCabinet();
	}

	/** Opens the Cabinet tab, adds a group with the Add button and a line array of n boxes with CabinetAdd; returns its name. */
	static String newArray(int n) throws Exception {
		tab("Cabinet");
		click(cp(), "Add");
		click(cp(), "CabinetAdd");
		// Order matters here: the name is read from the selection that CabinetAdd leaves, and the
		// box-count spinner is found by that name. For example, an array named A with n = 4 sets
		// spinner NumBoxes:A to 4.
		String name = sel().getName();
		set(cp(), "NumBoxes:" + name, n);
		return name;
	}

	/** Selects the tab with this title in each tabbed pane that has one, outer panes first. */
	static void tab(String title) throws Exception {
		// all() lists panes parent before children, so an outer pane switches before a nested one.
		// Every pane with a tab of that trimmed title is switched, not only the first.
		for (JTabbedPane t : all(AppStart.frame.getContentPane(), JTabbedPane.class))
			for (int i = 0; i < t.getTabCount(); i++)
				if (t.getTitleAt(i).trim().equals(title)) {
					// A copy of i, because the lambda can capture only an effectively final
					// variable.
					int k = i;
					AppStart.onEdt(() -> t.setSelectedIndex(k));
				}
	}

	static Component find(Container root, String name) {
		Component c = AppStart.find(root, name);
		// Fails with the wanted name here, instead of a NullPointerException at a later cast or
		// call.
		if (c == null)
			throw new AssertionError("no component named " + name);
		return c;
	}

	static void click(Container root, String name) throws Exception {
		AbstractButton b = (AbstractButton) find(root, name);
		AppStart.onEdt(b::doClick);
	}

	/** Sets a spinner's value or a combo's item. */
	static void set(Container root, String name, Object v) throws Exception {
		Component c = find(root, name);
		AppStart.onEdt(() -> {
			// A spinner model may reject a value of the wrong kind with IllegalArgumentException.
			// An uneditable combo given an item it does not hold keeps its old selection.
			if (c instanceof JSpinner)
				((JSpinner) c).setValue(v);
			else
				((JComboBox<?>) c).setSelectedItem(v);
		});
	}

	/** Types into a text field and presses Enter. */
	static void type(Container root, String name, String text) throws Exception {
		JTextField t = (JTextField) find(root, name);
		// Setting the text and firing the action run in one event-thread task, so the listeners
		// see the new text with nothing in between. postActionEvent fires the field's action
		// listeners as Enter would.
		AppStart.onEdt(() -> {
			t.setText(text);
			t.postActionEvent();
		});
	}

	/** Presses the spinner's up arrow n times, without waiting between presses. */
	static void up(Container root, String name, int n) throws Exception {
		JSpinner s = (JSpinner) find(root, name);
		for (int i = 0; i < n; i++)
			SwingUtilities.invokeAndWait(() -> {
				// getNextValue is null at the model's maximum, so extra presses stop there: from 8
				// with a maximum of 10, n = 5 leaves 10.
				Object next = s.getNextValue();
				if (next != null)
					s.setValue(next);
			});
		// Each press blocks in its own invokeAndWait; AppStart.idle is called only once, after the
		// last press.
		AppStart.idle();
	}

	/**
	 * Collects every descendant of c, not c itself, that is an instance of cls. The walk is depth
	 * first, with each component listed before its children. Returns an empty list when there is
	 * none.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> cls) {
		List<T> out = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k))
				out.add(cls.cast(k));
			if (k instanceof Container)
				out.addAll(all((Container) k, cls));
		}
		return out;
	}

	/** Clicks an item of the right-click menu that a row or panel of the cabinet list carries. */
	static void contextMenu(String name) throws Exception {
		// Searches by reflection. For each component under the cabinet panel, each mouse listener
		// whose class name starts with shooter has its JPopupMenu fields read, and the first item
		// with this component name is clicked. The search follows all()'s order, so a name shared
		// by two menus reaches only the first.
		for (JComponent b : all(cp(), JComponent.class))
			for (MouseListener ml : b.getMouseListeners())
				if (ml.getClass().getName().startsWith("shooter"))
					for (Field fl : ml.getClass().getDeclaredFields())
						if (JPopupMenu.class.isAssignableFrom(fl.getType())) {
							// Lets non-public fields be read as well.
							fl.setAccessible(true);
							for (Component k : ((JPopupMenu) fl.get(ml)).getComponents())
								if (name.equals(k.getName())) {
									AppStart.onEdt(((JMenuItem) k)::doClick);
									return;
								}
						}
		throw new AssertionError("no context menu item " + name);
	}

	/** Clicks an item of the main window's menu bar. */
	static void menuBar(String text) throws Exception {
		// Matches on the item's visible text, not its name. Only the direct items of each
		// top-level menu are searched, so items inside a submenu are not found.
		for (int i = 0; i < AppStart.frame.getJMenuBar().getMenuCount(); i++)
			for (Component k : AppStart.frame.getJMenuBar().getMenu(i).getMenuComponents())
				if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) {
					AppStart.onEdt(((JMenuItem) k)::doClick);
					return;
				}
		throw new AssertionError("no menu item " + text);
	}

	/** The next modal dialog with this title is filled by fill (on the event thread), then answered as usual. */
	static void fillNext(String title, Consumer<JDialog> fill) {
		// A one-element array, so the lambda can change the flag. Once it is set, later calls of
		// the hook only give the default answer, and the hook stays installed until replaced.
		final boolean[] done = {false};
		AppStart.answer = text -> {
			for (Window w : Window.getWindows())
				if (!done[0] && w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					done[0] = true;
					try {
						SwingUtilities.invokeAndWait(() -> fill.accept((JDialog) w));
					} catch (Exception e) {
						// invokeAndWait's checked exceptions are rethrown unchecked, so the lambda
						// can pass them on.
						throw new RuntimeException(e);
					}
				}
			return AppStart.isDefaultAnswer(text);
		};
	}

	/** The next file chooser gets this file and is approved. */
	static void chooseNext(File file) {
		// Unlike fillNext there is no flag. Every call of this hook, while it stays installed,
		// sets and approves the chooser in each showing dialog, then gives the default answer.
		AppStart.answer = text -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (JFileChooser fc : all(((JDialog) w).getContentPane(), JFileChooser.class))
						try {
							SwingUtilities.invokeAndWait(() -> {
								fc.setSelectedFile(file);
								fc.approveSelection();
							});
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
			return AppStart.isDefaultAnswer(text);
		};
	}

	static void radio(JDialog d, String text) {
		// Selects every radio button with exactly this text; no match leaves the dialog unchanged.
		for (JRadioButton r : all(d.getContentPane(), JRadioButton.class))
			if (r.getText().equals(text))
				r.setSelected(true);
	}

	/** The first plain text field of a dialog. */
	static void text(JDialog d, String v) {
		// Spinner editors hold JTextFields too, so those are skipped. A dialog with no other field
		// throws NoSuchElementException from get.
		all(d.getContentPane(), JTextField.class).stream().filter(t -> !(t.getParent() instanceof JSpinner.DefaultEditor))
				.findFirst().get().setText(v);
	}

	/** Answers the command line's prompt and presses Enter, as typed. */
	static void commandLine(String answer) throws Exception {
		AppStart.onEdt(() -> {
			// Both steps run in one event-thread task. The Enter is a synthetic KEY_PRESSED with
			// the frame as its source, handed to the current keyboard focus manager to dispatch.
			DesignPanelDisplayUtil.appendToCommandLine(answer);
			KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(AppStart.frame, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	static List<Double> angles(YArray y) {
		List<Double> out = new ArrayList<>();
		// One entry per box, in getBoxes order, using the angle's display value.
		for (Box b : y.getBoxes())
			out.add(b.getAngle().getDisplayValue());
		return out;
	}

	static List<String> types(YArray y) {
		List<String> out = new ArrayList<>();
		// Same order as angles, so index i of both lists is the same box.
		for (Box b : y.getBoxes())
			out.add(b.getType());
		return out;
	}

	/** The last line of the dialogs answered so far, that is the message of the last one. */
	static String lastDialog() {
		// The size and the last element are read under the list's own lock, so the two reads
		// agree. With no dialogs yet, the result is an empty string.
		synchronized (AppStart.dialogs) {
			return AppStart.dialogs.isEmpty() ? "" : AppStart.dialogs.get(AppStart.dialogs.size() - 1);
		}
	}
}
