/*
 * Finds Swing components by type, name or menu text and drives modal dialogs from a test thread.
 * all walks the component tree, and fields and combo pick from its result. dialog swaps
 * AppStart.answer for a predicate that fills the first showing modal dialog once and then accepts
 * only the given button texts. It then starts the opener later on the event thread, waits until
 * the fill has run and no modal dialog remains, and restores the previous predicate. The last
 * helpers build, clear or save design data through MsgHandler, the panels' buttons and
 * MainPanelDisplay.
 */
package shooter.mainwin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.RefAxis;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignRoomDataPanel;
import shooter.view.MainPanelDisplay;

/** Drives the program's dialogs the way a user does: opens one, fills it, answers it. */
final class Ui {
	private Ui() {
	}

	/**
	 * Depth first, adding a match before searching inside it, so indexes used elsewhere count in
	 * this tree order.
	 */
	static <T> List<T> all(Container c, Class<T> cls) {
		List<T> out = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k))
				out.add(cls.cast(k));
			if (k instanceof Container)
				out.addAll(all((Container) k, cls));
		}
		return out;
	}

	static List<JTextComponent> fields(Container c) {
		return all(c, JTextComponent.class);
	}

	static AbstractButton button(Container c, String name) {
		return (AbstractButton) AppStart.find(c, name);
	}

	static JComboBox<?> combo(Container c, int i) {
		// Throws IndexOutOfBoundsException when the tree holds fewer than i + 1 combo boxes.
		return all(c, JComboBox.class).get(i);
	}

	/** The menu item of the main window with this text. */
	static JMenuItem menu(String text) {
		// Only direct children of each top-level menu are checked; a submenu can match by its own
		// text, since JMenu is a JMenuItem, but its items are not searched.
		for (int m = 0; m < AppStart.frame.getJMenuBar().getMenuCount(); m++)
			for (Component k : AppStart.frame.getJMenuBar().getMenu(m).getMenuComponents())
				if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText()))
					return (JMenuItem) k;
		throw new AssertionError("no menu item " + text);
	}

	private static JDialog showing() {
		// With several modal dialogs showing, the first in Window.getWindows() order wins; null
		// means none is showing.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
				return (JDialog) w;
		return null;
	}

	/**
	 * Clicks something that opens a modal dialog, fills the dialog on the event thread once it
	 * shows, and answers it with the first button whose text is one of {@code answers}; dialogs that
	 * follow get the same answers.
	 */
	static void dialog(AbstractButton opener, Consumer<JDialog> fill, String... answers) throws Exception {
		dialog((Runnable) opener::doClick, fill, answers);
	}

	/** The same for any action that opens a modal dialog on the event thread. */
	static void dialog(Runnable open, Consumer<JDialog> fill, String... answers) throws Exception {
		// Lets the fill run only for the first question asked; later questions, such as a
		// confirmation after the dialog, get only the text check.
		AtomicBoolean filled = new AtomicBoolean();
		Predicate<String> old = AppStart.answer;
		AppStart.answer = t -> {
			if (!filled.get()) {
				// d is null when no modal dialog is showing at that moment, and fill then receives
				// null.
				JDialog d = showing();
				try {
					// The predicate must be called off the event thread, because invokeAndWait
					// throws an Error when called on it.
					SwingUtilities.invokeAndWait(() -> fill.accept(d));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// Set only after the fill returns, so the wait below cannot end while fields are
				// still being filled.
				filled.set(true);
			}
			return java.util.Arrays.asList(answers).contains(t);
		};
		try {
			// invokeLater keeps the test thread free while the modal dialog blocks the code that
			// opened it.
			SwingUtilities.invokeLater(open);
			AppStart.waitFor(() -> filled.get() && showing() == null, 20000);
			AppStart.idle();
		} finally {
			// Restored in finally, so a failure still leaves the earlier predicate in place for
			// later callers.
			AppStart.answer = old;
		}
	}

	static void dialog(AbstractButton opener, Consumer<JDialog> fill) throws Exception {
		dialog(opener, fill, "OK");
	}

	/** Types a path into a file chooser opened by the opener and approves it. */
	static void choose(AbstractButton opener, File file, String... answers) throws Exception {
		dialog(opener, d -> all(d, JTextField.class).get(0).setText(file.getAbsolutePath()), answers);
	}

	/**
	 * Arguments alternate index and text: text(fs, 0, "a", 2, "b") sets fields 0 and 2; an odd
	 * count throws ArrayIndexOutOfBoundsException.
	 */
	static void text(List<JTextComponent> fields, Object... indexAndText) {
		for (int i = 0; i < indexAndText.length; i += 2)
			fields.get((Integer) indexAndText[i]).setText((String) indexAndText[i + 1]);
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	static void save(File file) throws Exception {
		MainPanelDisplay.currentFile = file;
		AppStart.onEdt(MainPanelDisplay::doSave);
	}

	static DesignRoomDataPanel room() {
		return MsgHandler.getHandler().getRoomDataPanel();
	}

	/** A floor "fl_1" on the Main axis with one 5 m by 5 m surface, made with the floor tab's buttons. */
	static void floor() throws Exception {
		// The empty fill accepts the dialog as shown, answered "OK".
		dialog(button(room().floorPanel, "Add"), d -> { });
		AppStart.onEdt(() -> button(room().floorPanel, "SurfaceAdd").doClick());
	}

	/** A group "grp_1" with one line array of one box, made with the cabinet tab's buttons. */
	static void lineArray() throws Exception {
		DesignCabinetConfigPanel cc = MsgHandler.getHandler().getCabinetConfigPanel();
		dialog(button(cc, "Add"), d -> { });
		AppStart.onEdt(() -> button(cc, "CabinetAdd").doClick());
	}

	/** Empties the design as the floor import does: clearAllData, then the "Main" axis. */
	static void clear() throws Exception {
		// Both steps run in one event-thread task, so nothing else on that thread runs between the
		// clear and the new axis.
		AppStart.onEdt(() -> {
			MsgHandler.getHandler().clearAllData();
			MsgHandler.getHandler().addRefAxis(new RefAxis("Main", false, "", true, 0., 0., 0.), false, false);
		});
	}
}
