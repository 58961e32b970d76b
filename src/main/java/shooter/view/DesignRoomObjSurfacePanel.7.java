package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;
import shooter.controller.MsgHandler;
import shooter.controller.ObjCoordsEditHandler;
import shooter.controller.ObjLinkListener;
import shooter.controller.ObjPolarCoordsEditHandler;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.Polar;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Editing panel for the object surface selected in DesignRoomObjPanel. refreshDistVAngleMode
 * rebuilds its contents for each shape, and the component fields below point at whatever the last
 * rebuild created.
 */
@SuppressWarnings("serial")
public class DesignRoomObjSurfacePanel extends JPanel implements ActionListener, FocusListener, ChangeListener, ObjLinkListener {
	public JTextField v0y = null;

	public JTextField v1y = null;

	public JTextField v2y = null;

	public JTextField v3y = null;

	// Polygon table fields
	List<JTextField> polygonYList = new ArrayList<>();

	/**
	 * The polygon branch fills these in vertex order, so index i in each list is vertex i's field.
	 */
	List<JTextField> polygonDList = new ArrayList<>();

	List<JTextField> polygonVList = new ArrayList<>();

	public JTextField v0d = null;

	public JTextField v0v = null;

	public JTextField v0h = null;

	public JTextField v1d = null;

	public JTextField v1v = null;

	public JTextField v1h = null;

	public JTextField v2d = null;

	public JTextField v2v = null;

	public JTextField v2h = null;

	public JTextField v3d = null;

	public JTextField v3v = null;

	public JTextField v3h = null;

	/**
	 * Every vertex block uses this fixed size so the corner blocks line up across shapes.
	 */
	Dimension coordPanelSize = new Dimension(135, 45);

	Dimension linkButtonSize = new Dimension(45, 21);

	Dimension vlinkButtonSize = new Dimension(40, 21);

	/**
	 * One instance of each handler serves the whole panel: every y field in the polygon table
	 * shares objCoordsEditHandler, and every d and v field shares polarCoordsEditHandler.
	 */
	ObjCoordsEditHandler objCoordsEditHandler = new ObjCoordsEditHandler();

	ObjPolarCoordsEditHandler polarCoordsEditHandler = new ObjPolarCoordsEditHandler();

	// "link" mode fields
	public JToggleButton linkButton0 = null;

	public JToggleButton linkButton1 = null;

	public JToggleButton linkButton2 = null;

	public JToggleButton linkButton3 = null;

	public JToggleButton vlinkButton0 = null;

	public JToggleButton vlinkButton1 = null;

	public JToggleButton vlinkButton2 = null;

	public JToggleButton vlinkButton3 = null;

	/**
	 * Shared by every instance of this panel. Each rebuild sets them from the surface, and the
	 * edge buttons' hover listeners read them later.
	 */
	public static boolean v0Linked = false;

	public static boolean v1Linked = false;

	public static boolean v2Linked = false;

	public static boolean v3Linked = false;

	/**
	 * The spinners are assigned only by the branches that show them; rebuilding for another shape
	 * leaves the previous reference in place.
	 */
	public JSpinner blockDistance = null;

	public JSpinner arcRadius = null;
	
	public JSpinner arcZ = null;

	public JSpinner arcRadius1 = null;
	
	public JSpinner arcRadius2 = null;
	
	public JSpinner arcZ1 = null;
	
	public JSpinner arcZ2 = null;
	
	/**
	 * Rebuilds the whole panel for DesignRoomObjPanel.selectedSurface. Branches are tried in order
	 * and only the first match runs, so a class that is a subtype of another listed type is
	 * handled by whichever test comes first. A null or unlisted surface leaves the panel empty
	 * apart from the focus setup at the end. redrawSpeakers is passed through unchanged to
	 * drawObjSurface. nextFocus, when not null, is handed to updateFocus once the layout is built.
	 */
	public void refreshDistVAngleMode(String nextFocus, boolean redrawSpeakers) {

		// Must come before the branches below, which add fresh children to this panel and reassign
		// the field references.
		clear();

		// Each branch appends its editable fields here; the vector becomes the focus traversal
		// order at the end, even when it stays empty.
		Vector<JTextField> tabOrder = new Vector<JTextField>();

		// Polygon surfaces get a scrolling table with one row per vertex, instead of the fixed
		// corner layout used by the three- and four-vertex shapes. This branch never calls
		// updateFocus or updateComponentTreeUI, so nextFocus has no effect for polygons.
		if (DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface) {
			// Get the selected surface from the panel
			PolygonObjSurface objSurface = (PolygonObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				JPanel polygonPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons = new GridBagConstraints();
				// # of Vertices:
				JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
						2, 2));
				JLabel label = new JLabel("# of Vertices:");
				northPanel.add(label);
				// The vertex count spinner allows 5 to 500. SpinnerNumberModel rejects an initial
				// value outside its bounds, so a polygon surface with fewer than 5 or more than
				// 500 vertices makes this constructor throw IllegalArgumentException.
				SpinnerModel spinnerModel = new SpinnerNumberModel(
						new Integer(objSurface.getNumVertices()), new Integer(5),
						new Integer(500), new Integer(1));
				JSpinner nVertices = new JSpinner(spinnerModel);
				nVertices.addChangeListener(this);
				northPanel.add(nVertices);
				cons.gridx = 0;
				cons.gridy = 0;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = 1;
				polygonPanel.add(northPanel, cons);
				JPanel southPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				// Headers
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.gridx = 1;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 0, 0, 0);
				cons1.anchor = GridBagConstraints.CENTER;
				label = new JLabel("d");
				southPanel.add(label, cons1);
				cons1.gridx++;
				label = new JLabel("y");
				southPanel.add(label, cons1);
				cons1.gridx++;
				label = new JLabel("\u03A6");
				southPanel.add(label, cons1);

				Dimension coordBoxSize = new Dimension(41, 21);

				List<Point3d> vertices = objSurface.getVertices();
				List<Polar> polars = objSurface.getPolars();
				// Vertices and polars are walked by the same index, so the polar list must be at
				// least as long as the vertex list, or polars.get(i) throws.
				for (int i = 0; i < vertices.size(); i++) {
					Point3d vertex = vertices.get(i);
					Polar polar = polars.get(i);
					cons1.gridx = 0;
					cons1.gridy++;
					cons1.insets = new Insets(0, 0, 0, 5);
					// Rows are labelled from 1 while the field names below use the 0-based index,
					// so the row shown as "1" holds V0D, V0Y and V0V.
					String vNum = "" + (i + 1);
					label = new JLabel(vNum);
					southPanel.add(label, cons1);

					JTextField dField = new JTextField();
					dField.setPreferredSize(coordBoxSize);
					dField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets(0, 0, 0, 0);

					southPanel.add(dField, cons1);

					JTextField yField = new JTextField();
					yField.setPreferredSize(coordBoxSize);
					yField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(yField, cons1);

					JTextField vField = new JTextField();
					vField.setPreferredSize(coordBoxSize);
					vField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(vField, cons1);

					// Pick color based on the vertex index

					if (i == 0) {
						// V0 gets light blue and V1 yellow, with the y field shown inverted
						// (coloured background, black text). Every later row gets the neutral grey
						// also used by setDHVColor, but only for d and v; its y field keeps the
						// default colours.
						dField.setForeground(new Color(98, 183, 255));
						dField.setBackground(Color.black);
						yField.setBackground(new Color(98, 183, 255));
						yField.setForeground(Color.black);
						vField.setForeground(new Color(98, 183, 255));
						vField.setBackground(Color.black);
					} else if (i == 1) {
						dField.setForeground(Color.yellow);
						dField.setBackground(Color.black);
						yField.setBackground(Color.yellow);
						yField.setForeground(Color.black);
						vField.setForeground(Color.yellow);
						vField.setBackground(Color.black);
					} else {
						Color background = new Color(232, 232, 232);
						Color foreground = new Color(80, 80, 80);
						dField.setBackground(background);
						dField.setForeground(foreground);
						vField.setBackground(background);
						vField.setForeground(foreground);
					}

					dField.setText("" + polar.d);
					yField.setText("" + vertex.y);
					vField.setText("" + polar.v);

					// One handler instance serves every row, so the name carries the 0-based index
					// and the coordinate letter. For example, the third row's fields are V2D, V2Y
					// and V2V. d and v go to the polar handler, y to the Cartesian one.
					dField.setName("V"+i+"D");
					dField.addActionListener(polarCoordsEditHandler);
					dField.addFocusListener(polarCoordsEditHandler);
					yField.setName("V"+i+"Y");
					yField.addActionListener(objCoordsEditHandler);
					yField.addFocusListener(objCoordsEditHandler);
					vField.setName("V"+i+"V");
					vField.addActionListener(polarCoordsEditHandler);
					vField.addFocusListener(polarCoordsEditHandler);
					
					// Tab order runs d, y, v across a row, then on to the next row. The focus
					// policy installed at the end of this method follows this list.
					tabOrder.add(dField);
					tabOrder.add(yField);
					tabOrder.add(vField);
					
					polygonDList.add(dField);
					polygonYList.add(yField);
					polygonVList.add(vField);
					
					// In 2D full view only y is locked; d and v remain editable.
					if (MainPanelDisplay.is2DFullView)
						yField.setEnabled(false);
					
				}

				cons.gridy++;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = GridBagConstraints.REMAINDER;
				JScrollPane sp = new JScrollPane(southPanel);
				sp.setBorder(new LineBorder(Color.darkGray, 1));
				sp.setPreferredSize(new Dimension(187, 147));
				polygonPanel.add(sp, cons);

				add(polygonPanel, BorderLayout.NORTH);

				PolygonObjSurfacePainter painter = new PolygonObjSurfacePainter();

				add(painter, BorderLayout.CENTER);
				
				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				// Both lookups must succeed. The object and its reference axis are dereferenced
				// with no null check, so a surface whose object or axis is missing from these maps
				// fails here with a NullPointerException.
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
				.get(refAxisName);
				// The axis position shifts the drawing in the x-y plane only (z is 0), and its
				// angle in radians rotates it. The surface is therefore drawn relative to its
				// object's reference axis.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);

				// The canvas highlight is added only when the Object window is current; the window
				// name is compared ignoring case.
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);
			}
		} 

		// Quadrilateral Block Surface
		else if (DesignRoomObjPanel.selectedSurface instanceof QuadBlockObjSurface) {
			// Get the selected surface from the panel
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				// These flags are static, so every instance of this panel shares them. The hover
				// listeners below read them when the mouse enters, not when the listeners are
				// created. Quad shapes set all four; triangle shapes set only V0 to V2 and leave
				// V3 as the last refresh set it.
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				// Must leave v0d through v3v and v0y through v3y non-null: they are added to the
				// coordinate blocks right below, and adding a null component throws.
				initQuadComponents2D(v0, v1, v2, v3, p0, p1, p2, p3, tabOrder);

				// Convenience panel to line up OD,OY, OV, entries...
				JPanel northWestPanel = new JPanel(new FlowLayout(
						FlowLayout.LEFT, 0, 0));
				// The corner blocks mirror the quad: V0 top left, V3 top right, V1 bottom left, V2
				// bottom right.
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				// The south strip holds V1 and V2 at its two ends; the strip with V1 and V2's
				// vlink buttons and the bottom edge button is added to its NORTH slot later.
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				// Each edge button sits on the side between its two vertices: Link0 west (V0–V1),
				// Link1 bottom centre (V1–V2), Link2 east (V2–V3) and Link3 top centre (V0–V3).
				// The hover checks use the same pairs, named r0 to r3.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						// The linked line is shown only while this edge is toggled on and both of
						// its end vertices are marked linked.
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						// Clears on every exit, even when entering showed nothing.
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				// Block options panel
				JPanel optionPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons0 = new GridBagConstraints();

				// Distance Panel
				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;
				JLabel panelLabel = new JLabel("Distance");
				optionPanel.add(panelLabel, cons0);

				// Distance is limited to 0.1 through 1000 in steps of 0.1, so the spinner cannot
				// produce zero or a negative distance. A stored distance outside that range makes
				// the constructor throw; it is not clamped first.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(
						new Double(objSurface.getDistance()), new Double(0.1),
						new Double(1000), new Double(0.1));
				blockDistance = new JSpinner(extrudeHeightModel);
				blockDistance.setEditor(new BlockDistanceEditor());
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize(new Dimension(50,21));
				cons0.gridx++;
				cons0.insets = new Insets(0, 2, 0, 0);
				optionPanel.add(blockDistance, cons0);

				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);
				// Goes to this panel's actionPerformed along with the link buttons and direction
				// fields; each of them carries a distinct name.
				JButton explode = new JButton("Explode");
				explode.setName("Explode");
				explode.setToolTipText("Break the surface into Quad Surfaces");
				explode.setPreferredSize(new Dimension(63,21));
				explode.addActionListener(this);
				optionPanel.add(explode, cons0);

				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets(0, 0, 0, 0);
				dirPanel.add(new JLabel("Direction:"), cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("x"), cons01);

				Dimension coordBoxSize = new Dimension(41, 21);

				// The direction components are plain text fields listened to by this panel itself,
				// not by the coordinate handlers. Their names (BlockQuad*Dir) keep them apart from
				// the triangle block's BlockTri*Dir fields.
				JTextField dirX = new JTextField();
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				// The field starts with the current direction vector's component as plain text.
				dirX.setText(""+objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				dirX.setName("BlockQuadXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirX, cons01);
				
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("y"), cons01);

				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText(""+objSurface.getDirection().y);
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockQuadYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirY, cons01);
				
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("z"), cons01);

				JTextField dirZ = new JTextField();
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText(""+objSurface.getDirection().z);
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockQuadZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirZ, cons01);

				cons0.gridx = 0;
				cons0.gridy = 1;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.gridwidth = GridBagConstraints.REMAINDER;

				optionPanel.add(dirPanel,cons0);

				// The FlowLayout wrapper keeps the option row at its preferred width, centred,
				// instead of letting the BorderLayout NORTH slot stretch it across the panel.
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				optionOuterPanel.add(optionPanel);
                
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(optionOuterPanel,BorderLayout.NORTH);
				
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);

				// Center panel vlink and link buttons
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				// The 120 by 40 strip cells are fixed so the three slots line up with the corner
				// blocks, whatever buttons they hold.
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}

				});

				// Each vlink button sits next to its own vertex block: LinkV1 above V1 at the
				// bottom left, LinkV2 above V2 at the bottom right. LinkV0 and LinkV3 go in the
				// strip under the top blocks.
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);

				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton2.isSelected() && v2Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 15);
				eastPanel.add(linkButton2, cons3);

				JPanel northSouthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);

				northSouthWestPanel.add(vlinkButton0);
				northSouthCenterPanel.add(linkButton3);

				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel
						.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);
				
				// Every vertex row is enabled first so that the centre checks below start from a
				// known state. The disabling further down must stay after these calls, or they
				// would undo it.
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				// Runs after this layout's four edge buttons and four vlink buttons have all been
				// created.
				updateQuadLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);

				QuadBlockObjSurfacePainter centerPanel = new QuadBlockObjSurfacePainter();
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);

				// Centring along x locks the rows for vertices 1 and 2; centring along y locks
				// vertices 0 and 1. If both flags are set, only the x case applies.
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				}
				else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				// Because this comes after the enable and centre steps, 2D full view always leaves
				// every y field disabled, including rows that enableTable just turned on.
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);					
				}
				// Applies the current look and feel to the freshly built children before focus is
				// moved into them.
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		}
		// Arc Triangle Surface
		else if (DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface) {
			// Get the selected surface from the panel
			ArcTriObjSurface objSurface = (ArcTriObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				
				// Triangle shapes use only the V0 to V2 fields; the V3 fields keep whatever the
				// last quad layout assigned.
				initTriComponents2D(v0, v1, v2, p0, p1, p2, tabOrder);

				// Convenience panel to line up OD,OY, OV, entries...
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				// Triangle layout: V0 sits centred at the top, V1 at the bottom left and V2 at the
				// bottom right.
				JPanel northCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);
				northCenterPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);
				
				enableTable0();
				enableTable1();
				enableTable2();
				
				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0;
				cons1.gridy = 0;
				// The 110-pixel left inset pulls Link0 in from the painter's west edge towards the
				// V0–V1 side. Link2 mirrors it with a 110-pixel right inset.
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 50));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 50));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 50));
				southNorthEastPanel.setOpaque(false);

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				JPanel middlePanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons = new GridBagConstraints();
				middlePanel.setOpaque(false);

				// Keep the arc radius within half the chord length
				double maxRadius = v1.distance(v2) / 2.0;
				double minRadius = -maxRadius;
				// The stored radius is clamped and written back to the surface before the spinner
				// model is built, because SpinnerNumberModel throws IllegalArgumentException when
				// its initial value lies outside its bounds. Moving V1 and V2 closer together
				// therefore shrinks a saved radius the next time this runs.
				if (objSurface.getArcRadius() > maxRadius)
					objSurface.setArcRadius(new Double(maxRadius));
				if (objSurface.getArcRadius() < minRadius)
					objSurface.setArcRadius(new Double(minRadius));

				SpinnerModel arcHeightModel = new SpinnerNumberModel(
						objSurface.getArcRadius(), new Double(minRadius),
						new Double(maxRadius), new Double(0.1));
				arcRadius = new JSpinner(arcHeightModel);
				arcRadius.setName("ArcRadius");
				arcRadius.setEditor(new ArcRadiusEditor());
				arcRadius.addChangeListener(this);
				arcRadius.setPreferredSize(new Dimension(60,21));
				
				label = new JLabel("r");
				panelCons.gridx = 0;
				panelCons.gridy = 0;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcRadius, panelCons);

				// Arc z runs from -180 to 180 in steps of 1. Unlike the radius, the stored value
				// is not clamped, so an arc z outside that range makes the SpinnerNumberModel
				// constructor throw.
				SpinnerModel arcZModel = new SpinnerNumberModel(
						objSurface.getArcZ(), new Double(-180.0),
						new Double(180.0), new Double(1.0));
				arcZ = new JSpinner(arcZModel);
				arcZ.setName("ArcZ");
				arcZ.addChangeListener(this);
				arcZ.setEditor(new ArcZEditor());
				arcZ.setPreferredSize(new Dimension(60,21));

				label = new JLabel("z");
				panelCons.gridx = 0;
				panelCons.gridy++;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcZ, panelCons);

				// The arc spinners take the bottom centre slot, so the V1–V2 edge has no edge
				// button here. Only Link0 (V0–V1) and Link2 (V0–V2) exist for this shape.
				southNorthCenterPanel.add(middlePanel);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						// In triangles, edge r2 joins V0 and V2, unlike quads, where r2 joins V2
						// and V3.
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				// Called once Link0, Link2 and the three vlink buttons exist; this shape creates
				// no Link1.
				updateTriLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				ArcTriObjSurfacePainter centerPanel = new ArcTriObjSurfacePainter();
				// In triangle layouts the edge buttons go inside the painter rather than beside it
				// as in the quad layouts.
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);

				// Same centre rule as the quad shapes: x locks vertices 1 and 2, otherwise y locks
				// vertices 0 and 1.
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				}
				else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				// Triangles have only three y fields to lock.
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);					
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		}

		else if (DesignRoomObjPanel.selectedSurface instanceof TriObjSurface) {
			// Get the selected surface from the panel
			TriObjSurface objSurface = (TriObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				initTriComponents2D(v0, v1, v2, p0, p1, p2, tabOrder);

				JPanel northCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);
				
				// Convenience panel to line up OD,OY, OV entries...
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northCenterPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();

				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						// Plain and block triangles share displayLinkedLineTriObj; the arc
						// triangle calls its own variant.
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				// Here Link1 takes the bottom centre slot for the V1–V2 edge, the slot that the
				// arc triangle gives to its radius and z spinners.
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);

				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				updateTriLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				TriObjSurfacePainter centerPanel = new TriObjSurfacePainter();
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);

				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				}
				else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		}

		// Triangle Block Surface
		else if (DesignRoomObjPanel.selectedSurface instanceof TriBlockObjSurface) {
			// Get the selected surface from the panel
			TriBlockObjSurface objSurface = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				initTriComponents2D(v0, v1, v2, p0, p1, p2, tabOrder);

				JPanel northCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);
				
				// Convenience panel to line up OD,OY, OV entries...
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northCenterPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				// Block options panel
				JPanel optionPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons0 = new GridBagConstraints();

				// Distance Panel
				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;
				JLabel panelLabel = new JLabel("Distance");
				optionPanel.add(panelLabel, cons0);


				// Same bounds as the quad block distance, 0.1 to 1000, with no clamping of the
				// stored value.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(
						new Double(objSurface.getDistance()), new Double(0.1),
						new Double(1000), new Double(0.1));
				blockDistance = new JSpinner(extrudeHeightModel);
				blockDistance.setEditor(new BlockDistanceEditor());
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize(new Dimension(50,21));
				cons0.gridx++;
				cons0.insets = new Insets(0, 2, 0, 0);
				optionPanel.add(blockDistance, cons0);

				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);
				JButton explode = new JButton("Explode");
				explode.setName("Explode");
				// The tooltip describes exploding a triangle block into both triangle and quad
				// surfaces; the button goes to the same actionPerformed as the quad block's.
				explode.setToolTipText("Break the surface into Tri and Quad Surfaces");
				explode.setPreferredSize(new Dimension(63,21));
				explode.addActionListener(this);
				optionPanel.add(explode, cons0);

				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets(0, 0, 0, 0);
				dirPanel.add(new JLabel("Direction:"), cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("x"), cons01);

				Dimension coordBoxSize = new Dimension(41, 21);

				JTextField dirX = new JTextField();
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				dirX.setText(""+objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				// The BlockTri names keep these apart from the quad block's direction fields,
				// which go to the same listener.
				dirX.setName("BlockTriXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirX, cons01);
				
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("y"), cons01);

				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText(""+objSurface.getDirection().y);
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockTriYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirY, cons01);
				
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("z"), cons01);

				JTextField dirZ = new JTextField();
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText(""+objSurface.getDirection().z);
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockTriZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirZ, cons01);

				cons0.gridx = 0;
				cons0.gridy = 1;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.gridwidth = GridBagConstraints.REMAINDER;

				optionPanel.add(dirPanel,cons0);

				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				optionOuterPanel.add(optionPanel);
                
				// The option row sits above V0's block, with V0's vlink strip below it.
				northPanel.add(optionOuterPanel,BorderLayout.NORTH);
				
				
				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();

				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);

				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				updateTriLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				TriBlockObjSurfacePainter centerPanel = new TriBlockObjSurfacePainter();
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);

				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				}
				else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);	
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		} else if (DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface) {
			// Get the selected surface from the panel
			QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");				

				initQuadComponents2D(v0, v1, v2, v3, p0, p1, p2, p3, tabOrder);

				// Convenience panel to line up OD,OY, OV, entries...
				JPanel northWestPanel = new JPanel(new FlowLayout(
						FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);

				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				// Center panel vlink and link buttons
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}

				});

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);

				southNorthWestPanel.add(vlinkButton1);
				southNorthCenterPanel.add(linkButton1);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton2.isSelected() && v2Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets(0, 0, 0, 15);
				eastPanel.add(linkButton2, cons3);

				JPanel northSouthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);

				northSouthWestPanel.add(vlinkButton0);
				northSouthCenterPanel.add(linkButton3);

				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel
						.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);

				// Same corner layout as the quad block, without the distance and direction row.
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				updateQuadLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				QuadObjSurfacePainter centerPanel = new QuadObjSurfacePainter();
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);

				if (objSurface.isCenterX()) {

					disableTable1();
					disableTable2();

				}

				else if (objSurface.isCenterY()) {

					disableTable0();
					disableTable1();

				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		}

		// Arc Quad Surface
		else if (DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface) {
			// Get the selected surface from the panel
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {

				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				initQuadComponents2D(v0, v1, v2, v3, p0, p1, p2, p3, tabOrder);
				
				// Convenience panel to line up OD,OY, OV entries...
				JPanel northWestPanel = new JPanel(new FlowLayout(
						FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("d");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("\u03A6");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);
				// The north panel starts with only the two top corner blocks; the strip holding
				// LinkV0, Link3 and LinkV3 is added to its SOUTH slot further down.
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);

				// Center panel link button
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				// Only the V1–V2 and V0–V3 edges get edge buttons here. The west and east sides,
				// which hold Link0 and Link2 in the other quad layouts, hold the arc spinners
				// instead.
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r1");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}

				});
				southNorthCenterPanel.add(linkButton1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				// The west side carries the first arc's radius and z.
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				// Keep the arc radius within half the chord length
				double maxRadius1 = v1.distance(v2) / 2.0;
				double minRadius1 = -maxRadius1;
				if (objSurface.getArcRadius1() > maxRadius1)
					objSurface.setArcRadius1(new Double(maxRadius1));
				if (objSurface.getArcRadius1() < minRadius1)
					objSurface.setArcRadius1(new Double(minRadius1));
				SpinnerModel arcRadiusModel1 = new SpinnerNumberModel(
						objSurface.getArcRadius1(), new Double(minRadius1),
						new Double(maxRadius1), new Double(0.1));
				arcRadius1 = new JSpinner(arcRadiusModel1);
				arcRadius1.setName("ArcRadius1");
				arcRadius1.setEditor(new ArcRadius1Editor());
				arcRadius1.addChangeListener(this);
				arcRadius1.setPreferredSize(new Dimension(60,21));

				label = new JLabel("r");
				panelCons1.gridx = 0;
				panelCons1.gridy = 0;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcRadius1, panelCons1);

				SpinnerModel arcZ1Model = new SpinnerNumberModel(
						objSurface.getArcZ1(), new Double(-180.0),
						new Double(180.0), new Double(1.0));
				arcZ1 = new JSpinner(arcZ1Model);
				arcZ1.setName("ArcZ1");
				arcZ1.addChangeListener(this);
				arcZ1.setEditor(new ArcZ1Editor());
				arcZ1.setPreferredSize(new Dimension(60,21));
				// A negative first radius leaves its z spinner disabled; zero or positive keeps it
				// enabled. This is decided once, while building, from the already clamped radius.
				if (objSurface.getArcRadius1() < 0.0)
					arcZ1.setEnabled(false);
				label = new JLabel("z");
				panelCons1.gridx = 0;
				panelCons1.gridy++;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcZ1, panelCons1);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);

				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel
						.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);

				JPanel northSouthWestPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthWestPanel.add(vlinkButton0);

				// The east side carries the second arc's radius and z.
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons2 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				// The second arc is bounded by half the V0–V3 distance instead, so each arc
				// follows its own chord. Again the clamp happens before the model is built.
				double maxRadius2 = v0.distance(v3) / 2.0;
				double minRadius2 = -maxRadius2;
				if (objSurface.getArcRadius2() > maxRadius2)
					objSurface.setArcRadius2(new Double(maxRadius2));
				if (objSurface.getArcRadius2() < minRadius2)
					objSurface.setArcRadius2(new Double(minRadius2));
				SpinnerModel arcRadiusModel2 = new SpinnerNumberModel(
						objSurface.getArcRadius2(), new Double(minRadius2),
						new Double(maxRadius2), new Double(0.1));
				arcRadius2 = new JSpinner(arcRadiusModel2);
				arcRadius2.setName("ArcRadius2");
				arcRadius2.setEditor(new ArcRadius2Editor());
				arcRadius2.addChangeListener(this);
				arcRadius2.setPreferredSize(new Dimension(60,21));

				label = new JLabel("r");
				panelCons2.gridx = 0;
				panelCons2.gridy = 0;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcRadius2, panelCons2);

				SpinnerModel arcZ2Model = new SpinnerNumberModel(
						objSurface.getArcZ2(), new Double(-180.0),
						new Double(180.0), new Double(1.0));
				arcZ2 = new JSpinner(arcZ2Model);
				arcZ2.setName("ArcZ2");
				arcZ2.addChangeListener(this);
				arcZ2.setEditor(new ArcZ2Editor());
				arcZ2.setPreferredSize(new Dimension(60,21));
				// Same as the first arc: a negative second radius leaves its z spinner disabled.
				if (objSurface.getArcRadius2() < 0.0)
					arcZ2.setEnabled(false);
				label = new JLabel("z");
				panelCons2.gridx = 0;
				panelCons2.gridy++;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcZ2, panelCons2);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					public void mouseEntered(MouseEvent e) {
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r3");
					}

					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				northSouthCenterPanel.add(linkButton3);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(
						FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);

				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel
						.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();

				// Get the reference axis for the surface
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap
						.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);

				MsgHandler.getHandler().drawObjSurface(objSurface,
						refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas()
							.highlightObjSurface(objSurface);

				updateQuadLinkButtons();

				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				ArcQuadObjSurfacePainter centerPanel = new ArcQuadObjSurfacePainter();
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);

				if (objSurface.isCenterX()) {

					disableTable1();
					disableTable2();

				}

				else if (objSurface.isCenterY()) {

					disableTable0();
					disableTable1();

				} 
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				if (nextFocus != null)
					updateFocus(nextFocus);
			}
		}

		// Runs after every branch, including when none matched.
		repaint();
		// As a focus cycle root, this panel keeps Tab cycling among its own fields instead of
		// passing focus to the rest of the window.
		setFocusCycleRoot(true);
		// A new policy is installed on every refresh, built from the fields that the branch which
		// ran collected. After an unmatched surface the list is empty.
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(tabOrder));
	}

	/**
	 * Resets every d, h and v field to the neutral grey (background 232, 232, 232; text 80, 80,
	 * 80) that the polygon table uses for rows after the second. y fields are left untouched, and
	 * fields that were never created are skipped.
	 */
	public void setDHVColor() {
		Color background = new Color(232, 232, 232);
		Color foreground = new Color(80, 80, 80);
		if (v0d != null) {
			v0d.setBackground(background);
			v0d.setForeground(foreground);
		}
		if (v0h != null) {
			v0h.setBackground(background);
			v0h.setForeground(foreground);
		}
		if (v0v != null) {
			v0v.setBackground(background);
			v0v.setForeground(foreground);
		}
		if (v1d != null) {
			v1d.setBackground(background);
			v1d.setForeground(foreground);
		}
		if (v1h != null) {
			v1h.setBackground(background);
			v1h.setForeground(foreground);
		}
		if (v1v != null) {
			v1v.setBackground(background);
			v1v.setForeground(foreground);
		}
		if (v2d != null) {
			v2d.setBackground(background);
			v2d.setForeground(foreground);
		}
		if (v2h != null) {
			v2h.setBackground(background);
			v2h.setForeground(foreground);
		}
		if (v2v != null) {
			v2v.setBackground(background);
			v2v.setForeground(foreground);
		}
		if (v3d != null) {
			v3d.setBackground(background);
			v3d.setForeground(foreground);
		}
		if (v3h != null) {
			v3h.setBackground(background);
			v3h.setForeground(foreground);
		}
		if (v3v != null) {
			v3v.setBackground(background);
			v3v.setForeground(foreground);
		}
	}

}
