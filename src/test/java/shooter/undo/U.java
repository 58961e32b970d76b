/*
 * Helpers for the undo and redo tests. fresh resets the running application to an empty design
 * holding one Main reference axis, and window brings a design tab forward. Field, button, dialog
 * and command-line helpers then perform the edit. undoRedo wraps one edit: it reads the saved
 * design before and after, clicks Edit > Undo and then Redo, and compares the saved text and the
 * lengths of the two queue lists it is given. Dialogs go through the static AppStart.answer hook,
 * which dialog replaces for one action and always puts back.
 */
package shooter.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.RefAxis;
import shooter.view.DesignPanelDisplay;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.MainPanelDisplay;
import shooter.view.Util;

/** Drives the design windows as a user does, and Edit > Undo / Redo, comparing the saved design. */
final class U {
	/**
	 * A step that may throw checked exceptions, so test bodies can call helpers that throw.
	 */
	interface Act {
		void run() throws Exception;
	}

	private U() {
	}

	/** Starts once, empties the design with the program's own clearing, and shows the window. */
	static void fresh(String window) throws Exception {
		AppStart.start();
		AppStart.answer = AppStart::isDefaultAnswer;
		AppStart.onEdt(() -> {
			// clearAllData leaves no reference axis, so one named Main is added back.
			MsgHandler.getHandler().clearAllData();
			MsgHandler.getHandler().addRefAxis(new RefAxis("Main", false, "", true, 0, 0, 0), false, false);
		});
		window(window);
	}

	/** Shows a window by its tabs: the room data tabs (RefAxis, Stage, Floor, Object), CabinetConfig or SPL. */
	static void window(String window) throws Exception {
		// The room tabs sit under index 0 of the main pane in this order, so a name's index in the
		// list is its sub-tab index.
		List<String> room = Arrays.asList("RefAxis", "Stage", "Floor", "Object");
		AppStart.onEdt(() -> {
			JTabbedPane roomTabs = (JTabbedPane) MsgHandler.getHandler().getRoomDataPanel().getComponent(0);
			JTabbedPane main = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, MsgHandler.getHandler().getRoomDataPanel());
			if (room.contains(window)) {
				main.setSelectedIndex(0);
				roomTabs.setSelectedIndex(room.indexOf(window));
			} else if (window.equals("CabinetConfig")) {
				main.setSelectedIndex(1);
			} else {
				// Any other name selects index 2. The assertion then checks the window name the
				// program reports.
				main.setSelectedIndex(2);
			}
		});
		assertEquals(window, DesignPanelDisplay.currentWindow);
	}

	static Component find(Container c, String name) {
		// Fails with the missing name instead of returning null.
		Component k = AppStart.find(c, name);
		if (k == null)
			throw new AssertionError("no component " + name);
		return k;
	}

	static void click(Container c, String name) throws Exception {
		AbstractButton b = (AbstractButton) find(c, name);
		AppStart.onEdt(b::doClick);
	}

	/** Types a value into a field and presses Enter. */
	static void type(Container c, String name, String text) throws Exception {
		JTextField t = (JTextField) find(c, name);
		// postActionEvent fires the field's action listeners as Enter would.
		AppStart.onEdt(() -> { t.setText(text); t.postActionEvent(); });
	}

	/** Runs an action that opens the dialog with this title; the filler sets its fields, then it is accepted. */
	static void dialog(String title, Consumer<JDialog> fill, Act action) throws Exception {
		// filled makes the filler run at most once, however often the hook is consulted.
		boolean[] filled = {false};
		AppStart.answer = b -> {
			for (Window w : Window.getWindows())
				if (!filled[0] && w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					filled[0] = true;
					try {
						SwingUtilities.invokeAndWait(() -> fill.accept((JDialog) w));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			// Whether or not it filled the dialog, the hook gives each button its default answer.
			return AppStart.isDefaultAnswer(b);
		};
		try {
			action.run();
		} finally {
			// Put back in finally so a failing action does not leave the filler in place for later
			// tests.
			AppStart.answer = AppStart::isDefaultAnswer;
		}
		// Fails when no dialog with this title was showing while the action ran.
		assertTrue("dialog " + title + " showed", filled[0]);
	}

	/** Sets the text fields of a dialog in layout order; null leaves a field as it is. */
	static void texts(Container c, String... texts) {
		List<JTextField> l = new java.util.ArrayList<>();
		fields(c, l);
		// The i-th text goes to the i-th text field in layout order. More texts than fields throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < texts.length; i++)
			if (texts[i] != null)
				l.get(i).setText(texts[i]);
	}

	private static void fields(Container c, List<JTextField> out) {
		for (Component k : c.getComponents()) {
			// A JTextField is collected without looking inside it.
			if (k instanceof JTextField)
				out.add((JTextField) k);
			else if (k instanceof Container)
				fields((Container) k, out);
		}
	}

	/** Types an answer on the design command line and presses Enter. */
	static void command(String answer) throws Exception {
		AppStart.onEdt(() -> {
			DesignPanelDisplayUtil.appendToCommandLine(answer);
			KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(AppStart.frame,
					KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/** The last line of the command line. */
	static String lastMessage() {
		String[] lines = ((JTextArea) DesignPanelDisplay.areaScrollPane.getViewport().getView()).getText().split("\n");
		// Scans back past lines that are empty once the > prompts are removed. Returns the empty
		// string when every line is.
		for (int i = lines.length - 1; i >= 0; i--)
			if (!lines[i].replace(">", "").trim().isEmpty())
				return lines[i].replace(">", "").trim();
		return "";
	}

	/** The design file as Util.saveData writes it. */
	static String saved() throws Exception {
		StringWriter w = new StringWriter();
		// Written on the event thread and flushed before the text is read.
		AppStart.onEdt(() -> { PrintWriter p = new PrintWriter(w); Util.saveData(p); p.flush(); });
		return w.toString();
	}

	/**
	 * Identity normaliser: the files must match exactly.
	 */
	static final UnaryOperator<String> EXACT = s -> s;

	/** The lines sorted, for the cases where undo puts a restored item at the end of its list. */
	static String sorted(String file) {
		// For example, "B\nA" becomes "A\nB", so an item restored at the end of its list compares
		// equal. The order within every section is ignored as well.
		String[] l = file.split("\n");
		Arrays.sort(l);
		return String.join("\n", l);
	}

	static void undo() throws Exception {
		// Fails when Undo is disabled, instead of clicking a dead item.
		assertTrue("Edit > Undo enabled", MainPanelDisplay.undoMenu.isEnabled());
		AppStart.onEdt(MainPanelDisplay.undoMenu::doClick);
	}

	static void redo() throws Exception {
		assertTrue("Edit > Redo enabled", MainPanelDisplay.redoMenu.isEnabled());
		AppStart.onEdt(MainPanelDisplay.redoMenu::doClick);
	}

	/**
	 * Does the action, then Edit > Undo and Edit > Redo: after the undo the saved design equals
	 * the one before the action, after the redo the one after it (both files seen through norm:
	 * EXACT, or a relaxation the caller names), and the entry goes from the undo queue to the redo
	 * queue and back. Returns the design after the action.
	 */
	static String undoRedo(String what, List<ActionObject> zq, List<ActionObject> yq, UnaryOperator<String> norm, Act action) throws Exception {
		String before = saved();
		action.run();
		String after = saved();
		// An action that changes nothing fails here, and the message lists the dialogs seen.
		assertTrue(what + " changed the design; dialogs " + AppStart.dialogs, !before.equals(after));
		// Queue sizes are taken after the action, so the undo must move exactly one entry. For
		// example, z 3 and y 0 become 2 and 1 after the undo, and z returns to 3 after the redo.
		int z = zq.size(), y = yq.size();
		undo();
		// The last command-line message must end with " Undo"; after the redo, with " Redo".
		assertTrue(what + " undone: " + lastMessage(), lastMessage().endsWith(" Undo"));
		assertEquals(what + " undone", norm.apply(before), norm.apply(saved()));
		assertEquals(what + " left the undo queue", z - 1, zq.size());
		assertEquals(what + " went to the redo queue", y + 1, yq.size());
		redo();
		assertTrue(what + " redone: " + lastMessage(), lastMessage().endsWith(" Redo"));
		assertEquals(what + " redone", norm.apply(after), norm.apply(saved()));
		// After the redo only the undo queue length is checked.
		assertEquals(what + " back on the undo queue", z, zq.size());
		return after;
	}
}
