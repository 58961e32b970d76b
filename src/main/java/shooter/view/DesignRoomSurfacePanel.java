/*
 * Builds the Swing editor for the selected floor surface and rebuilds it from nothing on every
 * refresh(). clear() detaches the shared handlers and ends any pending link pick, then a builder
 * is chosen by the surface's kind: corner-based quads, triangles and their arc forms, circles,
 * revolve surfaces or extrude surfaces. Every field, spinner, combo box and toggle carries a name
 * that the edit handlers or stateChanged switch on. Spinner edits queue an undo entry and then
 * apply the value. Picks in the 3D view come back through linkVertex and linkSide, which read the
 * static selection flags; linkEdge moves the chosen side onto the picked one and links the
 * vertices both ways. The static rectangles and flags are state shared with painters and handlers,
 * and they are reset on each rebuild.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.controller.FloorCoordsEditHandler;
import shooter.controller.FloorSurfaceEditHandler;
import shooter.controller.LinkListener;
import shooter.controller.MsgHandler;
import shooter.controller.PolarCoordsEditHandler;
import shooter.controller.UpdateVertexUtil;
import shooter.model.ActionObject;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Polar;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Editor for the floor surface selected in the Floor tab, the floor counterpart of
 * DesignRoomObjSurfacePanel. Its content is thrown away and rebuilt on each refresh(), laid out for
 * the surface type and the current SurfaceEditOption.EDIT_MODE. Fields and toggles carry the names
 * the floor edit handlers dispatch on; link picks made in the 3D view arrive through LinkListener.
 */
public class DesignRoomSurfacePanel extends JPanel implements LinkListener, ChangeListener {

	/**
	 * Edge hit rectangles, written by the surface painters on every paint. Static, like the flags
	 * below, so the painters, handlers and link utilities read them without a panel reference.
	 */
	public static Rectangle r0 = new Rectangle();
	public static Rectangle r1 = new Rectangle();
	public static Rectangle r2 = new Rectangle();
	public static Rectangle r3 = new Rectangle();

	/** A side, vertex, arc, extrude/revolve side or control point waiting for its 3D link pick. */
	public static boolean r0Selected = false;
	/**
	 * In linkEdge the first flag set among r0..r3, taken in that order, names the side that moves.
	 * When none is set, a picked side is ignored there.
	 */
	public static boolean r1Selected = false;
	public static boolean r2Selected = false;
	public static boolean r3Selected = false;
	public static boolean v0Selected = false;
	public static boolean v1Selected = false;
	public static boolean v2Selected = false;
	public static boolean v3Selected = false;
	/**
	 * linkSide checks these two before anything else: when either is set, a picked side goes only
	 * to the extrude–revolve link helpers.
	 */
	public static boolean leftLinkSelected = false;
	public static boolean rightLinkSelected = false;
	/**
	 * When any of the three arc flags is set, linkSide sends a picked revolve surface to
	 * LinkSideUtil.linkArc, ahead of the quad and edge cases.
	 */
	public static boolean arcLinkSelected = false;
	public static boolean arc1LinkSelected = false;
	public static boolean arc2LinkSelected = false;
	/**
	 * The cL and cR flags are cleared with all the others by resetLinkState on every rebuild.
	 */
	public static boolean cL1Selected = false;
	public static boolean cL2Selected = false;
	public static boolean cL3Selected = false;
	public static boolean cL4Selected = false;
	public static boolean cL5Selected = false;
	public static boolean cL6Selected = false;
	public static boolean cR1Selected = false;
	public static boolean cR2Selected = false;
	public static boolean cR3Selected = false;
	public static boolean cR4Selected = false;
	public static boolean cR5Selected = false;
	public static boolean cR6Selected = false;

	/** Link state of the selected surface, read from its links on every refresh. */
	public static boolean v0Linked = false;
	/**
	 * buildVertexSurface indexes these by vertex number, and a side toggle shows linked only when
	 * both of its end vertices are linked.
	 */
	public static boolean v1Linked = false;
	public static boolean v2Linked = false;
	public static boolean v3Linked = false;
	/**
	 * arcLinked belongs to the single arc of an arc triangle (link "A"); arc1Linked and arc2Linked
	 * belong to the two arcs of an arc quad ("A1", "A2"). A linked arc has its r and z spinners
	 * disabled.
	 */
	public static boolean arcLinked = false;
	public static boolean arc1Linked = false;
	public static boolean arc2Linked = false;

	/**
	 * Set by the OffsetRevSurface box: a rotation point edit then moves the whole revolve profile
	 * with it. It is kept across refreshes and surfaces until the box is cleared.
	 */
	public static boolean moveAllRevSurface = false;

	/**
	 * There is one instance of each handler, shared by every field of every rebuild. clear()
	 * recognizes them by identity when it removes focus listeners, so a field must get these
	 * instances and not new ones.
	 */
	public FloorSurfaceEditHandler floorSurfaceEditHandler = new FloorSurfaceEditHandler();
	FloorCoordsEditHandler floorCoordsEditHandler = new FloorCoordsEditHandler();
	PolarCoordsEditHandler polarCoordsEditHandler = new PolarCoordsEditHandler();
	/**
	 * Fills the extrude and revolve control point grids. clear() also clears it before each
	 * rebuild.
	 */
	public DesignRoomSurfacePanelHelper panelHelper = new DesignRoomSurfacePanelHelper();
	/**
	 * Cartesian point menus use copyPasteHandler and polar ones use copyPasteHandlerPolar;
	 * pointMenu tells the two apart by identity when it names the whole-profile items.
	 */
	public ActionListener copyPasteHandler = new CopyPasteHandler();
	public ActionListener copyPasteHandlerPolar = new CopyPasteHandlerPolar();

	/** Grids filled by panelHelper with the control point rows of an extrude or revolve surface. */
	public JPanel extrudeCtrlPointPanel = null;
	public JPanel revolveCtrlPointPanel = null;
	/**
	 * Set only while an extrude surface is shown, and disabled while top and bottom are linked. It
	 * is null again after clear().
	 */
	public JTextField bottomDim = null;
	/**
	 * Revolve angle field, set only while a revolve surface is shown.
	 */
	public JTextField roAngle = null;
	/**
	 * The L and R side toggles of whichever extrude or revolve surface is shown; both are null for
	 * other kinds.
	 */
	public JToggleButton linkLButton = null;
	public JToggleButton linkRButton = null;
	/**
	 * Holds the revolve radius spinner under the key "radius"; clear() empties it.
	 */
	public Map<String, JSpinner> revRadiusMap = new HashMap<String, JSpinner>();

	/** Text fields of the current build, detached from their handlers by clear(). */
	List<JTextField> fields = new ArrayList<JTextField>();
	/**
	 * Set only while a circle is shown. updateCircleSurfacePanel takes circleX being null to mean
	 * that no circle form is on screen.
	 */
	JTextField circleX = null;
	JTextField circleY = null;
	JTextField circleZ = null;
	JSpinner circleRadius = null;
	/**
	 * One label per circle control point, in the order of the circle's point list; at most three
	 * are shown.
	 */
	JLabel[] circlePointLabels = null;

	/**
	 * Indexed by the surface's direction value: 0 is Right, 1 is Left and 2 is Both. A stored
	 * direction must lie within 0..2 to have an entry.
	 */
	static final String[] DIRECTIONS = { "Right", "Left", "Both" };
	/**
	 * Control point counts offered for extrude and revolve surfaces. A current count outside this
	 * list matches no item, and a non-editable combo box then keeps its first item.
	 */
	static final String[] NUM_POINTS = { "2", "3", "4", "5", "6" };
	/**
	 * Size of each corner coordinate field. Side link toggles are a little wider than vertex link
	 * toggles.
	 */
	Dimension coordDimension = new Dimension(42, 21);
	Dimension linkButtonSize = new Dimension(45, 21);
	Dimension vlinkButtonSize = new Dimension(40, 21);

	public DesignRoomSurfacePanel() {
		// The flags are static and may still hold a pick from an earlier panel, so they are
		// cleared before anything is built.
		resetLinkState();
		setOpaque(false);
		setLayout(new BorderLayout());
		// Vertex and side picks made in the 3D view reach this panel through MsgHandler.
		MsgHandler.getHandler().addLinkListener(this);
	}

	/**
	 * Shows the popup for a text field on the platform's popup trigger, which comes with the press
	 * on some platforms and with the release on others; a release away from the press point (a
	 * drag inside the field) does not open it. Disabled fields never show the menu.
	 */
	class ContextMenuListener extends MouseAdapter {
		/**
		 * mouseX and mouseY keep the press point so that the release can be compared with it.
		 */
		JPopupMenu cMenu;
		int mouseX = 0;
		int mouseY = 0;

		ContextMenuListener(JPopupMenu popupMenu) {
			cMenu = popupMenu;
		}

		/**
		 * The press records its point before trying the menu, so a trigger on press always passes
		 * the position check.
		 */
		public void mousePressed(MouseEvent e) {
			mouseX = e.getX();
			mouseY = e.getY();
			showMenu(e);
		}

		public void mouseReleased(MouseEvent e) {
			showMenu(e);
		}

		private void showMenu(MouseEvent e) {
			// Example: a press at (10, 5) and a release at (14, 5) fail the position check on
			// release, so on platforms that trigger on release no menu appears after a drag.
			if (e.getComponent().isEnabled() && e.isPopupTrigger() && e.getX() == mouseX && e.getY() == mouseY) {
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Clears every pending pick and every linked flag. refresh reads the linked flags again from
	 * the surface, so clearing them matters only when nothing is selected.
	 */
	static void resetLinkState() {
		r0Selected = r1Selected = r2Selected = r3Selected = false;
		v0Selected = v1Selected = v2Selected = v3Selected = false;
		leftLinkSelected = rightLinkSelected = false;
		arcLinkSelected = arc1LinkSelected = arc2LinkSelected = false;
		cL1Selected = cL2Selected = cL3Selected = cL4Selected = cL5Selected = cL6Selected = false;
		cR1Selected = cR2Selected = cR3Selected = cR4Selected = cR5Selected = cR6Selected = false;
		v0Linked = v1Linked = v2Linked = v3Linked = false;
		arcLinked = arc1Linked = arc2Linked = false;
	}

	/**
	 * Detaches the handlers from every field, empties the panel and ends any pending link pick, so
	 * a refresh can rebuild it from nothing.
	 */
	public void clear() {
		// Every action listener is removed. Among the focus listeners only this panel's three
		// handlers go, so focus listeners that Swing installs itself stay on the field.
		for (JTextField field : fields) {
			for (ActionListener l : field.getActionListeners())
				field.removeActionListener(l);
			for (FocusListener l : field.getFocusListeners()) {
				if (l == floorSurfaceEditHandler || l == floorCoordsEditHandler || l == polarCoordsEditHandler)
					field.removeFocusListener(l);
			}
			// Only the popup listeners added by pointMenu are removed; any other mouse listener is
			// left.
			for (MouseListener l : field.getMouseListeners()) {
				if (l instanceof ContextMenuListener)
					field.removeMouseListener(l);
			}
		}
		fields.clear();
		panelHelper.clear();
		// Removes every child. The references below point into the removed tree, so they are
		// nulled; updateCircleSurfacePanel, for one, relies on circleX being null to skip writing
		// to a form that is no longer shown.
		removeAll();
		extrudeCtrlPointPanel = null;
		revolveCtrlPointPanel = null;
		bottomDim = null;
		roAngle = null;
		linkLButton = null;
		linkRButton = null;
		revRadiusMap.clear();
		circleX = circleY = circleZ = null;
		circleRadius = null;
		circlePointLabels = null;

		resetLinkState();
		// A pick mode left on would link the next 3D click to a surface no longer shown.
		DesignCanvas canvas = MsgHandler.getHandler().getDesignCanvas();
		// Skipped when MsgHandler has no canvas. Each mode is switched off only when its static
		// flag shows it is on.
		if (canvas != null) {
			if (DesignCanvas.linkLineEnabled) canvas.setLinkEnable(false);
			if (DesignCanvas.linkVertexEnabled) canvas.setVLinkEnable(false);
			if (DesignCanvas.linkArcEnabled) canvas.setArcLinkEnable(false);
			if (DesignCanvas.linkExtrudeEnabled) canvas.setExtrudeLinkEnable(false);
			if (DesignCanvas.linkRevolveEnabled) canvas.setRevolveLinkEnable(false);
		}
		// Revalidate and repaint so the emptied panel is laid out and drawn even when no rebuild
		// follows, as when nothing is selected.
		revalidate();
		repaint();
	}

	/**
	 * Rebuilds the panel for the selected surface and draws that surface in the 3D view, so every
	 * edit that ends in a refresh is shown there. nextFocus names the field to focus afterwards.
	 */
	public void refresh(String nextFocus) {
		// Clearing first means a null selection still ends with an empty panel and no pending
		// picks.
		clear();
		Surface surface = DesignRoomFloorPanel.selectedSurface;
		if (surface != null) {
			// The link flags are set before the builders run, since the builders read them to
			// colour fields and preselect toggles.
			v0Linked = surface.hasLink("V0");
			v1Linked = surface.hasLink("V1");
			v2Linked = surface.hasLink("V2");
			v3Linked = surface.hasLink("V3");
			arcLinked = surface.hasLink("A");
			arc1Linked = surface.hasLink("A1");
			arc2Linked = surface.hasLink("A2");

			// floorVertices is non-null exactly for quad, arc quad, tri and arc tri surfaces, so
			// the corner layout is tried first. A kind that matches none of the four branches
			// builds nothing.
			if (floorVertices(surface) != null)
				buildVertexSurface(surface);
			else if (surface instanceof CircleSurface)
				buildCircleSurface((CircleSurface) surface);
			else if (surface instanceof RevolveSurface)
				buildRevolveSurface((RevolveSurface) surface);
			else if (surface instanceof ExtrudeSurface)
				buildExtrudeSurface((ExtrudeSurface) surface);

			// drawSurface looks the floor up again and dereferences it, so the draw and the
			// highlight are skipped when the surface's floor name is not in floorMap.
			Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
			if (floor != null) {
				drawSurface(surface, true);
				// The 3D highlight is applied only while the Floor window is the current one.
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Floor"))
					MsgHandler.getHandler().getDesignCanvas().highlightSurface(surface);
			}
		}
		// Gives the freshly built components the current look and feel before focus and repaint.
		SwingUtilities.updateComponentTreeUI(this);
		if (nextFocus != null)
			updateFocus(nextFocus);
		repaint();
	}

	/** Focuses the field of the rebuilt panel that carries the given name, ignoring case. */
	public void updateFocus(String nextFocus) {
		// The search runs on the rebuilt tree. The focus request is deferred to the event queue so
		// that it comes after the pending layout of the new components.
		final JTextField field = findField(this, nextFocus);
		if (field != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					field.requestFocus();
				}
			});
		}
	}

	/**
	 * Depth first, in component order; the first text field whose name matches wins. A field
	 * without a name never matches, and name itself must not be null.
	 */
	static JTextField findField(Container container, String name) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextField && name.equalsIgnoreCase(c.getName()))
				return (JTextField) c;
			if (c instanceof Container) {
				JTextField field = findField((Container) c, name);
				if (field != null)
					return field;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// Quad, tri, arc quad and arc tri surfaces
	// ---------------------------------------------------------------------------------------

	/**
	 * Corner fields FV0..FV3 laid out around the painter: quads have V0 top left, V1 bottom left,
	 * V2 bottom right and V3 top right; triangles have V0 on top, V1 and V2 below. Side toggles
	 * LinkN sit on side rN (VN to the next vertex), vertex toggles LinkVN by their corner, and arc
	 * sides carry the arc toggle with the arc radius and z spinners instead.
	 */
	void buildVertexSurface(Surface surface) {
		// n is 4 for quads and 3 for triangles. The arrays below are indexed 0..n-1, and side i
		// runs from vertex i to vertex (i + 1) % n.
		boolean quad = surface instanceof QuadSurface || surface instanceof ArcQuadSurface;
		int n = quad ? 4 : 3;
		Point3d[] fv = floorVertices(surface);
		Polar[] p = polars(surface);
		// Always four entries; a triangle reads only the first three.
		boolean[] linked = { v0Linked, v1Linked, v2Linked, v3Linked };

		JPanel[] blocks = new JPanel[n];
		JToggleButton[] vLinks = new JToggleButton[n];
		JComponent[] sides = new JComponent[n];
		for (int i = 0; i < n; i++) {
			blocks[i] = vertexBlock(i, fv[i], p[i], linked[i]);
			vLinks[i] = linkToggle("LinkV" + i, null, vlinkButtonSize, linked[i], null);
			// Example for a quad: side 3 runs from V3 to V0 because (3 + 1) % 4 = 0, so its toggle
			// shows linked only when both V3 and V0 are linked.
			sides[i] = linkToggle("Link" + i, null, linkButtonSize, linked[i] && linked[(i + 1) % n],
					linkedLineShow(surface, "r" + i));
		}
		// Arc sides: arc quads have arc 1 on V0-V1 and arc 2 on V2-V3, arc triangles the arc on V1-V2.
		if (surface instanceof ArcQuadSurface) {
			// The radius limit is half the chord between the arc's end vertices. For example, FV0
			// (0,0,0) and FV1 (6,8,0) are 10 apart, so the radius spinner runs from -5 to 5.
			ArcQuadSurface s = (ArcQuadSurface) surface;
			sides[0] = arcPanel("Arc1Link", arc1Linked, "ArcRadius1", s.getArcRadius1(), "ArcZ1", s.getArcZ1(),
					s.getFV0().distance(s.getFV1()) / 2.0, () -> DesCanvPickUtil.displayLinkedArc1ArcQuad());
			sides[2] = arcPanel("Arc2Link", arc2Linked, "ArcRadius2", s.getArcRadius2(), "ArcZ2", s.getArcZ2(),
					s.getFV2().distance(s.getFV3()) / 2.0, () -> DesCanvPickUtil.displayLinkedArc2ArcQuad());
		} else if (surface instanceof ArcTriSurface) {
			ArcTriSurface s = (ArcTriSurface) surface;
			sides[1] = arcPanel("ArcLink", arcLinked, "ArcRadius", s.getArcRadius(), "ArcZ", s.getArcZ(),
					s.getFV1().distance(s.getFV2()) / 2.0, () -> DesCanvPickUtil.displayLinkedArcArcTri());
		}

		// A centered surface keeps some corners as mirror images of others; those are not edited.
		if (quad && surface.isCenterX()) {
			setEnabledAll(blocks[1], false);
			setEnabledAll(blocks[2], false);
		} else if (quad && surface.isCenterY()) {
			setEnabledAll(blocks[0], false);
			setEnabledAll(blocks[1], false);
		} else if (!quad && (surface.isCenterX() || surface.isCenterY())) {
			setEnabledAll(blocks[1], false);
		}
		// In the full 2D view the y field of every corner is locked. findField returns null in a
		// mode that shows only the d Θ Φ row, since there is no y field to lock then.
		if (MainPanelDisplay.is2DFullView) {
			for (int i = 0; i < n; i++) {
				JTextField y = findField(blocks[i], "FV" + i + "Y");
				if (y != null)
					y.setEnabled(false);
			}
		}

		// The final branch covers arc triangles, the only kind left that floorVertices accepts.
		JComponent painter;
		if (surface instanceof QuadSurface)
			painter = new QuadSurfacePainter();
		else if (surface instanceof ArcQuadSurface)
			painter = new ArcQuadSurfacePainter();
		else if (surface instanceof TriSurface)
			painter = new TriSurfacePainter();
		else
			painter = new ArcTriSurfacePainter();
		painter.setOpaque(false);
		painter.setPreferredSize(new Dimension(140, 110));

		// On a quad the V0 and V3 blocks sit on top with side 3 between their vertex toggles. A
		// triangle has V0 alone on top and no side 3; sides 0 and 2 stand west and east.
		if (quad)
			add(column(row(blocks[0], null, blocks[3]), row(vLinks[0], sides[3], vLinks[3])), BorderLayout.NORTH);
		else
			add(column(row(null, blocks[0], null), row(null, vLinks[0], null)), BorderLayout.NORTH);
		// The vertex toggles sit between their block and the painter: above the bottom blocks and
		// below the top ones.
		add(column(row(vLinks[1], sides[1], vLinks[2]), row(blocks[1], null, blocks[2])), BorderLayout.SOUTH);
		add(column(sides[0]), BorderLayout.WEST);
		add(column(sides[2]), BorderLayout.EAST);
		add(painter, BorderLayout.CENTER);
	}

	/**
	 * Fields of one corner for the edit mode: x y z (FVnX..) go to the coordinate handler, d Θ Φ
	 * (FVnD, FVnH, FVnV) to the polar handler. DISTANCE_V_ANGLE shows d, y and Φ; the two combined
	 * modes show both rows, with Θ read only in XYZ_DISTANCE_V_ANGLE.
	 */
	JPanel vertexBlock(int i, Point3d fv, Polar p, boolean linked) {
		// Each row call adds a label line and then a field line, moving cons.gridy on by two, so
		// the rows stack in call order.
		int mode = SurfaceEditOption.EDIT_MODE;
		JPanel block = new JPanel(new GridBagLayout());
		block.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridy = 0;
		// Example: BOTH shows x y z and then d Θ Φ, COORDINATE shows only x y z, and
		// DISTANCE_V_ANGLE shows only d y Φ.
		if (mode == SurfaceEditOption.COORDINATE || mode == SurfaceEditOption.BOTH
				|| mode == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE)
			vertexRow(block, cons, i, new String[] { "x", "y", "z" }, "XYZ", new double[] { fv.x, fv.y, fv.z }, linked);
		if (mode == SurfaceEditOption.DISTANCE_V_ANGLE)
			vertexRow(block, cons, i, new String[] { "d", "y", "\u03A6" }, "DYV", new double[] { p.d, fv.y, p.v }, linked);
		else if (mode != SurfaceEditOption.COORDINATE)
			vertexRow(block, cons, i, new String[] { "d", "\u0398", "\u03A6" }, "DHV", new double[] { p.d, p.h, p.v }, linked);
		return block;
	}

	void vertexRow(JPanel block, GridBagConstraints cons, int i, String[] labels, String axes, double[] values, boolean linked) {
		for (int k = 0; k < 3; k++) {
			cons.gridx = k;
			cons.insets = new Insets(0, 0, 2, 0);
			block.add(new JLabel(labels[k]), cons);
		}
		cons.gridy++;
		for (int k = 0; k < 3; k++) {
			// axes holds one letter per column. A letter found in "XYZ" makes a Cartesian field,
			// so in DYV the middle y field goes to the coordinate handler while d and Φ go to the
			// polar handler.
			char axis = axes.charAt(k);
			boolean cartesian = "XYZ".indexOf(axis) >= 0;
			// The name is FV plus the vertex index plus the column letter, for example FV2D for
			// the distance of V2 or FV0Y for the y of V0.
			JTextField field = textField("FV" + i + axis, "" + values[k],
					cartesian ? floorCoordsEditHandler : polarCoordsEditHandler);
			field.setPreferredSize(coordDimension);
			// Linked corners are orange in every row. Unlinked polar fields are grey, which sets
			// them apart from the Cartesian ones.
			if (linked) {
				field.setBackground(Color.orange);
				field.setForeground(Color.black);
			} else if (!cartesian) {
				field.setBackground(new Color(232, 232, 232));
				field.setForeground(new Color(80, 80, 80));
			}
			if (axis == 'H' && SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE)
				field.setEnabled(false);
			// Cartesian menus call the point V0..V3 and polar menus P0..P3, with the column letter
			// as the axis; for example, the items of FV1X include CopyV1X.
			if (cartesian)
				pointMenu(field, copyPasteHandler, "V" + i, "" + axis, false);
			else
				pointMenu(field, copyPasteHandlerPolar, "P" + i, "" + axis, false);
			cons.gridx = k;
			cons.insets = new Insets(0, 0, 0, 0);
			block.add(field, cons);
		}
		cons.gridy++;
	}

	/** Arc toggle with the arc radius (limited to half the chord) and arc z spinners below it. */
	JPanel arcPanel(String toggleName, boolean linked, String radiusName, Double radius,
			String zName, Double z, double maxRadius, Runnable show) {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridwidth = 2;
		panel.add(linkToggle(toggleName, null, linkButtonSize, linked, show), cons);
		// The stored value is clamped into range before the model is built, since
		// SpinnerNumberModel rejects a value outside its bounds; null counts as 0. Example: a
		// radius of 7 with a limit of 5 shows 5, and the surface keeps 7 until it is edited.
		double r = Math.max(-maxRadius, Math.min(maxRadius, radius == null ? 0 : radius.doubleValue()));
		// The arc z is clamped the same way to -180..180, in steps of 1.
		double zValue = Math.max(-180, Math.min(180, z == null ? 0 : z.doubleValue()));
		JSpinner rSpinner = spinner(radiusName, new SpinnerNumberModel(r, -maxRadius, maxRadius, 0.1));
		JSpinner zSpinner = spinner(zName, new SpinnerNumberModel(zValue, -180.0, 180.0, 1.0));
		// An arc following a linked revolve surface takes its shape from that surface.
		rSpinner.setEnabled(!linked);
		zSpinner.setEnabled(!linked);
		cons.gridwidth = 1;
		cons.gridy = 1;
		panel.add(new JLabel("r "), cons);
		panel.add(rSpinner, cons);
		cons.gridy = 2;
		panel.add(new JLabel("z "), cons);
		panel.add(zSpinner, cons);
		return panel;
	}

	/** Hover action that shows the linked side rN of the selected surface in the 3D view. */
	static Runnable linkedLineShow(final Surface surface, final String side) {
		// Returns the DesCanvPickUtil display call that matches the surface's kind. Any kind not
		// matched above gets the arc triangle call.
		if (surface instanceof QuadSurface)
			return () -> DesCanvPickUtil.displayLinkedLineQuadSurface(side);
		if (surface instanceof ArcQuadSurface)
			return () -> DesCanvPickUtil.displayLinkedLineArcQuadSurface(side);
		if (surface instanceof TriSurface)
			return () -> DesCanvPickUtil.displayLinkedLineTriSurface(side);
		return () -> DesCanvPickUtil.displayLinkedLineArcTriSurface(side);
	}

	// ---------------------------------------------------------------------------------------
	// Circle, revolve and extrude surfaces
	// ---------------------------------------------------------------------------------------

	void buildCircleSurface(CircleSurface surface) {
		// The center fields go to the general floor handler under the names CircleCenterX,
		// CircleCenterY and CircleCenterZ; radius and sectors are spinners answered by
		// stateChanged.
		JPanel form = form();
		Point3d center = surface.getCenter();
		circleX = optionField("CircleCenterX", "" + center.x);
		circleY = optionField("CircleCenterY", "" + center.y);
		circleZ = optionField("CircleCenterZ", "" + center.z);
		if (MainPanelDisplay.is2DFullView)
			circleY.setEnabled(false);
		JButton centerButton = button("CenterCircleSurface", "Center", "Move the center to (0, 0, 0)");
		formRow(form, 0, new JLabel("Center"), new JLabel("x"), circleX, new JLabel("y"), circleY, new JLabel("z"), circleZ, centerButton);

		double r = surface.getRadius();
		// The range is widened to take in the current value, so a stored radius outside
		// minRadius..maxRadius still builds a valid model. Example: a maxRadius of 50 and a radius
		// of 60 give an upper bound of 60.
		circleRadius = spinner("CircleRadius", new SpinnerNumberModel(r, Math.min(CircleSurface.minRadius, r),
				Math.max(CircleSurface.maxRadius, r), 0.1));
		int sectors = surface.getNumSectors();
		// The sector count gets the same widening, with integer steps of 1.
		JSpinner sectorSpinner = spinner("CircleSectors", new SpinnerNumberModel(sectors,
				Math.min(CircleSurface.minNumSectors, sectors), Math.max(CircleSurface.maxNumSectors, sectors), 1));
		formRow(form, 1, new JLabel("Radius"), circleRadius, new JLabel("Sectors"), sectorSpinner);

		// The three control points in the colours of their markers in the 3D view.
		Color[] colors = { new Color(98, 183, 255), Color.yellow, Color.red };
		circlePointLabels = new JLabel[3];
		formRow(form, 2, new JLabel("Control Points"));
		for (int i = 0; i < 3; i++) {
			CirclePanel dot = new CirclePanel(colors[i], true);
			dot.setOpaque(false);
			dot.setPreferredSize(new Dimension(12, 12));
			circlePointLabels[i] = new JLabel();
			// Grid rows 3 to 5 hold one colour marker and one coordinate label each.
			formRow(form, 3 + i, dot, circlePointLabels[i]);
		}
		setCirclePointLabels(surface);
		add(form, BorderLayout.NORTH);
	}

	void setCirclePointLabels(CircleSurface surface) {
		// Stops at the shorter of the three labels and the point list, so a list with fewer than
		// three points leaves the later labels empty.
		for (int i = 0; i < circlePointLabels.length && i < surface.getControlPoints().size(); i++) {
			Point3d cp = surface.getControlPoints().get(i);
			circlePointLabels[i].setText("(" + cp.x + ", " + cp.y + ", " + cp.z + ")");
		}
	}

	/** Brings the center fields, radius and point list up to date after the circle has moved. */
	public void updateCircleSurfacePanel(CircleSurface surface) {
		// Does nothing when no circle form is shown or the circle is not the selected surface.
		if (circleX == null || surface != DesignRoomFloorPanel.selectedSurface)
			return;
		circleX.setText("" + surface.getCenter().x);
		circleY.setText("" + surface.getCenter().y);
		circleZ.setText("" + surface.getCenter().z);
		// setSpinnerValue writes the radius without setting off stateChanged again.
		setSpinnerValue(circleRadius, surface.getRadius());
		setCirclePointLabels(surface);
	}

	void buildRevolveSurface(RevolveSurface surface) {
		JPanel form = form();
		// combo() selects the current count and direction before it attaches the handler, so
		// building the form fires no count or direction change.
		JComboBox<String> numPoints = combo("RevolveNumPoints", NUM_POINTS, "" + surface.getControlPoints().size());
		JComboBox<String> direction = combo("RevolveDirection", DIRECTIONS, DIRECTIONS[surface.getRevolveDirection()]);
		formRow(form, 0, new JLabel("# of Points"), numPoints, new JLabel("Direction"), direction);

		roAngle = optionField("RevolveAngle", "" + surface.getAngleInDegrees());
		// The radius spinner is enabled only while the surface is locked; the Lock toggle beside
		// it goes to the floor handler.
		JSpinner radius = spinner("RevolveRadius", new SpinnerNumberModel(surface.getRadius(), 0.0, Double.MAX_VALUE, 0.1));
		radius.setEnabled(surface.isLocked());
		revRadiusMap.put("radius", radius);
		JToggleButton lock = new JToggleButton("Lock");
		lock.setName("Lock");
		lock.setSelected(surface.isLocked());
		lock.addActionListener(floorSurfaceEditHandler);
		formRow(form, 1, new JLabel("Angle"), roAngle, new JLabel("Radius"), radius, lock);

		Point3d rotationPoint = surface.getRotationPoint();
		JTextField rotationX = optionField("RotationPointX", "" + rotationPoint.x);
		JTextField rotationY = optionField("RotationPointY", "" + rotationPoint.y);
		if (MainPanelDisplay.is2DFullView)
			rotationY.setEnabled(false);
		JCheckBox moveAll = new JCheckBox("Move Surface");
		moveAll.setName("OffsetRevSurface");
		moveAll.setOpaque(false);
		// The box shows the static moveAllRevSurface, so its state carries over from one rebuild
		// to the next.
		moveAll.setSelected(moveAllRevSurface);
		moveAll.addActionListener(floorSurfaceEditHandler);
		formRow(form, 2, new JLabel("Rotation Point"), new JLabel("x"), rotationX, new JLabel("y"), rotationY, moveAll);

		linkLButton = linkToggle("LinkLRevolve", "L", null, surface.hasLink("L"), () -> DesCanvPickUtil.displayLinkedLineExtrudeSurface("L"));
		linkRButton = linkToggle("LinkRRevolve", "R", null, surface.hasLink("R"), () -> DesCanvPickUtil.displayLinkedLineExtrudeSurface("R"));
		formRow(form, 3, new JLabel("Link"), linkLButton, linkRButton,
				button("RevolveExplode", "Explode", "Break the surface into Quad Surfaces"));
		add(form, BorderLayout.NORTH);

		// The grid is added empty and panelHelper fills it afterwards, so the field must be set
		// before the helper runs. The control point rows come first, then the link buttons.
		revolveCtrlPointPanel = new JPanel(new GridBagLayout());
		add(revolveCtrlPointPanel, BorderLayout.CENTER);
		panelHelper.updateRevolveCtrlPointPanel(surface);
		panelHelper.updateRevolveLinkCButtons(surface);
	}

	void buildExtrudeSurface(ExtrudeSurface surface) {
		JPanel form = form();
		JComboBox<String> numPoints = combo("NumPoints", NUM_POINTS, "" + surface.getControlPoints().size());
		JComboBox<String> direction = combo("ExtrudeDirection", DIRECTIONS, DIRECTIONS[surface.getExtrudeDirection()]);
		formRow(form, 0, new JLabel("# of Points"), numPoints, new JLabel("Direction"), direction);

		JTextField topDim = optionField("TopDimension", "" + surface.getTopDimension());
		bottomDim = optionField("BottomDimension", "" + surface.getBottomDimension());
		// Bottom is edited only while top and bottom are unlinked; the toggle's icon and selection
		// show the same state.
		bottomDim.setEnabled(!surface.isTopBottomLinked());
		JToggleButton linkTopBottom = new JToggleButton(surface.isTopBottomLinked() ? Icons.linkedIcon2 : Icons.unlinkedIcon2);
		linkTopBottom.setName("LinkTopBottom");
		linkTopBottom.setSelected(surface.isTopBottomLinked());
		linkTopBottom.addActionListener(floorSurfaceEditHandler);
		formRow(form, 1, new JLabel("Top"), topDim, linkTopBottom, new JLabel("Bottom"), bottomDim);

		linkLButton = linkToggle("LinkLExtrude", "L", null, surface.hasLink("L"), () -> DesCanvPickUtil.displayLinkedLineRevolveSurface("L"));
		linkRButton = linkToggle("LinkRExtrude", "R", null, surface.hasLink("R"), () -> DesCanvPickUtil.displayLinkedLineRevolveSurface("R"));
		formRow(form, 2, new JLabel("Link"), linkLButton, linkRButton,
				button("Explode", "Explode", "Break the surface into Quad Surfaces"));
		add(form, BorderLayout.NORTH);

		// Same order as for revolve surfaces: the field is set, then the helper fills the points
		// and then the link buttons.
		extrudeCtrlPointPanel = new JPanel(new GridBagLayout());
		add(extrudeCtrlPointPanel, BorderLayout.CENTER);
		panelHelper.updateExtrudeCtrlPointPanel(surface);
		panelHelper.updateExtrudeLinkCButtons(surface);
	}

	/**
	 * Applies a new control point count chosen in RevolveNumPoints, after the edit handler has
	 * tried it on a copy and queued the undo entry. The Bezier form is dropped, since its curve no
	 * longer matches the profile, and links to the old points are removed.
	 */
	public void updateRevolvePoints(String strNum) {
		// The cast assumes a revolve surface is selected, which holds while RevolveNumPoints is
		// shown. strNum comes from NUM_POINTS, so it parses to a count from 2 to 6.
		RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
		surface.setBezierCurveUsed(false);
		surface.addRemoveControlPoints(Integer.parseInt(strNum));
		try {
			surface.createMicroSurfaces(false, false, false);
		} catch (Exception ex) {
		}
		// Links are removed after the micro surfaces are rebuilt and before the mirrors take the
		// new shape.
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		// The rebuild shows the new number of point rows, and no field takes focus.
		refresh(null);
	}

	/** Applies a new control point count chosen in NumPoints; the handler has queued the undo entry. */
	public void updateExtrudePoints(String strNum) {
		ExtrudeSurface surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
		// Same order as for revolve surfaces, except that there is no Bezier form to drop.
		surface.addRemoveControlPoints(Integer.parseInt(strNum));
		surface.createMicroSurfaces();
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		refresh(null);
	}

	// ---------------------------------------------------------------------------------------
	// Spinners: arc radius and z, circle radius and sectors, revolve radius
	// ---------------------------------------------------------------------------------------

	public void stateChanged(ChangeEvent e) {
		// Every spinner built by spinner() reports here, and its name together with the kind of
		// the selected surface decides what changes. setSpinnerValue detaches this listener while
		// it writes, so updates made in code never come back through here.
		JSpinner spinner = (JSpinner) e.getSource();
		double val = ((Number) spinner.getValue()).doubleValue();
		String name = spinner.getName();
		Surface surface = DesignRoomFloorPanel.selectedSurface;
		if (surface == null)
			return;
		if (surface instanceof ArcQuadSurface || surface instanceof ArcTriSurface) {
			Double current = arcValue(surface, name);
			// An equal value returns at once, so a spinner put back to its stored value queues no
			// undo entry.
			if (current != null && current.doubleValue() == val)
				return;
			ActionObject aObj;
			if (name.startsWith("ArcZ")) {
				// Height changes record the old value only: [floor name, surface ID, old z].
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(surface.getFloorName());
				actionInfo.add(new Integer(surface.getID().intValue()));
				actionInfo.add(new Double(current == null ? 0 : current.doubleValue()));
				// An arc triangle uses ArcTriArcZ. An arc quad takes the rest of the spinner name:
				// "ArcZ2".substring(3) is "Z2", which gives ArcQuadArcZ2.
				aObj = new ActionObject(surface instanceof ArcTriSurface ? "ArcTriArcZ" : "ArcQuadArc" + name.substring(3));
				aObj.setActionInfo(actionInfo);
				DesignPanelDisplayUtil.addCLMsg("Arc Height Change");
			} else {
				DesignRoomFloorUtil.clearSavedSurfaceList();
				// A radius change copies the whole surface for undo. "ArcRadius1".substring(9) is
				// "1", which gives ArcQuadArcR1.
				aObj = new ActionObject(surface instanceof ArcTriSurface ? "ArcTriArcR" : "ArcQuadArcR" + name.substring(9));
				aObj.setActionInfo(DesignRoomFloorUtil.getCopySurface(surface));
				DesignPanelDisplayUtil.addCLMsg("Arc Radius Change");
			}
			// The entry is queued before the value is applied, so it records the state from before
			// the change.
			Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
			setArcValue(surface, name, new Double(val));
		} else if (surface instanceof CircleSurface) {
			CircleSurface circle = (CircleSurface) surface;
			if (name.equals("CircleRadius")) {
				if (val == circle.getRadius())
					return;
				// A radius the circle cannot take is refused with a dialog, and the spinner is put
				// back without a second event.
				if (!circle.isUpdateRadiusPossible(val)) {
					JOptionPane.showMessageDialog(Main.frame, "The circle cannot be built with this radius.");
					setSpinnerValue(spinner, circle.getRadius());
					return;
				}
				queueCopy(circle, "CircleSurfaceRadiusChange", "Radius Change");
				circle.updateRadius(val);
			} else {
				// The sector spinner reports a double, and the cast to int compares it with the
				// stored count.
				if ((int) val == circle.getNumSectors())
					return;
				queueCopy(circle, "CircleSurfaceNSectorsChange", "Number of Sectors Change");
				circle.setNumSectors((int) val);
				// The points are recomputed after the new count is set, since they depend on it.
				circle.computePoints();
			}
			// Both branches end the same way: polar values are recomputed, the circle is redrawn,
			// its mirrors take the new shape and the visible fields are updated.
			circle.updatePolar();
			drawSurface(circle, true);
			SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(circle);
			updateCircleSurfacePanel(circle);
		} else if (surface instanceof RevolveSurface) {
			updateRevolveRadius((RevolveSurface) surface, spinner, val);
		}
	}

	/**
	 * Sets the revolve radius, the plan distance from the rotation point to the last control
	 * point, by moving the rotation point along its line through that point. The rotation point
	 * may not come to lie between the control points.
	 */
	void updateRevolveRadius(RevolveSurface surface, JSpinner spinner, double val) {
		double current = surface.getRadius();
		if (val == current)
			return;
		List<Point3d> controlPoints = surface.getControlPoints();
		Point3d last = controlPoints.get(controlPoints.size() - 1);
		Point3d rotationPoint = surface.getRotationPoint();
		// Example: last point (0,0), rotation point (3,4), current radius 5 and new radius 10 give
		// newPoint (0 + 3·10/5, 0 + 4·10/5) = (6, 8), twice as far along the same line. z stays
		// the rotation point's.
		Point3d newPoint = new Point3d(last.x + (rotationPoint.x - last.x) * val / current,
				last.y + (rotationPoint.y - last.y) * val / current, rotationPoint.z);
		Util.twoPrecision(newPoint);
		// A zero radius leaves no line to move along.
		if (val <= 0 || current == 0 || UpdateVertexUtil.isPointInBetween(controlPoints, newPoint)) {
			JOptionPane.showMessageDialog(Main.frame, "Rotation Point Cannot Pass Control Point");
			setSpinnerValue(spinner, current);
			return;
		}
		// The copy is queued before rotationPoint.set, which changes the surface's own point in
		// place.
		queueCopy(surface, "RotationPointChange", "Rotation Point Change");
		rotationPoint.set(newPoint);
		// A Bezier profile is updated from the moved rotation point; otherwise the micro surfaces
		// are rebuilt.
		if (surface.isBezierCurveUsed()) {
			surface.updateRotationPointBezier();
			surface.updateSurfaceList();
		} else {
			try {
				surface.createMicroSurfaces(false, false, false);
			} catch (Exception ex) {
			}
		}
		// Mirrors take the new shape first, then linked surfaces follow, and the rebuild shows the
		// new radius.
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		refresh(null);
	}

	/**
	 * Maps a spinner name to the stored arc value. For arc triangles any name other than ArcZ
	 * reads the radius; for arc quads any unmatched name reads ArcRadius2. A surface that is not
	 * an arc triangle is cast to an arc quad, and a null result is handled by stateChanged.
	 */
	static Double arcValue(Surface surface, String name) {
		if (surface instanceof ArcTriSurface) {
			ArcTriSurface s = (ArcTriSurface) surface;
			return name.equals("ArcZ") ? s.getArcZ() : s.getArcRadius();
		}
		ArcQuadSurface s = (ArcQuadSurface) surface;
		if (name.equals("ArcZ1"))
			return s.getArcZ1();
		if (name.equals("ArcZ2"))
			return s.getArcZ2();
		return name.equals("ArcRadius1") ? s.getArcRadius1() : s.getArcRadius2();
	}

	/**
	 * Gives the named arc value to the surface and to its mirror and symmetry copies, which take
	 * their corners but not their arc values from it, and redraws them all.
	 */
	void setArcValue(Surface surface, String name, Double val) {
		// mirrorChain leaves out the surface itself, so putting it at the front gives the edited
		// surface first in the loop.
		List<Surface> copies = mirrorChain(surface);
		copies.add(0, surface);
		for (Surface s : copies) {
			Double v = new Double(val.doubleValue());
			if (s instanceof ArcTriSurface) {
				if (name.equals("ArcZ"))
					((ArcTriSurface) s).setArcZ(v);
				else
					((ArcTriSurface) s).setArcRadius(v);
			} else if (s instanceof ArcQuadSurface) {
				ArcQuadSurface q = (ArcQuadSurface) s;
				if (name.equals("ArcZ1"))
					q.setArcZ1(v);
				else if (name.equals("ArcZ2"))
					q.setArcZ2(v);
				else if (name.equals("ArcRadius1"))
					q.setArcRadius1(v);
				else
					q.setArcRadius2(v);
			}
			// Only the edited surface redraws speakers; its copies pass false.
			drawSurface(s, s == surface);
		}
		// The visible spinner is written only when the edited surface is the one on screen.
		if (surface == DesignRoomFloorPanel.selectedSurface) {
			JSpinner spinner = findSpinner(this, name);
			if (spinner != null)
				setSpinnerValue(spinner, val.doubleValue());
		}
	}

	/**
	 * No undo entry is queued on this path, unlike a spinner edit; the value still goes to every
	 * copy and to the visible spinner.
	 */
	public void updateArcQuadZ1(ArcQuadSurface surface, Double val) {
		setArcValue(surface, "ArcZ1", val);
	}

	public void updateArcQuadZ2(ArcQuadSurface surface, Double val) {
		setArcValue(surface, "ArcZ2", val);
	}

	public void updateArcTriZ(ArcTriSurface surface, Double val) {
		setArcValue(surface, "ArcZ", val);
	}

	/** Mirror, symmetry and their partners, in the order SurfaceMirrorUtil walks them. */
	static List<Surface> mirrorChain(Surface surface) {
		// Walks at most six surfaces: the mirror, its symmetry and that one's mirror, then the
		// symmetry, its mirror and that one's symmetry. A link that is flagged but null ends its
		// branch.
		List<Surface> chain = new ArrayList<Surface>();
		if (surface.hasMirror() && surface.getMirror() != null) {
			Surface m = surface.getMirror();
			chain.add(m);
			if (m.hasSymmetry() && m.getSymmetry() != null) {
				chain.add(m.getSymmetry());
				if (m.getSymmetry().hasMirror() && m.getSymmetry().getMirror() != null)
					chain.add(m.getSymmetry().getMirror());
			}
		}
		if (surface.hasSymmetry() && surface.getSymmetry() != null) {
			Surface s = surface.getSymmetry();
			chain.add(s);
			if (s.hasMirror() && s.getMirror() != null) {
				chain.add(s.getMirror());
				if (s.getMirror().hasSymmetry() && s.getMirror().getSymmetry() != null)
					chain.add(s.getMirror().getSymmetry());
			}
		}
		// A path can lead back to the starting surface; List.remove drops its first occurrence.
		chain.remove(surface);
		return chain;
	}

	/**
	 * Does not look inside spinners, whose editors hold their own components. Names are matched
	 * exactly, unlike in findField.
	 */
	static JSpinner findSpinner(Container container, String name) {
		for (Component c : container.getComponents()) {
			if (c instanceof JSpinner && name.equals(c.getName()))
				return (JSpinner) c;
			if (c instanceof Container && !(c instanceof JSpinner)) {
				JSpinner found = findSpinner((Container) c, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Sets a spinner without reporting the change back to this panel. */
	void setSpinnerValue(JSpinner spinner, double val) {
		spinner.removeChangeListener(this);
		// The value is boxed to the model's current number type, so an integer model keeps integer
		// values: 12.0 becomes Integer 12.
		if (spinner.getModel() instanceof SpinnerNumberModel && ((SpinnerNumberModel) spinner.getModel()).getNumber() instanceof Integer)
			spinner.setValue(new Integer((int) val));
		else
			spinner.setValue(new Double(val));
		spinner.addChangeListener(this);
	}

	/**
	 * The steps run in this order: the saved list is cleared, the surface is copied as the action
	 * info, the action is queued on ctrlZQueue and the message is shown. Callers run it before
	 * they change the surface, so the copy holds the old state.
	 */
	static void queueCopy(Surface surface, String action, String msg) {
		DesignRoomFloorUtil.clearSavedSurfaceList();
		ActionObject aObj = new ActionObject(action);
		aObj.setActionInfo(DesignRoomFloorUtil.getCopySurface(surface));
		Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg(msg);
	}

	/** Draws the surface at its floor's reference axis: rotated by its angle, shifted by its x and y. */
	static void drawSurface(Surface surface, boolean redrawSpeakers) {
		// The floor and its reference axis must both exist; refresh checks the floor first.
		// Example: an axis at (2, 3) with its angle gives a translation of (2, 3, 0) and a
		// rotation by that angle in radians.
		Floor floor = DesignRoomFloorPanel.floorMap.get(surface.getFloorName());
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(floor.getRefAxisName());
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		MsgHandler.getHandler().drawSurface(surface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
	}

	// ---------------------------------------------------------------------------------------
	// Rules used by the edit handlers
	// ---------------------------------------------------------------------------------------

	/**
	 * True when the first and last extrude control points lie on one vertical line (equal x and
	 * y), which the extrude surface cannot be built from. Edits made with Enter (fromFocusLost
	 * false) are told why; focus-loss edits are only put back, so no dialog opens while focus is
	 * moving.
	 */
	public static boolean isVertical(Point3d firstPoint, Point3d lastPoint, boolean fromFocusLost) {
		List<Point3d> ends = new ArrayList<Point3d>();
		ends.add(firstPoint);
		ends.add(lastPoint);
		// Only the first and last points are checked, passed as a two-point list; a failed check
		// means vertical.
		boolean vertical = !UpdateVertexUtil.isUpdateExtrudeCoordPossible(ends);
		if (vertical && !fromFocusLost)
			JOptionPane.showMessageDialog(Main.frame, "First and last control points cannot be vertical.");
		return vertical;
	}

	/** Whether control point idx of the revolve surface may take the x value. */
	public static boolean isUpdateCoordPossibleX(int idx, double value, RevolveSurface surface) {
		// The edit is tried on a copy of the point with x replaced; the surface's point is not
		// touched.
		Point3d newPoint = Util.getCopyPoint(surface.getControlPoints().get(idx));
		newPoint.x = value;
		return isRevPointPossible(idx, newPoint, surface);
	}

	/**
	 * The same as the x check, with y replaced instead.
	 */
	public static boolean isUpdateCoordPossibleY(int idx, double value, RevolveSurface surface) {
		Point3d newPoint = Util.getCopyPoint(surface.getControlPoints().get(idx));
		newPoint.y = value;
		return isRevPointPossible(idx, newPoint, surface);
	}

	/** A z edit moves the point along the revolve axis, as the edit handler applies it. */
	public static boolean isUpdateCoordPossibleZ(int idx, double value, RevolveSurface surface) {
		Point3d oldPoint = surface.getControlPoints().get(idx);
		Point3d newPoint = Util.getCopyPoint(oldPoint);
		Vector3d axis = surface.getAxis();
		// Example: axis (1, 0, 2) and z moving from 4 to 6 give zOffset 2 / 2 = 1, so x grows by 1
		// and y by 0.
		double zOffset = (value - oldPoint.z) / axis.z;
		if (zOffset != 0) {
			newPoint.x += zOffset * axis.x;
			newPoint.y += zOffset * axis.y;
		}
		newPoint.z = value;
		// An axis lying flat gives no finite move along it.
		if (Double.isNaN(newPoint.x + newPoint.y) || Double.isInfinite(newPoint.x + newPoint.y))
			return false;
		return isRevPointPossible(idx, newPoint, surface);
	}

	/**
	 * The moved point is refused when the rotation point would then lie between the control
	 * points, or when a copy of the surface with the point moved cannot be built.
	 */
	static boolean isRevPointPossible(int idx, Point3d newPoint, RevolveSurface surface) {
		// A new list holds the moved point, so the surface's own list is unchanged. The rotation
		// point is tested against this list first.
		List<Point3d> newPoints = new ArrayList<Point3d>(surface.getControlPoints());
		newPoints.set(idx, newPoint);
		if (UpdateVertexUtil.isPointInBetween(newPoints, surface.getRotationPoint()))
			return false;
		DesignRoomFloorUtil.clearSavedSurfaceList();
		// The saved list is cleared before the copy is made, as in queueCopy. The build test then
		// runs on the copy, given its own copy of the moved point.
		RevolveSurface copySurface = (RevolveSurface) DesignRoomFloorUtil.getCopySurface(surface);
		return UpdateVertexUtil.isRevUpdatePossible(copySurface, copySurface.getControlPoints().get(idx),
				Util.getCopyPoint(newPoint), idx);
	}

	// ---------------------------------------------------------------------------------------
	// Linking
	// ---------------------------------------------------------------------------------------

	/** A vertex picked in the 3D view: the selected vertex or control point is linked to it. */
	public void linkVertex(String floorName, Integer surfaceID, String vertexName) {
		LinkVertexUtil.linkVertex(floorName, surfaceID, vertexName);
	}

	/**
	 * A side picked in the 3D view. Extrude and revolve sides (L, R) link the selected extrude or
	 * revolve side, a revolve front (F) links the selected arc, and a side of a quad, triangle or
	 * arc surface (rN), or of a revolve or extrude surface, links the selected side rN.
	 */
	public void linkSide(String floorName, Integer surfaceID, String sideName) {
		// Picks on an unknown floor or surface, or with nothing selected, are ignored.
		Surface surface = DesignRoomFloorPanel.selectedSurface;
		Map<Integer, Surface> surfaceMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
		Surface linkedSurface = surfaceMap == null ? null : surfaceMap.get(surfaceID);
		if (surface == null || linkedSurface == null || sideName == null)
			return;
		// A pending selection decides first: the L/R toggles, then the arc toggles. A pick that
		// fits no pair inside those branches does nothing and does not fall through to linkEdge.
		if (leftLinkSelected || rightLinkSelected) {
			if (surface instanceof RevolveSurface && linkedSurface instanceof ExtrudeSurface)
				LinkSideUtilHelper.linkRevolveToExtrude((RevolveSurface) surface, (ExtrudeSurface) linkedSurface, sideName);
			else if (surface instanceof ExtrudeSurface && linkedSurface instanceof RevolveSurface)
				LinkSideUtilHelper.linkExtrudeToRevolve((ExtrudeSurface) surface, (RevolveSurface) linkedSurface, sideName);
		} else if (arcLinkSelected || arc1LinkSelected || arc2LinkSelected) {
			if (surface instanceof ArcQuadSurface && linkedSurface instanceof RevolveSurface)
				LinkSideUtil.linkArc((ArcQuadSurface) surface, (RevolveSurface) linkedSurface);
			else if (surface instanceof ArcTriSurface && linkedSurface instanceof RevolveSurface)
				LinkSideUtil.linkArc((ArcTriSurface) surface, (RevolveSurface) linkedSurface);
		} else if (surface instanceof QuadSurface && linkedSurface instanceof RevolveSurface) {
			LinkSideUtilHelper.linkQuadToRevolve((QuadSurface) surface, (RevolveSurface) linkedSurface, sideName);
		} else if (surface instanceof QuadSurface && linkedSurface instanceof ExtrudeSurface) {
			LinkSideUtilHelper.linkQuadToExtrude((QuadSurface) surface, (ExtrudeSurface) linkedSurface, sideName);
		} else {
			// Every other pairing, such as two quads or a triangle and an arc quad, moves corners
			// through linkEdge.
			linkEdge(surface, linkedSurface, sideName);
		}
	}

	/**
	 * Moves the selected side rN of the surface onto side sideName of linkedSurface and links the
	 * two pairs of vertices both ways. A vertex name the two sides share is paired with itself;
	 * sides sharing no name are joined in opposite directions. The side as it was is queued for
	 * undo as a "LinkSide" action.
	 */
	void linkEdge(Surface surface, Surface linkedSurface, String sideName) {
		Point3d[] from = floorVertices(surface);
		Point3d[] to = floorVertices(linkedSurface);
		boolean[] selected = { r0Selected, r1Selected, r2Selected, r3Selected };
		int side = -1;
		// The search stops at the first selected side.
		for (int i = 0; i < selected.length && side < 0; i++) {
			if (selected[i])
				side = i;
		}
		// Nothing is linked when either surface has no corner list, no side is selected, the side
		// does not exist on the surface (r3 on a triangle), or the picked name is not r followed
		// by one character.
		if (from == null || to == null || side < 0 || side >= from.length || sideName.length() != 2
				|| Character.toLowerCase(sideName.charAt(0)) != 'r')
			return;
		// Example: "r2" gives j = 2; any character that is not a digit in range fails the next
		// check.
		int j = sideName.charAt(1) - '0';
		if (j < 0 || j >= to.length)
			return;
		// Example: quad side 1 (V1–V2) picked onto quad side 3 (V3–V0) gives a1=1, a2=2, b1=3,
		// b2=0. No index matches, so b1 becomes 0 and b2 becomes 3: V1 goes to V0 and V2 to V3.
		// Side 1 onto side 1 keeps V1→V1 and V2→V2.
		int a1 = side, a2 = (side + 1) % from.length;
		int b1 = j, b2 = (j + 1) % to.length;
		if (a1 != b1 && a2 != b2) {
			b1 = b2;
			b2 = j;
		}
		// When no mirror is involved there is no question, and the link goes ahead.
		int choice = JOptionPane.YES_OPTION;
		if (LinkUtil.willMirrorBeInLink(surface, linkedSurface))
			choice = JOptionPane.showConfirmDialog(Main.frame, "Mirrored surfaces in the linked surfaces will have its mirrors cleared. Continue?", "Link Confirm", JOptionPane.YES_NO_OPTION);
		if (choice != JOptionPane.YES_OPTION)
			return;

		String from1 = "V" + a1, from2 = "V" + a2, to1 = "V" + b1, to2 = "V" + b2;
		// The link info is saved while the corners still hold their old points.
		LinkSideUtil.saveLinkEdgeInfo(surface, linkedSurface, from1, from2, to1, to2);
		// New points, so the undo record keeps the ones it saved.
		double zOffset = surface.isSeating() ? Audience.seatingHeight : Audience.standingHeight;
		setVertex(surface, a1, to[b1], zOffset);
		setVertex(surface, a2, to[b2], zOffset);

		// The mirror and symmetry state is saved before the call that, as the dialog warns, clears
		// mirrors in the link.
		LinkUtil.saveMirrorSymmetryState(surface);
		LinkUtil.removeMirrorSymmetryInLink();
		SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
		// Surfaces already linked to the moved corners follow them before the new links exist.
		SurfaceShapeChangeLinkUtil.linkingSide = true;
		// Exceptions are caught, so linkingSide is always set back to false afterwards.
		try {
			SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface);
		} catch (Exception exc) {
		}
		SurfaceShapeChangeLinkUtil.linkingSide = false;

		String floorName = surface.getFloorName();
		String linkedFloorName = linkedSurface.getFloorName();
		String[][] pairs = { { from1, to1 }, { from2, to2 } };
		// Each pair is linked both ways. A pair that is already linked is skipped, so a repeated
		// pick adds no duplicate links.
		for (String[] pair : pairs) {
			if (!LinkUtil.isLinked(surface, pair[0], linkedFloorName, "" + linkedSurface.getID(), pair[1])) {
				surface.linkVertex(pair[0], linkedFloorName, linkedSurface.getID(), pair[1]);
				linkedSurface.linkVertex(pair[1], floorName, surface.getID(), pair[0]);
			}
		}
		// The floor panel refreshes this editor, which rebuilds it with the new link state.
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
	}

	/** Floor points of a quad, arc quad, tri or arc tri surface in vertex order; null for others. */
	static Point3d[] floorVertices(Surface s) {
		// The order V0, V1, ... matches the side numbering, with side rN running from VN to the
		// next vertex.
		if (s instanceof QuadSurface) {
			QuadSurface q = (QuadSurface) s;
			return new Point3d[] { q.getFV0(), q.getFV1(), q.getFV2(), q.getFV3() };
		}
		if (s instanceof ArcQuadSurface) {
			ArcQuadSurface q = (ArcQuadSurface) s;
			return new Point3d[] { q.getFV0(), q.getFV1(), q.getFV2(), q.getFV3() };
		}
		if (s instanceof TriSurface) {
			TriSurface t = (TriSurface) s;
			return new Point3d[] { t.getFV0(), t.getFV1(), t.getFV2() };
		}
		if (s instanceof ArcTriSurface) {
			ArcTriSurface t = (ArcTriSurface) s;
			return new Point3d[] { t.getFV0(), t.getFV1(), t.getFV2() };
		}
		return null;
	}

	/**
	 * Covers the same kinds as floorVertices, but any other kind fails at the final cast, so call
	 * it only after floorVertices has returned non-null.
	 */
	static Polar[] polars(Surface s) {
		if (s instanceof QuadSurface) {
			QuadSurface q = (QuadSurface) s;
			return new Polar[] { q.getP0(), q.getP1(), q.getP2(), q.getP3() };
		}
		if (s instanceof ArcQuadSurface) {
			ArcQuadSurface q = (ArcQuadSurface) s;
			return new Polar[] { q.getP0(), q.getP1(), q.getP2(), q.getP3() };
		}
		if (s instanceof TriSurface) {
			TriSurface t = (TriSurface) s;
			return new Polar[] { t.getP0(), t.getP1(), t.getP2() };
		}
		ArcTriSurface t = (ArcTriSurface) s;
		return new Polar[] { t.getP0(), t.getP1(), t.getP2() };
	}

	/**
	 * Puts vertex i of the surface at a copy of the floor point, with its raised point zOffset
	 * above it and its polar point computed from the floor point.
	 */
	static void setVertex(Surface s, int i, Point3d point, double zOffset) {
		// Two copies: fv stays the floor point and v is raised. For example, a floor z of 0.5 with
		// an offset of 1.25 gives v.z 1.75.
		Point3d fv = Util.getCopyPoint(point);
		Point3d v = Util.getCopyPoint(point);
		v.z = Util.getTwoPrecision(fv.z + zOffset);
		Polar p = PolarUtil.getPolar(fv);
		// An index above the last vertex falls to the last branch, which is V3 for quads and V2
		// for triangles.
		if (s instanceof QuadSurface) {
			QuadSurface q = (QuadSurface) s;
			if (i == 0) { q.setFV0(fv); q.setV0(v); q.setP0(p); }
			else if (i == 1) { q.setFV1(fv); q.setV1(v); q.setP1(p); }
			else if (i == 2) { q.setFV2(fv); q.setV2(v); q.setP2(p); }
			else { q.setFV3(fv); q.setV3(v); q.setP3(p); }
		} else if (s instanceof ArcQuadSurface) {
			ArcQuadSurface q = (ArcQuadSurface) s;
			if (i == 0) { q.setFV0(fv); q.setV0(v); q.setP0(p); }
			else if (i == 1) { q.setFV1(fv); q.setV1(v); q.setP1(p); }
			else if (i == 2) { q.setFV2(fv); q.setV2(v); q.setP2(p); }
			else { q.setFV3(fv); q.setV3(v); q.setP3(p); }
		} else if (s instanceof TriSurface) {
			TriSurface t = (TriSurface) s;
			if (i == 0) { t.setFV0(fv); t.setV0(v); t.setP0(p); }
			else if (i == 1) { t.setFV1(fv); t.setV1(v); t.setP1(p); }
			else { t.setFV2(fv); t.setV2(v); t.setP2(p); }
		} else if (s instanceof ArcTriSurface) {
			ArcTriSurface t = (ArcTriSurface) s;
			if (i == 0) { t.setFV0(fv); t.setV0(v); t.setP0(p); }
			else if (i == 1) { t.setFV1(fv); t.setV1(v); t.setP1(p); }
			else { t.setFV2(fv); t.setV2(v); t.setP2(p); }
		}
	}

	// ---------------------------------------------------------------------------------------
	// Context menus and small builders
	// ---------------------------------------------------------------------------------------

	/**
	 * Copy/paste menu of an XYZ control point field of an extrude or revolve surface: point is
	 * "C1".."C6", axis "X", "Y" or "Z".
	 */
	public void assignRevolveExtrudeContextMenu(JTextField field, String point, String axis) {
		// controlPoints true adds the whole-profile copy and paste items and labels the
		// single-point items "Point".
		pointMenu(field, copyPasteHandler, point, axis, true);
	}

	/** The same for a polar control point field: point is "PC1".."PC6", axis "D", "H" or "V". */
	public void assignPolarRevolveExtrudeContextMenu(JTextField field, String point, String axis) {
		pointMenu(field, copyPasteHandlerPolar, point, axis, true);
	}

	/**
	 * Menu items are named Copy/Paste + point (whole point) and Copy/Paste + point + axis (one
	 * field), the names the copy-paste handlers dispatch on; control point menus also copy and
	 * paste the whole profile.
	 */
	void pointMenu(JTextField field, ActionListener handler, String point, String axis, boolean controlPoints) {
		// Example: point V1 with axis X gives CopyV1, PasteV1, CopyV1X and PasteV1X. A control
		// point C2 with axis Y gets CopyControlPoints and PasteControlPoints first.
		JPopupMenu menu = new JPopupMenu();
		if (controlPoints) {
			// The handler is compared by identity, so the polar whole-profile items are named only
			// when copyPasteHandlerPolar itself is passed in.
			String all = handler == copyPasteHandlerPolar ? "PolarControlPoints" : "ControlPoints";
			menu.add(menuItem("Copy Control Points", "Copy" + all, handler));
			menu.add(menuItem("Paste Control Points", "Paste" + all, handler));
		}
		String pointLabel = controlPoints ? "Point" : "Vertex";
		menu.add(menuItem("Copy " + pointLabel, "Copy" + point, handler));
		menu.add(menuItem("Paste " + pointLabel, "Paste" + point, handler));
		menu.add(menuItem("Copy Field", "Copy" + point + axis, handler));
		menu.add(menuItem("Paste Field", "Paste" + point + axis, handler));
		// clear() later finds and removes this listener by its type.
		field.addMouseListener(new ContextMenuListener(menu));
	}

	/**
	 * The name, not the label, is what the handler sees; the label is only shown.
	 */
	static JMenuItem menuItem(String label, String name, ActionListener handler) {
		JMenuItem item = new JMenuItem(label);
		item.setName(name);
		item.addActionListener(handler);
		return item;
	}

	/** A named field whose Enter and focus loss go to the given handler. */
	JTextField textField(String name, String text, Object handler) {
		// handler must implement both ActionListener and FocusListener, or the casts fail.
		// Recording the field in fields lets clear() detach it later.
		JTextField field = new JTextField(text);
		field.setName(name);
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.addActionListener((ActionListener) handler);
		field.addFocusListener((FocusListener) handler);
		fields.add(field);
		return field;
	}

	JTextField optionField(String name, String text) {
		// Option fields all report to floorSurfaceEditHandler and are a little wider than corner
		// fields.
		JTextField field = textField(name, text, floorSurfaceEditHandler);
		field.setPreferredSize(new Dimension(55, 21));
		return field;
	}

	JButton button(String name, String text, String tip) {
		JButton button = new JButton(text);
		button.setName(name);
		button.setToolTipText(tip);
		// Buttons report to the same handler as option fields, which tells them apart by name.
		button.addActionListener(floorSurfaceEditHandler);
		return button;
	}

	JComboBox<String> combo(String name, String[] items, String selected) {
		JComboBox<String> box = new JComboBox<String>(items);
		box.setName(name);
		// Selected before the handler is attached, since setSelectedItem fires an action event.
		box.setSelectedItem(selected);
		// From here on, every selection change reaches the handler under this name.
		box.addActionListener(floorSurfaceEditHandler);
		return box;
	}

	JSpinner spinner(String name, SpinnerNumberModel model) {
		JSpinner spinner = new JSpinner(model);
		spinner.setName(name);
		spinner.setPreferredSize(new Dimension(60, 21));
		// Every spinner reports to stateChanged, which tells them apart by this name.
		spinner.addChangeListener(this);
		return spinner;
	}

	/**
	 * A link toggle handled by the floor edit handler, shown selected while linked (a pending pick
	 * ends with every rebuild). show, if given, previews the linked side in the 3D view while the
	 * pointer is over a linked toggle.
	 */
	JToggleButton linkToggle(String name, String text, Dimension size, final boolean linked, final Runnable show) {
		// A null text gives an icon-only toggle, as used for corners and sides.
		final JToggleButton toggle = new JToggleButton(text, linked ? Icons.linkedIcon : Icons.unlinkedIcon);
		toggle.setName(name);
		if (size != null)
			toggle.setPreferredSize(size);
		toggle.setSelected(linked);
		toggle.addActionListener(floorSurfaceEditHandler);
		if (show != null) {
			toggle.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					// The preview needs two things: the toggle is still selected now, and the link
					// was present at build time. A toggle pressed after the build to start a pick
					// shows no preview.
					if (toggle.isSelected() && linked)
						show.run();
				}

				// Leaving clears all three kinds of previewed lines, whichever one was shown.
				public void mouseExited(MouseEvent e) {
					DesCanvPickUtil.clearLinkedLines();
					DesCanvPickUtil.clearExtrudeLinkedLines();
					DesCanvPickUtil.clearRevolveLinkedLines();
				}
			});
		}
		return toggle;
	}

	static JPanel form() {
		JPanel form = new JPanel(new GridBagLayout());
		form.setOpaque(false);
		return form;
	}

	/**
	 * Each row is its own left-aligned flow line in grid row row, anchored west, so the rows do
	 * not share column widths.
	 */
	static void formRow(JPanel form, int row, Component... components) {
		JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
		line.setOpaque(false);
		for (Component c : components)
			line.add(c);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridy = row;
		cons.anchor = GridBagConstraints.WEST;
		form.add(line, cons);
	}

	/**
	 * center is wrapped in a centered flow panel so it keeps its preferred size instead of
	 * stretching across the row; west and east keep their preferred widths.
	 */
	static JPanel row(Component west, Component center, Component east) {
		JPanel row = new JPanel(new BorderLayout());
		row.setOpaque(false);
		if (west != null)
			row.add(west, BorderLayout.WEST);
		if (center != null) {
			JPanel middle = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
			middle.setOpaque(false);
			middle.add(center);
			row.add(middle, BorderLayout.CENTER);
		}
		if (east != null)
			row.add(east, BorderLayout.EAST);
		return row;
	}

	/**
	 * With gridx fixed at 0 and gridy left relative, each component goes below the one before it
	 * and is stretched to the column's width.
	 */
	static JPanel column(Component... components) {
		JPanel column = new JPanel(new GridBagLayout());
		column.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 1;
		for (Component c : components)
			column.add(c, cons);
		return column;
	}

	/**
	 * Only text fields that are direct children change; labels and nested panels are skipped. This
	 * suits the corner blocks, whose fields sit directly in their grid.
	 */
	static void setEnabledAll(Container container, boolean enabled) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextField)
				c.setEnabled(enabled);
		}
	}
}
