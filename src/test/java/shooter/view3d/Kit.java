package shooter.view3d;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import com.sun.j3d.exp.swing.JCanvas3D;

import shooter.AppStart;
import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Sub;
import shooter.model.YArray;
import shooter.view.DesignCabinetConfigPanel;
import shooter.view.DesignCanvas;
import shooter.view.DesignPanelDisplayUtil;
import shooter.view.MainPanelDisplay;

/** Test helpers of the 3D view tests: the start with a small room opened from a design file. */
final class Kit {
	private Kit() {
	}

	/** A design file: the Main and a turned "Second" axis, a floor of one quad, an object of one quad. */
	static final String ROOM = String.join("\n", "#Blueprint Version", "Number = 1.1.0", "#Global", "Unit = Metric", "Read Polar Coordinates = true",
			"#Ref Axes", "Selected Ref Axis = Main", "Number of Ref Axis = 2",
			"#Ref Axis", "Name = Second", "isLinked = false", "linkedWith = ", "isCentered = false", "X = 4.0", "Y = 2.5", "Angle in Degrees = 30.0",
			"#Ref Axis", "Name = Main", "isLinked = false", "linkedWith = ", "isCentered = true", "X = 0.0", "Y = 0.0", "Angle in Degrees = 0.0",
			"#Floors", "Number of Floors = 1", "#Floor", "name = F1", "initActivate = true", "refAxisName = Main",
			"Color = (0.6, 0.6, 0.6)", "initSitting = true", "Number of Surfaces = 1", "#Surfaces", "Selected Surface = 1",
			"#Surface", "ID = 1", "Name = S1", "activate = true", "floorName = F1", "Color = (0.2, 0.4, 0.6)", "isSeating = true",
			"hasMirrorX = false", "hasMirrorY = false", "isMirrorX = false", "isMirrorY = false", "isCenterX = false", "isCenterY = false",
			"Type = Quad", "v0 = (10.0, 5.0, 1.1)", "v1 = (10.0, -5.0, 1.1)", "v2 = (20.0, -5.0, 2.1)", "v3 = (20.0, 5.0, 2.1)",
			"fv0 = (10.0, 5.0, 0.0)", "fv1 = (10.0, -5.0, 0.0)", "fv2 = (20.0, -5.0, 1.0)", "fv3 = (20.0, 5.0, 1.0)",
			"p0 = (0.0, 0.0, 0.0)", "p1 = (0.0, 0.0, 0.0)", "p2 = (0.0, 0.0, 0.0)", "p3 = (0.0, 0.0, 0.0)",
			"#Link", "Number of Links for V0 = 0", "Number of Links for V1 = 0", "Number of Links for V2 = 0", "Number of Links for V3 = 0",
			"#Objects", "Number of Objects = 1", "#Object", "name = O1", "initActivate = true", "refAxisName = Main",
			"Color = (0.1, 0.9, 0.1)", "Number of Surfaces = 1", "#Object Surfaces", "Selected Object Surface = 1",
			"#Object Surface", "ID = 1", "Name = OS1", "activate = true", "objName = O1", "Color = (0.5, 0.5, 0.5)",
			"hasMirrorX = false", "hasMirrorY = false", "isMirrorX = false", "isMirrorY = false", "isCenterX = false", "isCenterY = false",
			"Type = Quad", "v0 = (-4.0, 8.0, 0.0)", "v1 = (-4.0, 6.0, 0.0)", "v2 = (-4.0, 6.0, 3.0)", "v3 = (-4.0, 8.0, 3.0)",
			"p0 = (0.0, 0.0, 0.0)", "p1 = (0.0, 0.0, 0.0)", "p2 = (0.0, 0.0, 0.0)", "p3 = (0.0, 0.0, 0.0)",
			"#Linked Objects", "V0 = ", "V1 = ", "V2 = ", "V3 = ", "#Linked Object Surfaces", "V0 = ", "V1 = ", "V2 = ", "V3 = ",
			"#Linked Vertices", "V0 = ", "V1 = ", "V2 = ", "V3 = ",
			"#User Data", "Event Name = ", "User Note Lines = 0", "Event Date = ", "Venue = ", "City = ", "");

	/** Starts the program and opens {@link #ROOM} through MainPanelDisplay.openFile. */
	static MainPanelDisplay startWithRoom() throws Exception {
		MainPanelDisplay f = AppStart.start();
		File file = File.createTempFile("room", ".bpt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), ROOM);
		AppStart.onEdt(() -> f.openFile(file.getAbsolutePath()));
		// as a user leaves a half-done command, goes back to the room data and moves the mouse off what it showed
		AppStart.onEdt(DesignPanelDisplayUtil::resetCommandLine);
		tab("Room Data");
		hover(new Point(1, 1), 0);
		return f;
	}

	/** Adds a cabinet group and one line-source cabinet of the given box types as the cabinet panel does. */
	static Cabinet addCabinet(String group, String installation, String... types) throws Exception {
		return addTypedCabinet(group, "Main", installation, null, types);
	}

	/** The same on a reference axis, choosing the cabinet type ("Sub", ...) in the cabinet's type combo first. */
	static Cabinet addTypedCabinet(String group, String axis, String installation, String cabinetType, String... types) throws Exception {
		tab("Cabinet");
		AppStart.onEdt(() -> {
			MsgHandler.getHandler().addCabinetGroup(new CabinetGroup(group, true, axis, installation));
			MsgHandler.getHandler().getCabinetConfigPanel().addCabinet();
		});
		Cabinet cab = DesignCabinetConfigPanel.getSelectedCabinet();
		JComboBox<?> cabType = (JComboBox<?>) shown(MsgHandler.getHandler().getCabinetConfigPanel(), "CabinetType:" + cab.getName());
		if (cabinetType != null)
			AppStart.onEdt(() -> cabType.setSelectedItem(cabinetType));
		Container top = Main.frame.getContentPane();
		// each box is added below the one before, of its type, then given its own type
		JSpinner num = (JSpinner) shown(MsgHandler.getHandler().getCabinetConfigPanel(), "NumBoxes:" + cab.getName());
		for (int i = 0; i < types.length; i++) {
			int n = i + 1;
			if (num != null && !num.getValue().equals(n))
				AppStart.onEdt(() -> num.setValue(n));
			JComboBox<?> box = (JComboBox<?>) shown(top, "type" + i);
			String t = types[i];
			if (box != null && !t.equals(box.getSelectedItem()))
				AppStart.onEdt(() -> box.setSelectedItem(t));
		}
		AppStart.onEdt(() -> MsgHandler.getHandler().drawCabinet(DesignCabinetConfigPanel.getSelectedCabinet()));
		Cabinet made = DesignCabinetConfigPanel.getSelectedCabinet();
		int boxes = made instanceof YArray ? ((YArray) made).getBoxes().size() : ((Sub) made).getBoxes().size();
		if (boxes != types.length)
			throw new AssertionError("cabinet of " + boxes + " boxes");
		return made;
	}

	/** The pixel of the 3D canvas where a world point (drawing units) shows. */
	static Point px(double x, double y, double z) {
		Transform3D t = new Transform3D();
		DesignCanvas.canvas3D.getVworldToImagePlate(t);
		Point3d p = new Point3d(x, y, z);
		t.transform(p);
		Point2d q = new Point2d();
		DesignCanvas.canvas3D.getPixelLocationFromImagePlate(p, q);
		return new Point((int) Math.round(q.x), (int) Math.round(q.y));
	}

	/** Dispatches a mouse event to the JCanvas3D, the component the 3D view's listeners listen on. */
	static void mouse(int id, Point p, int mods, int button) throws Exception {
		JCanvas3D c = DesignCanvas.jcanvas3D;
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, p.x, p.y,
				id == MouseEvent.MOUSE_MOVED ? 0 : 1, button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_RELEASED, button)));
	}

	/** Drags with the button (MouseEvent.BUTTON1 or BUTTON3) across the 3D view by (dx, dy) pixels in ten steps. */
	static void drag(int button, int dx, int dy) throws Exception {
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		Point from = new Point(DesignCanvas.jcanvas3D.getWidth() / 2, DesignCanvas.jcanvas3D.getHeight() / 2);
		mouse(MouseEvent.MOUSE_PRESSED, from, mask, button);
		for (int i = 1; i <= 10; i++)
			mouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + dx * i / 10, from.y + dy * i / 10), mask, button);
		mouse(MouseEvent.MOUSE_RELEASED, new Point(from.x + dx, from.y + dy), 0, button);
		AppStart.idle();
	}

	/** The direction the 3D view looks in. */
	static Vector3d look() {
		Vector3d v = new Vector3d(0, 0, -1);
		viewing().transform(v);
		return v;
	}

	/** Turns the mouse wheel over the point of the 3D view. */
	static void wheel(Point p, int notches) throws Exception {
		JCanvas3D c = DesignCanvas.jcanvas3D;
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0,
				p.x, p.y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, notches)));
		AppStart.idle();
	}

	/** The viewing transform of the 3D view. */
	static Transform3D viewing() {
		Transform3D t = new Transform3D();
		DesignCanvas.orbitBehavior.getViewingTransform(t);
		return t;
	}

	/** Where the distance marker that the mouse hovers (the one drawn larger) is, or null. */
	static Point3d hoveredMarker(Iterable<TransformGroup> markers) {
		for (TransformGroup tG : markers) {
			Transform3D t = new Transform3D();
			tG.getTransform(t);
			if (tG.isLive() && t.getScale() > 1.5) {
				t.setScale(1);
				Transform3D parent = new Transform3D();
				((TransformGroup) tG.getParent()).getTransform(parent);
				parent.mul(t);
				Point3d p = new Point3d();
				parent.transform(p);
				return p;
			}
		}
		return null;
	}

	/** Where the eye of the 3D view is. */
	static Point3d eye() {
		Point3d p = new Point3d();
		viewing().transform(p);
		return p;
	}

	/** Moves the mouse over the point of the 3D view. */
	static void hover(Point p, int mods) throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, p, mods, MouseEvent.NOBUTTON);
		AppStart.idle();
	}

	/** Moves to, presses and releases the left button at the point of the 3D view. */
	static void click(Point p, int mods) throws Exception {
		hover(p, mods);
		press(p, mods);
	}

	/** Presses and releases the left button where the mouse is. */
	static void press(Point p, int mods) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, p, mods | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, p, mods, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_CLICKED, p, mods, MouseEvent.BUTTON1);
		AppStart.idle();
	}

	/** Selects the tab of that title, as a click on it does. */
	static void tab(String title) throws Exception {
		for (JTabbedPane tp : tabs(Main.frame.getContentPane(), new ArrayList<>()))
			for (int i = 0; i < tp.getTabCount(); i++)
				if (tp.getTitleAt(i) != null && tp.getTitleAt(i).trim().equalsIgnoreCase(title)) {
					int k = i;
					AppStart.onEdt(() -> tp.setSelectedIndex(k));
					return;
				}
		throw new AssertionError("no tab " + title);
	}

	private static List<JTabbedPane> tabs(Container c, List<JTabbedPane> l) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTabbedPane)
				l.add((JTabbedPane) k);
			if (k instanceof Container)
				tabs((Container) k, l);
		}
		return l;
	}

	/** The component as painted now. */
	static BufferedImage image(Component c) throws Exception {
		BufferedImage[] img = new BufferedImage[1];
		SwingUtilities.invokeAndWait(() -> {
			img[0] = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			c.paint(img[0].getGraphics());
		});
		return img[0];
	}

	/** The number of shapes of that name under the node, as far as the scene graph lets them be read. */
	static int count(Node n, String name) {
		if (n instanceof Shape3D)
			return name.equals(n.getName()) ? 1 : 0;
		int k = 0;
		if (n instanceof Group)
			try {
				for (int i = 0; i < ((Group) n).numChildren(); i++)
					k += count(((Group) n).getChild(i), name);
			} catch (CapabilityNotSetException e) {
				// a group whose children cannot be read while live
			}
		return k;
	}

	/** The showing component of that name, or null. */
	static Component shown(Container root, String name) {
		for (Component c : root.getComponents()) {
			if (name.equals(c.getName()) && c.isShowing())
				return c;
			if (c instanceof Container) {
				Component k = shown((Container) c, name);
				if (k != null)
					return k;
			}
		}
		return null;
	}

	/** The first showing component of that class under the root, or null. */
	static <T extends Component> T shown(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && c.isShowing())
				return type.cast(c);
			if (c instanceof Container) {
				T k = shown((Container) c, type);
				if (k != null)
					return k;
			}
		}
		return null;
	}

	/** Right-clicks the middle of the component where its context menu listens, and gives the named item of the menu shown. */
	static AbstractButton contextItem(Component c, String item) throws Exception {
		Point mid = new Point(c.getWidth() / 2, c.getHeight() / 3);
		Component target = SwingUtilities.getDeepestComponentAt(c, mid.x, mid.y);
		Point p = SwingUtilities.convertPoint(c, mid, target);
		SwingUtilities.invokeAndWait(() -> {
			target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON3));
			target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p.x, p.y, 1, true, MouseEvent.BUTTON3));
		});
		AppStart.idle();
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			Component k = shown(w, item);
			if (k != null)
				return (AbstractButton) k;
		}
		throw new AssertionError("no menu item " + item + " over " + target);
	}

	/**
	 * Runs the action, which opens a file chooser, on the event thread; fills the chooser with the
	 * file and approves it, as a user does; and waits until the file is written.
	 */
	static File saveAs(Runnable action, File file) throws Exception {
		file.delete();
		java.util.function.Predicate<String> answer = AppStart.answer;
		// the dialog answerer clicks Save too (an empty name does nothing) instead of closing the chooser
		AppStart.answer = t -> AppStart.isDefaultAnswer(t) || t.equals("Save");
		try {
			SwingUtilities.invokeLater(action);
			javax.swing.JFileChooser[] fc = new javax.swing.JFileChooser[1];
			if (!AppStart.waitFor(() -> (fc[0] = chooser()) != null, 10000))
				throw new AssertionError("no file chooser");
			SwingUtilities.invokeAndWait(() -> {
				fc[0].setSelectedFile(file);
				fc[0].approveSelection();
			});
			AppStart.waitFor(() -> file.length() > 0 && chooser() == null, 20000);
			// the export runs on the event thread after the chooser closes
			AppStart.idle();
		} finally {
			AppStart.answer = answer;
		}
		return file;
	}

	static javax.swing.JFileChooser chooser() {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w.isShowing() && w instanceof java.awt.Dialog) {
				javax.swing.JFileChooser fc = shown((Container) w, javax.swing.JFileChooser.class);
				if (fc != null)
					return fc;
			}
		return null;
	}

	/** What a DXF file draws: its entities' types in order, their points and texts. */
	static final class Dxf {
		final List<String> types = new ArrayList<>();
		final List<String> layers = new ArrayList<>();
		final List<Point3d> points = new ArrayList<>();
		final List<String> texts = new ArrayList<>();

		int count(String type) {
			return (int) types.stream().filter(type::equals).count();
		}

		/** The number of entities on the layer. */
		int onLayer(String layer) {
			return (int) layers.stream().filter(layer::equals).count();
		}

		boolean has(Point3d p, double eps) {
			return points.stream().anyMatch(q -> q.epsilonEquals(p, eps));
		}
	}

	/** Reads the ENTITIES section of a DXF file; it must end with EOF. */
	static Dxf dxf(File file) throws Exception {
		List<String> lines = Files.readAllLines(file.toPath());
		if (lines.size() % 2 != 0 || !lines.get(lines.size() - 1).trim().equals("EOF"))
			throw new AssertionError(file + " is not a whole DXF file");
		Dxf d = new Dxf();
		boolean entities = false;
		String type = null;
		double x = 0, y = 0;
		for (int i = 0; i < lines.size(); i += 2) {
			int code = Integer.parseInt(lines.get(i).trim());
			String v = lines.get(i + 1).trim();
			if (code == 2 && "SECTION".equals(type))
				entities = v.equals("ENTITIES");
			if (code == 0) {
				type = v;
				if (entities && !v.equals("ENDSEC") && !v.equals("EOF") && !v.equals("SEQEND") && !v.equals("VERTEX")) {
					d.types.add(v);
					d.layers.add("");
				}
			} else if (!entities) {
				continue;
			} else if (code == 8 && !d.types.isEmpty() && d.types.get(d.types.size() - 1).equals(type)) {
				d.layers.set(d.layers.size() - 1, v);
			} else if (code >= 10 && code <= 13) {
				x = Double.parseDouble(v);
			} else if (code >= 20 && code <= 23) {
				y = Double.parseDouble(v);
				if ("LWPOLYLINE".equals(type))
					d.points.add(new Point3d(x, y, 0));
			} else if (code >= 30 && code <= 33) {
				d.points.add(new Point3d(x, y, Double.parseDouble(v)));
			} else if (code == 1) {
				d.texts.add(v);
			}
		}
		return d;
	}

	/** The number of different colours in the picture. */
	static int colours(BufferedImage img) {
		java.util.Set<Integer> seen = new java.util.HashSet<>();
		for (int x = 0; x < img.getWidth(); x += 2)
			for (int y = 0; y < img.getHeight(); y += 2)
				seen.add(img.getRGB(x, y));
		return seen.size();
	}

	/** The showing button of that name in the main window. */
	static AbstractButton button(String name) {
		return (AbstractButton) shown(Main.frame.getContentPane(), name);
	}

	/** Clicks the named button of the main window on the event thread. */
	static void click(String name) throws Exception {
		click(Main.frame.getContentPane(), name);
	}

	/** Clicks the named button under the root on the event thread. */
	static void click(Container root, String name) throws Exception {
		Component c = shown(root, name);
		if (c == null)
			throw new AssertionError("no component " + name);
		AppStart.onEdt(() -> ((AbstractButton) c).doClick());
	}
}
