package shooter.rooms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.RefAxis;
import shooter.view.DesignRoomDataPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.Util;

/** Test helpers for the room jobs: start, clear, dialogs filled as a user would, popups, the saved file. */
final class R {
	interface Act {
		void run() throws Exception;
	}

	static MainPanelDisplay f;
	/** How choose answers the other dialogs that show meanwhile (reset after each choose). */
	static java.util.function.Predicate<String> base = AppStart::isDefaultAnswer;
	static DesignRoomDataPanel room;

	/** Starts once, shows the given tab and empties the design with the program's own clearing. */
	static void start(String tab) throws Exception {
		f = AppStart.start();
		room = MsgHandler.getHandler().getRoomDataPanel();
		shooter.view.SurfaceEditOption.EDIT_MODE = shooter.view.SurfaceEditOption.COORDINATE;
		AppStart.onEdt(() -> {
			MsgHandler.getHandler().clearAllData();
			MsgHandler.getHandler().addRefAxis(new RefAxis("Main", false, "", true, 0, 0, 0), false, false);
		});
		tab(tab);
		AppStart.answer = AppStart::isDefaultAnswer;
	}

	/** Clicks the room data tab with this title. */
	static void tab(String tab) throws Exception {
		AppStart.onEdt(() -> {
			javax.swing.JTabbedPane tp = (javax.swing.JTabbedPane) room.getComponent(0);
			for (int i = 0; i < tp.getTabCount(); i++)
				if (tp.getTitleAt(i).trim().equals(tab))
					tp.setSelectedIndex(i);
		});
		if (!room.isShowing())
			throw new AssertionError("room tabs not showing");
	}

	static Component find(Container c, String name) {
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
	static void type(JTextField t, String text) throws Exception {
		AppStart.onEdt(() -> { t.setText(text); t.postActionEvent(); });
	}

	static void type(Container c, String name, String text) throws Exception {
		type((JTextField) find(c, name), text);
	}

	/**
	 * Runs an action that opens the modal dialog with this title; the dialog answerer fills it with
	 * the filler (once, on the event thread) and then clicks its OK; a second showing is cancelled.
	 */
	static void dialog(String title, Consumer<JDialog> filler, Act action) throws Exception {
		boolean[] done = {false, false};
		AppStart.answer = text -> {
			JDialog d = showing(title);
			if (d == null)
				return AppStart.isDefaultAnswer(text);
			if (done[1]) {
				// refused: note the message shown over it, which closes with it, then cancel
				for (Window w : d.getOwnedWindows())
					if (w.isShowing())
						synchronized (AppStart.dialogs) {
							AppStart.dialogs.add(texts(w));
						}
				return text.equals("Cancel");
			}
			if (!done[0]) {
				try {
					SwingUtilities.invokeAndWait(() -> filler.accept(d));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				done[0] = true;
			}
			return done[1] = AppStart.isDefaultAnswer(text);
		};
		try {
			action.run();
		} finally {
			AppStart.answer = AppStart::isDefaultAnswer;
		}
		if (!done[0])
			throw new AssertionError("dialog " + title + " did not show");
	}

	/** Runs an action that opens a file chooser; the chooser gets this file and is approved. */
	static void choose(File file, Act action) throws Exception {
		boolean[] done = {false};
		AppStart.answer = text -> {
			for (Window w : Window.getWindows()) {
				JFileChooser fc = w instanceof JDialog && w.isShowing() ? chooser((JDialog) w) : null;
				if (fc != null && !done[0]) {
					done[0] = true;
					SwingUtilities.invokeLater(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
					return false;
				}
			}
			return base.test(text);
		};
		try {
			action.run();
		} finally {
			AppStart.answer = AppStart::isDefaultAnswer;
			base = AppStart::isDefaultAnswer;
		}
		if (!done[0])
			throw new AssertionError("no file chooser showed");
	}

	static JFileChooser chooser(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JFileChooser)
				return (JFileChooser) k;
			if (k instanceof Container) {
				JFileChooser r = chooser((Container) k);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	static JDialog showing(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}

	/** The check box with this text in a container, or null. */
	static javax.swing.JCheckBox box(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof javax.swing.JCheckBox && text.equals(((javax.swing.JCheckBox) k).getText()))
				return (javax.swing.JCheckBox) k;
			if (k instanceof Container && box((Container) k, text) != null)
				return box((Container) k, text);
		}
		return null;
	}

	/** The first component of this class in a container. */
	static Component first(Container c, Class<?> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return k;
			if (k instanceof Container) {
				Component r = first((Container) k, type);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	/** The label and text field texts of a container. */
	static String texts(Container c) {
		StringBuilder b = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof javax.swing.JLabel)
				b.append(" | ").append(((javax.swing.JLabel) k).getText());
			else if (k instanceof javax.swing.text.JTextComponent)
				b.append(" | ").append(((javax.swing.text.JTextComponent) k).getText());
			if (k instanceof Container)
				b.append(texts((Container) k));
		}
		return b.toString();
	}

	/** The text fields of a container in layout order. */
	static List<JTextField> fields(Container c) {
		List<JTextField> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (k instanceof JTextField)
				l.add((JTextField) k);
			else if (k instanceof Container)
				l.addAll(fields((Container) k));
		}
		return l;
	}

	/** Right-clicks a component and picks the item with this name from the popup that opens. */
	static void popup(JComponent c, String item) throws Exception {
		AppStart.onEdt(() -> {
			long t = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
		});
		AbstractButton[] pick = {null};
		AppStart.onEdt(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			if (path.length > 0 && path[0] instanceof JPopupMenu)
				for (Component k : ((JPopupMenu) path[0]).getComponents())
					if (item.equals(k.getName()))
						pick[0] = (AbstractButton) k;
		});
		if (pick[0] == null) {
			AppStart.onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
			throw new AssertionError("no popup item " + item + " on " + c.getName());
		}
		AppStart.onEdt(pick[0]::doClick);
	}

	/** The design file as Util.saveData writes it. */
	static String saved() throws Exception {
		StringWriter w = new StringWriter();
		AppStart.onEdt(() -> { PrintWriter p = new PrintWriter(w); Util.saveData(p); p.flush(); });
		return w.toString();
	}

	static File tmp(String name) {
		String base = System.getenv("APPDATA");
		File d = new File(base != null ? base : System.getProperty("java.io.tmpdir"), "rooms");
		d.mkdirs();
		File f = new File(d, name);
		f.delete();
		return f;
	}
}
