/*
 * Test helpers that work the Floor tab and the 3D design view as a user would, by finding Swing
 * components by name and acting on them on the event thread through AppStart.onEdt. fresh must run
 * first: it starts the program and stores the floor panel in fp, which find, click, type and
 * choose all search. Dialogs are answered by putting a predicate in AppStart.answer before the
 * action that opens them; callers then set it back to AppStart::isDefaultAnswer. Canvas turns
 * floor-plane coordinates into canvas pixels using two probe points read by map. map must
 * therefore run once the view is shown and before any Canvas event.
 */
package shooter.floors;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.MenuSelectionManager;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;

import shooter.AppStart;
import shooter.controller.MsgHandler;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.Surface;
import shooter.view.DesCanvPickUtil;
import shooter.view.DesignCanvas;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.DesignRoomFloorPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.SurfaceEditOption;
import shooter.view.Util;

/** Drives the Floor tab the way a user does: its buttons, fields and dialogs, by name. */
final class FloorUi {
	/**
	 * The floor panel that find searches; fresh sets it, so it stays null until fresh has run.
	 */
	static DesignRoomFloorPanel fp;

	private FloorUi() {
	}

	/**
	 * Starts the program, ends any command-line command, empties the design with the program's own
	 * clearing and shows the Floor tab.
	 */
	static void fresh() throws Exception {
		AppStart.start();
		fp = MsgHandler.getHandler().getRoomDataPanel().floorPanel;
		// Dialogs opened during the reset get their default answers, which also drops any
		// predicate an earlier test left behind.
		AppStart.answer = AppStart::isDefaultAnswer;
		AppStart.onEdt(() -> {
			DesignPanelDisplayUtil.resetCommandLineImpl(true); // as the Escape key does
			// After everything is cleared the "Main" axis is added again, so the design starts
			// with that one axis.
			MsgHandler.getHandler().clearAllData();
			MsgHandler.getHandler().addRefAxis(new RefAxis("Main", false, "", true, 0, 0, 0), false, false);
			JTabbedPane tabs = tabs(MsgHandler.getHandler().getRoomDataPanel());
			// Index 1 is selected before index 2 because setting the index already selected fires
			// no change, so this order makes sure tab 2 always gets a selection event.
			tabs.setSelectedIndex(1);
			tabs.setSelectedIndex(2);
		});
		// The menu dialog is driven only when the mode is not already COORDINATE; editMode(0) is
		// expected to select that mode.
		if (SurfaceEditOption.EDIT_MODE != SurfaceEditOption.COORDINATE)
			editMode(0);
	}

	/** Chooses the vertex edit mode (its index in the list) through the main window's Surface Vertex Edit menu. */
	static void editMode(int index) throws Exception {
		// The predicate must be set before the menu item is clicked, since the dialog opens and is
		// answered inside that click.
		fillDialog("Surface Vertex Edit", d -> {
			List<JComboBox> boxes = new ArrayList<>();
			collect(d, JComboBox.class, boxes);
			// The dialog's first combo box, in depth-first order, holds the edit-mode list.
			boxes.get(0).setSelectedIndex(index);
		});
		AppStart.onEdt(() -> MainPanelDisplay.surfaceVertexEdit.doClick());
		// Reset so later dialogs are not answered the way this one was.
		AppStart.answer = AppStart::isDefaultAnswer;
	}

	/**
	 * Depth-first search for the tabbed pane that has a tab titled " Floor ", spaces included;
	 * returns null if c holds none.
	 */
	static JTabbedPane tabs(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTabbedPane && ((JTabbedPane) k).indexOfTab(" Floor ") >= 0)
				return (JTabbedPane) k;
			if (k instanceof Container) {
				JTabbedPane t = tabs((Container) k);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Looks up a component by name under fp; the casts in click, type and choose throw
	 * ClassCastException if the name belongs to another kind of component.
	 */
	static Component find(String name) {
		return AppStart.find(fp, name);
	}

	static void click(String name) throws Exception {
		AppStart.onEdt(() -> ((AbstractButton) find(name)).doClick());
	}

	static void type(String name, String text) throws Exception {
		AppStart.onEdt(() -> {
			JTextField f = (JTextField) find(name);
			f.setText(text);
			// postActionEvent fires the field's action listeners as pressing Enter does, which is
			// how the panel commits the new text.
			f.postActionEvent();
		});
	}

	static void choose(String name, Object item) throws Exception {
		AppStart.onEdt(() -> ((JComboBox<?>) find(name)).setSelectedItem(item));
	}

	/**
	 * Answers the dialog titled {@code title}: {@code fill} sets its fields on the event thread and
	 * the default button is pressed. If the dialog refuses the values and stays open, it is then
	 * cancelled. Other dialogs get the default answer.
	 */
	static void fillDialog(String title, Consumer<JDialog> fill) {
		// A one-element array lets the lambda remember, across calls, that the default button was
		// already chosen for this dialog.
		boolean[] pressed = { false };
		// The predicate is asked once per button label b; on each call it looks for a showing
		// JDialog with the title, and the last match in Window.getWindows() order wins.
		AppStart.answer = b -> {
			JDialog d = null;
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					d = (JDialog) w;
			// No such dialog is showing, so this prompt belongs to another dialog and gets its
			// default answer.
			if (d == null)
				return AppStart.isDefaultAnswer(b);
			// Being asked again after the default press means the dialog stayed open because its
			// values were refused, so only Cancel is chosen.
			if (pressed[0])
				return b.equals("Cancel");
			JDialog dialog = d;
			try {
				// fill runs on the event thread and this call blocks until it returns; a checked
				// failure is rethrown unchecked, because the predicate cannot throw checked
				// exceptions.
				SwingUtilities.invokeAndWait(() -> fill.accept(dialog));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// fill runs for every label asked, but pressed turns true only on the default one;
			// e.g. if asked with Cancel and then OK, fill runs twice and only OK returns true.
			pressed[0] = AppStart.isDefaultAnswer(b);
			return pressed[0];
		};
	}

	/** Sets the editable text fields of a dialog, in order. */
	static void texts(Container c, String... texts) {
		List<JTextField> fields = new ArrayList<>();
		collect(c, JTextField.class, fields);
		// Read-only fields are dropped first, so texts[i] goes to the i-th editable field in
		// depth-first order; more texts than fields throws IndexOutOfBoundsException.
		fields.removeIf(f -> !f.isEditable());
		for (int i = 0; i < texts.length; i++)
			fields.get(i).setText(texts[i]);
	}

	/** Selects the {@code nth} toggle (radio button, check box) of a dialog showing {@code text}. */
	static void toggle(Container c, String text, int nth, boolean on) {
		List<JToggleButton> all = new ArrayList<>();
		collect(c, JToggleButton.class, all);
		// Only toggles whose label equals text exactly are kept, and nth counts among them from 0.
		all.removeIf(b -> !text.equals(b.getText()));
		all.get(nth).setSelected(on);
	}

	/**
	 * Walks depth-first, parent before children, and appends every component of the given type
	 * found under c, leaving out c itself.
	 */
	static <T> void collect(Container c, Class<T> type, List<T> out) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				out.add(type.cast(k));
			if (k instanceof Container)
				collect((Container) k, type, out);
		}
	}

	/** Opens the context menu of a component (a right click) and clicks its item {@code item}. */
	static void menu(Component on, String item) throws Exception {
		// Clicks 5 pixels in from the component's top-left corner.
		menu(on, 5, 5, item);
	}

	static void menu(Component on, int x, int y, String item) throws Exception {
		AppStart.onEdt(() -> {
			// Button-3 press and release are dispatched straight to the component; only the
			// release is marked as the popup trigger, so a menu that opens on a trigger check
			// opens at the release.
			on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3));
			on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, true, MouseEvent.BUTTON3));
		});
		// A separate event-thread task that runs after the one that opened the popup, so the item
		// can be found.
		AppStart.onEdt(() -> {
			JMenuItem mi = null;
			// The first showing window that holds a component named item supplies it, cast to
			// JMenuItem.
			for (Window w : Window.getWindows())
				if (mi == null && w.isShowing())
					mi = (JMenuItem) AppStart.find(w, item);
			// Clearing the menu selection closes the open popup before the item's action runs.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			mi.doClick();
		});
	}

	/** Adds a floor through the Add button and its dialog. */
	static Floor addFloor(String name) throws Exception {
		// The name goes into the Add Floor dialog's first editable field; Map.get then returns
		// null if no floor of that name was added.
		fillDialog("Add Floor", d -> texts(d, name));
		click("Add");
		AppStart.answer = AppStart::isDefaultAnswer;
		return DesignRoomFloorPanel.floorMap.get(name);
	}

	/** Adds a surface to the shown floor with the surface + button, and gives it a type. */
	static Surface addSurface(String type) throws Exception {
		click("SurfaceAdd");
		// SurfaceAdd selects the new surface, and its ID names its type box; changing the type can
		// put a surface of another class in its place, so the selection is read again instead of
		// returning s.
		Surface s = DesignRoomFloorPanel.selectedSurface;
		if (!type.equals("Quad"))
			choose("TypeBox:" + s.getID(), type);
		return sel();
	}

	/** Selects a surface of the shown floor by its list button. */
	static void select(Surface s) throws Exception {
		// Compared by identity, so the list button of the surface already selected is not clicked
		// again.
		if (sel() != s)
			click("Surface:" + s.getID());
	}

	static Surface sel() {
		return DesignRoomFloorPanel.selectedSurface;
	}

	static Surface surface(String floor, int id) {
		return DesignRoomFloorPanel.floorMap.get(floor).getSurface(id);
	}

	static String saved() {
		StringWriter w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		// The program's own save routine writes the whole design into the string, and the writer
		// is flushed before it is read.
		Util.saveData(pw);
		pw.flush();
		return w.toString();
	}

	/** The floors section of the saved design. */
	static String savedFloors() {
		String s = saved();
		// Returns everything from the first "#Floors" marker to the end, so any later sections are
		// included too; the result is empty when the marker is absent.
		int a = s.indexOf("#Floors");
		return a < 0 ? "" : s.substring(a);
	}

	/** Whether the 3D view draws the surface with a vertex at (x, y). */
	static boolean drawnAt(String floor, Surface s, double x, double y) {
		// The surface's TransformGroup in the view holds its Shape3D as child 0; each geometry
		// vertex is compared in x and y within 0.01, and z is ignored.
		TransformGroup tg = DesignCanvas.surfaceTGMap.get(floor).get(s.getID());
		GeometryArray g = (GeometryArray) ((Shape3D) tg.getChild(0)).getGeometry();
		Point3d p = new Point3d();
		for (int i = 0; i < g.getVertexCount(); i++) {
			g.getCoordinate(i, p);
			if (Math.abs(p.x - x) < 0.01 && Math.abs(p.y - y) < 0.01)
				return true;
		}
		return false;
	}

	/** Mouse events on the 3D view (its JCanvas3D), aimed at floor-plane points of the top view. */
	static final class Canvas {
		/**
		 * Origin and scale of the pixel-to-floor mapping: pixel (0, 0) reads (ox, oy) and each
		 * pixel adds (sx, sy). All four stay 0 until map runs.
		 */
		static double ox, oy, sx, sy;

		static void map() {
			// Two probe pixels 100 apart give the scale, which assumes an axis-aligned top view;
			// e.g. if (0,0) reads (-20, 15) and (100,100) reads (-10, 5), then sx = 0.1, sy = -0.1
			// and px(0, 0) is (200, 150).
			Point3d o = DesCanvPickUtil.getClickPosition(0, 0), e = DesCanvPickUtil.getClickPosition(100, 100);
			ox = o.x;
			oy = o.y;
			sx = (e.x - o.x) / 100;
			sy = (e.y - o.y) / 100;
		}

		static int[] px(double x, double y) {
			// Inverts map and rounds to the nearest whole pixel, so a point is hit only to within
			// half a pixel's span.
			return new int[] { (int) Math.round((x - ox) / sx), (int) Math.round((y - oy) / sy) };
		}

		/** The floor-plane point the view reads at the pixel nearest to (x, y). */
		static Point3d at(double x, double y) {
			// Reading the point back through the same pixel lets tests compare against what the
			// view actually picks there, not the exact coordinates.
			int[] p = px(x, y);
			return DesCanvPickUtil.getClickPosition(p[0], p[1]);
		}

		static void send(int id, double x, double y, int mods, int button) throws Exception {
			int[] p = px(x, y);
			// Each event goes straight to the canvas's dispatchEvent with click count 1 and no
			// popup trigger.
			AppStart.onEdt(() -> DesignCanvas.jcanvas3D.dispatchEvent(
					new MouseEvent(DesignCanvas.jcanvas3D, id, System.currentTimeMillis(), mods, p[0], p[1], 1, false, button)));
		}

		/** A right click at (x, y) and a click on the item {@code item} of the menu it opens. */
		static void menu(double x, double y, String item) throws Exception {
			int[] p = px(x, y);
			FloorUi.menu(DesignCanvas.jcanvas3D, p[0], p[1], item);
		}

		static void moveTo(double x, double y, int mods) throws Exception {
			send(MouseEvent.MOUSE_MOVED, x, y, mods, 0);
		}

		/** A move there, then a press and release of the left button (right if mods hold BUTTON3_DOWN_MASK). */
		static void click(double x, double y, int mods) throws Exception {
			// The move carries the modifiers without BUTTON3_DOWN_MASK, since no button is held
			// while moving.
			moveTo(x, y, mods & ~InputEvent.BUTTON3_DOWN_MASK);
			int button = (mods & InputEvent.BUTTON3_DOWN_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
			// A left press adds BUTTON1_DOWN_MASK, while a right press already has BUTTON3 in
			// mods; e.g. mods = CTRL_DOWN_MASK gives a BUTTON1 press with CTRL and BUTTON1 down,
			// and a release with only CTRL.
			int down = button == MouseEvent.BUTTON3 ? mods : mods | InputEvent.BUTTON1_DOWN_MASK;
			send(MouseEvent.MOUSE_PRESSED, x, y, down, button);
			send(MouseEvent.MOUSE_RELEASED, x, y, down & ~(InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK), button);
		}

		/** Presses the right button at (x1, y1), drags to (x2, y2) and releases, with the modifier held. */
		static void drag(double x1, double y1, double x2, double y2, int modifier) throws Exception {
			int down = modifier | InputEvent.BUTTON3_DOWN_MASK;
			send(MouseEvent.MOUSE_PRESSED, x1, y1, down, MouseEvent.BUTTON3);
			// One drag step to the midpoint comes before the final one, and the release carries
			// only the modifier, since the button is no longer down.
			send(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, down, 0);
			send(MouseEvent.MOUSE_DRAGGED, x2, y2, down, 0);
			send(MouseEvent.MOUSE_RELEASED, x2, y2, modifier, MouseEvent.BUTTON3);
		}
	}
}
