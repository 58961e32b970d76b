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
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.RefAxis;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * This panel is in the Object Panel on the Room Design Window, called the ObjSurface Panel. 
 * It allows the user to view and edit the selected surface.
 */
public class DesignRoomObjSurfacePanel extends JPanel implements ActionListener, FocusListener, ChangeListener, ObjLinkListener {

	/**
	 * Each vertex has one field per axis. refreshXYZMode adds these fields to the layout right
	 * after initQuadComponents or initTriComponents, so they must be non-null by then.
	 */
	public JTextField v0x = null;
	public JTextField v0y = null;
	public JTextField v0z = null;
	public JTextField v1x = null;
	public JTextField v1y = null;
	public JTextField v1z = null;
	public JTextField v2x = null;
	public JTextField v2y = null;
	public JTextField v2z = null;
	/**
	 * Only the quad branches use v3x..v3z; triangle branches never read them.
	 */
	public JTextField v3x = null;			// quad surfaces only
	public JTextField v3y = null;
	public JTextField v3z = null;
	/**
	 * These are parallel lists filled by the polygon branch in vertex order, so index i in each
	 * list holds the field for vertex i.
	 */
	List<JTextField> polygonXList = new ArrayList<JTextField>();			// polygon components
	List<JTextField> polygonYList = new ArrayList<JTextField>();
	List<JTextField> polygonZList = new ArrayList<JTextField>();

	/**
	 * All coordinate blocks in every branch share this size.
	 */
	Dimension coordPanelSize = new Dimension(135, 45);
	Dimension linkButtonSize = new Dimension(45, 21);
	Dimension vlinkButtonSize = new Dimension(40, 21);

	/**
	 * A single handler serves every polygon coordinate field, for both Enter and focus loss.
	 */
	ObjCoordsEditHandler objCoordsEditHandler = new ObjCoordsEditHandler();

	/**
	 * linkButton0..3 sit on the sides between two vertices, and vlinkButton0..3 sit beside a
	 * single vertex.
	 */
	public JToggleButton linkButton0 = null;
	public JToggleButton linkButton1 = null;
	public JToggleButton linkButton2 = null;
	public JToggleButton linkButton3 = null;
	public JToggleButton vlinkButton0 = null;
	public JToggleButton vlinkButton1 = null;
	public JToggleButton vlinkButton2 = null;
	public JToggleButton vlinkButton3 = null;
	/**
	 * These flags are static, so every instance of this panel shares one set. Each rebuild
	 * overwrites them from the selected surface. The hover listeners read them when the mouse
	 * enters, so they reflect the latest rebuild, not the one that created the button.
	 */
	public static boolean v0Linked = false;
	public static boolean v1Linked = false;
	public static boolean v2Linked = false;
	public static boolean v3Linked = false;

	/**
	 * Each rebuild assigns only the spinners its surface type uses; the rest keep whatever an
	 * earlier rebuild put in them.
	 */
	public JSpinner blockDistance = null;
	/**
	 * arcRadius and arcZ belong to the arc triangle. arcRadius1/arcZ1 follow the v1-v2 distance,
	 * and arcRadius2/arcZ2 follow the v0-v3 distance.
	 */
	public JSpinner arcRadius = null;			// for triangle
	public JSpinner arcZ = null;
	public JSpinner arcRadius1 = null;			// for quad
	public JSpinner arcRadius2 = null;
	public JSpinner arcZ1 = null;
	public JSpinner arcZ2 = null;

	/**
	 * Rebuilds the panel for the currently selected surface, draws it and sets the tab order.
	 */
	public void refreshXYZMode(String nextFocus, boolean redrawSpeakers) {
		// This must run before anything is added, because each call rebuilds the whole panel for
		// the current selection. tabOrder collects the editable fields in the order Tab will visit
		// them.
		clear();
		Vector<JTextField> tabOrder = new Vector<JTextField>();
		// Branches are tried in order and the first matching instanceof wins, so a type that is a
		// subtype of another listed type has to be tested before that type. instanceof is false
		// for null, which means the inner null checks never fail. With no selection, every branch
		// is skipped and only the repaint and focus policy at the end run.
		if (DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface) {
			PolygonObjSurface objSurface = (PolygonObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// north panel
				JPanel polygonPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons = new GridBagConstraints();
				JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
				JLabel label = new JLabel("# of Vertices:");
				northPanel.add(label);
				// The model constructor throws unless the current vertex count is between 5 and
				// 500, so a polygon must already be in that range when it is selected. Changes to
				// the count arrive through this panel's stateChanged.
				SpinnerModel spinnerModel = new SpinnerNumberModel(new Integer(objSurface.getNumVertices()), new Integer(5), new Integer(500), new Integer(1));
				JSpinner nVertices = new JSpinner(spinnerModel);
				nVertices.addChangeListener(this);
				northPanel.add(nVertices);
				cons.gridx = 0; cons.gridy = 0;	cons.gridwidth = GridBagConstraints.REMAINDER; cons.gridheight = 1;
				polygonPanel.add(northPanel, cons);
				// south panel
				JPanel southPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				cons1.gridx = 0; cons1.gridy = 0;
				// Header labels start at column 1, because column 0 of every vertex row holds the
				// vertex number.
				cons1.gridx = 1; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 0, 0, 0);  
				cons1.anchor = GridBagConstraints.CENTER;
				label = new JLabel("x");
				southPanel.add(label, cons1);	
				cons1.gridx++;
				label = new JLabel("y");
				southPanel.add(label, cons1);	
				cons1.gridx++;
				label = new JLabel("z");
				southPanel.add(label, cons1);	
				Dimension coordBoxSize = new Dimension(41, 21);
				List<Point3d> vertices = objSurface.getVertices();
				// Each vertex gets one row: column 0 holds its number and columns 1-3 hold the x,
				// y, z fields. Every field is appended to tabOrder and to the three polygon lists
				// in the same order, so index i in each list belongs to vertex i.
				for (int i = 0; i < vertices.size(); i++) {
					Point3d vertex = vertices.get(i);
					cons1.gridx = 0; cons1.gridy++;
					cons1.insets = new Insets(0, 0, 0, 5);
					// The displayed number starts at 1, while the field names below use the
					// 0-based index. The row labelled "1" holds V0X, V0Y and V0Z.
					String vNum = "" + (i + 1);
					label = new JLabel(vNum);
					southPanel.add(label, cons1);
					JTextField xField = new JTextField(); xField.setPreferredSize(coordBoxSize); xField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++; 
					cons1.insets = new Insets(0, 0, 0, 0);
					southPanel.add(xField, cons1);
					JTextField yField = new JTextField(); yField.setPreferredSize(coordBoxSize); yField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++; southPanel.add(yField, cons1);
					JTextField zField = new JTextField(); zField.setPreferredSize(coordBoxSize); zField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++; southPanel.add(zField, cons1);
					// Only the first two rows are coloured: light blue for index 0 and yellow for
					// index 1. Later rows keep the default field colours.
					if (i == 0) {
						xField.setBackground(new Color(98, 183, 255));
						xField.setForeground(Color.black);
						yField.setBackground(new Color(98, 183, 255));
						yField.setForeground(Color.black);
						zField.setBackground(new Color(98, 183, 255));
						zField.setForeground(Color.black);
					} else if (i == 1) {
						xField.setBackground(Color.yellow);
						xField.setForeground(Color.black);
						yField.setBackground(Color.yellow);
						yField.setForeground(Color.black);
						zField.setBackground(Color.yellow);
						zField.setForeground(Color.black);
					}
					// String concatenation uses Double.toString, so 2 shows as "2.0" and 0.0001 as
					// "1.0E-4".
					xField.setText("" + vertex.x); 
					yField.setText("" + vertex.y);
					zField.setText("" + vertex.z);			
					// Edits go to objCoordsEditHandler on both Enter and focus loss. The name is
					// the only per-field identifier set here, so the "V<index><axis>" pattern must
					// match what that handler expects.
					xField.setName("V" + i + "X"); xField.addActionListener(objCoordsEditHandler); xField.addFocusListener(objCoordsEditHandler);
					yField.setName("V" + i + "Y"); yField.addActionListener(objCoordsEditHandler); yField.addFocusListener(objCoordsEditHandler);
					zField.setName("V" + i + "Z"); zField.addActionListener(objCoordsEditHandler); zField.addFocusListener(objCoordsEditHandler);
					tabOrder.add(xField); tabOrder.add(yField); tabOrder.add(zField);
					polygonXList.add(xField);
					polygonYList.add(yField);
					polygonZList.add(zField);	
					// In 2D full view the y field is still created and stays in tabOrder; it is
					// only disabled.
					if (MainPanelDisplay.is2DFullView)
						yField.setEnabled(false);
				}
				// The scroll pane goes in row 1, under the vertex-count row, and REMAINDER in both
				// directions gives it the rest of the grid.
				cons.gridy++;
				cons.gridwidth = GridBagConstraints.REMAINDER; cons.gridheight = GridBagConstraints.REMAINDER;
				JScrollPane sp = new JScrollPane(southPanel);
				sp.setBorder(new LineBorder(Color.darkGray, 1)); 
				// Because the size is fixed, a polygon with many vertices scrolls instead of
				// growing the panel.
				sp.setPreferredSize(new Dimension(187, 147));
				polygonPanel.add(sp, cons);
				// add panels
				add(polygonPanel, BorderLayout.NORTH);
				// Unlike the other branches, this one calls neither updateComponentTreeUI nor
				// updateFocus, so nextFocus has no effect for a polygon.
				PolygonObjSurfacePainter painter = new PolygonObjSurfacePainter();
				add(painter, BorderLayout.CENTER);
				// update the panel
				String objName = objSurface.getObjName();
				// Precondition: the surface's object name must be in objMap, and that object's
				// reference axis must be in refAxisMap. A missing entry yields null, and the next
				// line throws NullPointerException.
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// The reference axis offsets only x and y; z is always 0 here. Example: an axis at
				// (2, 3) with angle π/2 draws the surface with angle π/2 radians and offset (2, 3,
				// 0).
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				// The surface is highlighted only while the Object window is current. The
				// comparison ignores case.
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
			}
		} else if (DesignRoomObjPanel.selectedSurface instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				// These flags are refreshed from the surface on every rebuild, and the hover
				// listeners below read them.
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				// The layout code below adds v0x..v3z immediately, so they must be set by this
				// call, which also appends the vertex fields to tabOrder.
				initQuadComponents(v0, v1, v2, v3, tabOrder);
				// v0 north-west panel
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northWestPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// v3 north-east panel
				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				northEastPanel.add(coordPanel);
				// center west panel (with linkButton0)
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				// Every button starts with the unlinked icon; its shown state is left to the
				// link-button update that runs once all buttons exist.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				// All link buttons share this panel as action listener, so the name is the only
				// per-button identifier set here and must stay unique: "Link0".."Link3" and
				// "LinkV0".."LinkV3".
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// Preview line r0 belongs to the v0-v1 side. It is drawn only while the
						// button is selected and both end vertices are linked, and leaving the
						// button always clears the lines, even when none were drawn.
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadBlockObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				// center option panel with quad-block option controls (distance, explode and direction)
				JPanel optionPanel = new JPanel(new GridBagLayout());
				// add distance control
				GridBagConstraints cons0 = new GridBagConstraints();
				cons0.gridx = 0; cons0.gridy = 0; 
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.anchor = GridBagConstraints.WEST; 
				cons0.gridwidth = 1;
				label = new JLabel("Distance");
				optionPanel.add(label, cons0);
				// The stored distance must already lie in 0.1..1000, because the constructor
				// throws otherwise. With a step of 0.1, spinning down from 0.1 stays at 0.1.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(objSurface.getDistance()), new Double(0.1), new Double(1000), new Double(0.1));
				blockDistance = new JSpinner(extrudeHeightModel);
				blockDistance.setEditor(new BlockDistanceEditor()); 
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize(new Dimension(50, 21));
				cons0.gridx++; 
				cons0.insets = new Insets(0, 2, 0, 0);
				optionPanel.add(blockDistance, cons0);
				// explode button
				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);		
				// The action goes to this panel under the name "Explode". For a quad block, the
				// tooltip says it breaks the block into quad surfaces.
				final JButton explode = new JButton("Explode");
				explode.setName("Explode");
				explode.setToolTipText("Break the surface into Quad Surfaces");
				explode.setPreferredSize(new Dimension(63, 21));
				explode.addActionListener(this);
				optionPanel.add(explode, cons0);
				// add direction line
				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0; cons01.gridy = 0;
				cons01.insets = new Insets(0, 0, 0, 0);
				dirPanel.add(new JLabel("Direction:"), cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("x"), cons01);
				Dimension coordBoxSize = new Dimension(41, 21);
				JTextField dirX = new JTextField(); 
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				// The direction fields are locals that are not kept in any member. Their values
				// reach the surface only through this panel's action and focus listeners, keyed by
				// the names below.
				dirX.setText("" + objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				// Quad block fields are named "BlockQuad?Dir" and tri block fields "BlockTri?Dir".
				// The name is what lets the shared listeners tell the two apart.
				dirX.setName("BlockQuadXDir"); dirX.addActionListener(this); dirX.addFocusListener(this); dirX.addActionListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirX, cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("y"), cons01);
				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText("" + objSurface.getDirection().y); 
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockQuadYDir"); dirY.addActionListener(this); dirY.addFocusListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirY, cons01);
				cons01.gridx++; cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("z"), cons01);
				JTextField dirZ = new JTextField(); 
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText("" + objSurface.getDirection().z); 
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockQuadZDir"); dirZ.addActionListener(this); dirZ.addFocusListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirZ, cons01);
				cons0.gridx = 0; cons0.gridy = 1;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.gridwidth = GridBagConstraints.REMAINDER;
				optionPanel.add(dirPanel, cons0);
				// add to outer panel
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				optionOuterPanel.add(optionPanel);

				// north panel
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(optionOuterPanel, BorderLayout.NORTH);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);
				// panels for south-north VLinkButton1, linkButton1 and VLinkButton2
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton1
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton2
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				// Link Button center - linkButton1
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// r1 is gated on v1 and v2 being linked.
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadBlockObj("r1");
						}
					}
					@Override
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
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel 
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				// Link Button east
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// In a quad, r2 is gated on v2 and v3.
						if (linkButton2.isSelected() && v2Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadBlockObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 15);
				eastPanel.add(linkButton2, cons3);
				// panels for north-south VLinkButton0, linkButton3 and VLinkButton3
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton0
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for linkButton3
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton3
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);
				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton3.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// r3 is gated on v0 and v3, the side that closes the quad.
						if (linkButton3.isSelected() && v0Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadBlockObj("r3");
						}
					}
					@Override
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
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				// All tables are enabled first, so the center-X and center-Y rules further down
				// start from a fully enabled state and have the last word.
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				// This must run after all link and vertical link buttons of this branch have been
				// assigned. Called earlier, it would work on the buttons left from the previous
				// rebuild.
				updateQuadLinkButtons();

				// The regions used here imply a BorderLayout on this panel: north holds v0, v3 and
				// the options, south holds v1 and v2, the center holds the painter, and the side
				// link buttons go east and west.
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				QuadBlockObjSurfacePainter painter = new QuadBlockObjSurfacePainter(); 
				add(painter, BorderLayout.CENTER); 
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				// Center X disables tables 1 and 2, and center Y disables tables 0 and 1. Because
				// of the else, only the center-X rule applies when both flags are set.
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				// This comes after every enable and disable call in this branch, so nothing later
				// in the method re-enables the y fields.
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);		// 2D full view: y coord is not editable
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				// This re-applies the current look and feel to the freshly built components.
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface) {
			ArcTriObjSurface objSurface = (ArcTriObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				// The three vertex fields must be set by this call before the layout code below
				// adds them; v3x..v3z are not used for triangles.
				initTriComponents(v0, v1, v2, tabOrder);

				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				// For triangles, v0 sits top center, v1 bottom left and v2 bottom right.
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				northCenterPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// center north panel (with vlinkButton0) 
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				// panel for north-south VLinkButton
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);
				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				// Only tables 0-2 are enabled, because triangles have no fourth vertex.
				enableTable0();
				enableTable1();
				enableTable2();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);

				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {	
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				// The 110-pixel left inset pushes the button away from the panel edge, toward the
				// sloped side it belongs to.
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				// panels for buttons 
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 50));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 50));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 50));
				southNorthEastPanel.setOpaque(false);

				// VLinkButton1 in the south-north west panel
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);


				// The arc triangle has no linkButton1. The slot between the v1 and v2 vertical
				// link buttons holds the r and z spinners instead.
				JPanel middlePanel = new JPanel(new GridBagLayout());		// add arcRadius control and arcZ control
				GridBagConstraints panelCons = new GridBagConstraints();
				middlePanel.setOpaque(false);
				// radius is limited to half the v1-v2 distance, in either sign
				double maxRadius = v1.distance(v2)/2;
				double minRadius = - maxRadius;
				if (objSurface.getArcRadius() > maxRadius) {
					objSurface.setArcRadius(new Double(maxRadius));
				}
				if (objSurface.getArcRadius() < minRadius) {
					objSurface.setArcRadius(new Double(minRadius));
				}
				// SpinnerNumberModel throws IllegalArgumentException when the initial value lies
				// outside min..max, which is why the radius is clamped just above. Example: v1 =
				// (0,0,0) and v2 = (6,8,0) are 10 apart, so the range is -5..5, and a stored
				// radius of 7 is written back as 5.
				SpinnerModel arcHeightModel = new SpinnerNumberModel(objSurface.getArcRadius(), new Double(minRadius), new Double(maxRadius), new Double(0.1));
				arcRadius = new JSpinner(arcHeightModel);
				arcRadius.setName("ArcRadius");
				arcRadius.setEditor(new ArcRadiusEditor()); 
				arcRadius.addChangeListener(this);
				arcRadius.setPreferredSize(new Dimension(60, 21));
				label = new JLabel("r");
				panelCons.gridx = 0; 
				panelCons.gridy = 0;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcRadius, panelCons);

				// The stored arc z must already lie in -180..180. Unlike the radius it is not
				// clamped first, and the model constructor throws for a value outside that range.
				SpinnerModel arcZModel = new SpinnerNumberModel(objSurface.getArcZ(), new Double(-180), new Double(180), new Double(1.0));
				arcZ = new JSpinner(arcZModel);
				arcZ.setName("ArcZ");
				arcZ.addChangeListener(this);
				arcZ.setEditor(new ArcZEditor());
				arcZ.setPreferredSize(new Dimension(60, 21));
				label = new JLabel("z");
				panelCons.gridx = 0; panelCons.gridy++;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcZ, panelCons);
				southNorthCenterPanel.add(middlePanel);

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);
				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// In a triangle, r2 is gated on v0 and v2, not on v2 and v3 as in the
						// quads.
						if (linkButton2.isSelected() && v0Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 110);
				// The right inset mirrors linkButton0's left inset on the opposite side.
				eastPanel.add(linkButton2, cons3);

				// update link buttons 
				updateTriLinkButtons();

				// add the north and south panels
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				// painter panel with west and east panels
				ArcTriObjSurfacePainter painter = new ArcTriObjSurfacePainter(); 
				// For triangles, the side link-button panels are added to the painter instead of
				// to this panel, so the painter's layout must honour EAST and WEST.
				painter.add(eastPanel, BorderLayout.EAST);
				painter.add(westPanel, BorderLayout.WEST);
				add(painter, BorderLayout.CENTER);

				// The centering rules are the same as for quads: center X disables tables 1 and 2,
				// and center Y disables tables 0 and 1.
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				// Only the three triangle y fields are disabled; v3y is not used for triangles.
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof TriObjSurface) {
			TriObjSurface objSurface = (TriObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				initTriComponents(v0, v1, v2, tabOrder);
				// v0 north center panel
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northCenterPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				// panel for north-south VLinkButton
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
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
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);

				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				// panels for buttons 
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				// LinkButton1
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				// VLinkButton1 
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
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						// As in the arc triangle, r2 depends on v0 and v2 being linked.
						if (linkButton2.isSelected() && v0Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				// update link buttons
				updateTriLinkButtons();

				// add the north and south panels
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				// painter panel with west and east panels
				TriObjSurfacePainter painter = new TriObjSurfacePainter(); 
				// As in the arc triangle, linkButton0 and linkButton2 sit inside the painter area,
				// not in this panel's side regions.
				painter.add(eastPanel, BorderLayout.EAST);
				painter.add(westPanel, BorderLayout.WEST);
				add(painter, BorderLayout.CENTER);

				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof TriBlockObjSurface) {
			TriBlockObjSurface objSurface = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				initTriComponents(v0, v1, v2, tabOrder);
				// v0 north center panel
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northCenterPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// north panel
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				// panel for north-south VLinkButton
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);
				// center option panel with tri-block option controls (distance, explode and direction)
				JPanel optionPanel = new JPanel(new GridBagLayout());
				// add distance control
				GridBagConstraints cons0 = new GridBagConstraints();
				cons0.gridx = 0; cons0.gridy = 0; 
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.anchor = GridBagConstraints.WEST; 
				cons0.gridwidth = 1;
				label = new JLabel("Distance");
				optionPanel.add(label, cons0);
				// The stored distance must already lie in 0.1..1000, because the constructor
				// throws otherwise; this is the same rule as for the quad block.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(objSurface.getDistance()), new Double(0.1), new Double(1000), new Double(0.1));
				blockDistance = new JSpinner(extrudeHeightModel);
				blockDistance.setEditor(new BlockDistanceEditor()); 
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize(new Dimension(50, 21));
				cons0.gridx++; 
				cons0.insets = new Insets(0, 2, 0, 0);
				optionPanel.add(blockDistance, cons0);
				// explode button
				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);		
				final JButton explode = new JButton("Explode");
				explode.setName("Explode");
				// For a tri block, the same "Explode" name breaks the block into tri and quad
				// surfaces.
				explode.setToolTipText("Break the surface into Tri and Quad Surfaces");
				explode.setPreferredSize(new Dimension(63, 21));
				explode.addActionListener(this);
				optionPanel.add(explode, cons0);
				// add direction line
				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0; cons01.gridy = 0;
				cons01.insets = new Insets(0, 0, 0, 0);
				dirPanel.add(new JLabel("Direction:"), cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("x"), cons01);
				Dimension coordBoxSize = new Dimension(41, 21);
				JTextField dirX = new JTextField(); 
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				dirX.setText("" + objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				// These names must differ from the quad block's "BlockQuad?Dir", because both go
				// to the same listeners on this panel.
				dirX.setName("BlockTriXDir"); dirX.addActionListener(this); dirX.addFocusListener(this); dirX.addActionListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirX, cons01);
				cons01.gridx++;
				cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("y"), cons01);
				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText("" + objSurface.getDirection().y); 
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockTriYDir"); dirY.addActionListener(this); dirY.addFocusListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirY, cons01);
				cons01.gridx++; cons01.insets = new Insets(0, 5, 0, 0);
				dirPanel.add(new JLabel("z"), cons01);
				JTextField dirZ = new JTextField(); 
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText("" + objSurface.getDirection().z); 
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockTriZDir"); dirZ.addActionListener(this); dirZ.addFocusListener(this);
				cons01.gridx++; cons01.insets = new Insets(0, 2, 0, 0);
				dirPanel.add(dirZ, cons01);
				cons0.gridx = 0; cons0.gridy = 1;
				cons0.insets = new Insets(0, 0, 0, 0);
				cons0.gridwidth = GridBagConstraints.REMAINDER;
				optionPanel.add(dirPanel, cons0);
				// add to outer panel
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				optionOuterPanel.add(optionPanel);

				// The block options go on top, v0's coordinates in the middle, and vlinkButton0
				// beneath them.
				northPanel.add(optionOuterPanel, BorderLayout.NORTH);
				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineTriBlockObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				// panels for buttons
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineTriBlockObj("r1");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				// VLinkButton1 in the south-north west panel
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
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton2.isSelected() && v0Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineTriBlockObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 110);
				eastPanel.add(linkButton2, cons3);

				// update link buttons
				updateTriLinkButtons();

				// add the north and south panels
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				// painter panel with west and east panels
				TriBlockObjSurfacePainter painter = new TriBlockObjSurfacePainter(); 
				painter.add(eastPanel, BorderLayout.EAST);
				painter.add(westPanel, BorderLayout.WEST);
				add(painter, BorderLayout.CENTER);

				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface) {
			QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				initQuadComponents(v0, v1, v2, v3, tabOrder);
				// v0 north-west panel
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northWestPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// v3 north-east panel
				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				northEastPanel.add(coordPanel);
				// center west panel (with linkButton0)
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton0.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton0.isSelected() && v0Linked && v1Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons1.gridx = 0; cons1.gridy = 0; 
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				// north panel
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);
				// panels for south-north VLinkButton1, linkButton1 and VLinkButton2
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton1
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton2
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				// Link Button center - linkButton1
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
						}
					}
					@Override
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
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// east panel 
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				// Link Button east
				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton2.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton2.isSelected() && v2Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				cons3.gridx = 0; cons3.gridy = 0; 
				cons3.insets = new Insets(0, 0, 0, 15);
				eastPanel.add(linkButton2, cons3);
				// panels for north-south VLinkButton0, linkButton3 and VLinkButton3
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton0
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for linkButton3
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton3
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);
				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton3.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton3.isSelected() && v0Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
						}
					}
					@Override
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
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				// This runs only after all eight link buttons of this branch exist, for the same
				// reason as in the quad block branch.
				updateQuadLinkButtons();
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				QuadObjSurfacePainter painter = new QuadObjSurfacePainter(); 
				add(painter, BorderLayout.CENTER); 
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);		// 2D full view: y coord is not editable
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		} else if (DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;
			if (objSurface != null) {
				// set up variables
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				initQuadComponents(v0, v1, v2, v3, tabOrder);
				// v0 north-west panel
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				northWestPanel.add(coordPanel);
				// v1 south-west panel
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				southWestPanel.add(coordPanel);
				// v2 south-east panel
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				southEastPanel.add(coordPanel);
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
				// v3 north-east panel
				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0; cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0, 0, 2, 0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx = 0; cons.gridy = 1;
				cons.insets = new Insets(0, 0, 0, 0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				northEastPanel.add(coordPanel);
				//	center west panel (with arcRadius1 and arcZ1)
				JPanel westPanel = new JPanel(new GridBagLayout());		// add arcRadius control and arcZ control
				GridBagConstraints panelCons1 = new GridBagConstraints();
				westPanel.setOpaque(false);
				// radius is limited to half the v1-v2 distance, in either sign
				double maxRadius1 = v1.distance(v2)/2;
				double minRadius1 = - maxRadius1;
				if (objSurface.getArcRadius1() > maxRadius1) {
					objSurface.setArcRadius1(new Double(maxRadius1));
				}
				if (objSurface.getArcRadius1() < minRadius1) {
					objSurface.setArcRadius1(new Double(minRadius1));
				}
				SpinnerModel arcRadiusModel1 = new SpinnerNumberModel(objSurface.getArcRadius1(), new Double(minRadius1), new Double(maxRadius1), new Double(0.1));
				arcRadius1 = new JSpinner(arcRadiusModel1);
				arcRadius1.setName("ArcRadius1");
				arcRadius1.setEditor(new ArcRadius1Editor()); 
				arcRadius1.addChangeListener(this);
				arcRadius1.setPreferredSize(new Dimension(60, 21));
				label = new JLabel("r");
				panelCons1.gridx = 0; panelCons1.gridy = 0;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcRadius1, panelCons1);
				// The stored arcZ1 must already lie in -180..180; it is not clamped before the
				// model is built.
				SpinnerModel arcZ1Model = new SpinnerNumberModel(objSurface.getArcZ1(), new Double(-180), new Double(180), new Double(1.0));
				arcZ1 = new JSpinner(arcZ1Model);
				arcZ1.setName("ArcZ1");
				arcZ1.addChangeListener(this);
				arcZ1.setEditor(new ArcZ1Editor());
				arcZ1.setPreferredSize(new Dimension(60, 21));
				// Only a strictly negative radius disables the z spinner; a radius of 0 leaves it
				// enabled. The check reads the value after clamping, and clamping never changes
				// the sign.
				if (objSurface.getArcRadius1() < 0)
					arcZ1.setEnabled(false);
				label = new JLabel("z");
				panelCons1.gridx = 0; panelCons1.gridy++;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcZ1, panelCons1);
				// north panel
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northWestPanel, BorderLayout.WEST);
				northPanel.add(northEastPanel, BorderLayout.EAST);
				// panel for south-north linkButton1
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				// Link Button center - linkButton1
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton1.isSelected() && v1Linked && v2Linked) {
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r1");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				// linkButton1 stays in the arc quad, in the middle of the south-north row.
				southNorthCenterPanel.add(linkButton1);

				// panel for south-north VLinkButton1
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton1
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				// VLinkButton1 - in the south-north panel
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton2
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel(new BorderLayout());
				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST);
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER);
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);
				// north-south west panel - vlinkButton0
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton0
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				// VLinkButton0 - in the north-south panel
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthWestPanel.add(vlinkButton0);

				// east panel (with arcRadius2 and arcZ2)
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons2 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				// The second arc is limited by the v0-v3 distance instead. Example: v0 = (0,0,0)
				// and v3 = (0,4,0) give a range of -2..2.
				double maxRadius2 = v0.distance(v3)/2;
				double minRadius2 = - maxRadius2;			
				if (objSurface.getArcRadius2() > maxRadius2) {
					objSurface.setArcRadius2(new Double(maxRadius2));
				}
				if (objSurface.getArcRadius2() < minRadius2) {
					objSurface.setArcRadius2(new Double(minRadius2));
				}
				SpinnerModel arcRadiusModel2 = new SpinnerNumberModel(objSurface.getArcRadius2(), new Double(minRadius2), new Double(maxRadius2), new Double(0.1));
				arcRadius2 = new JSpinner(arcRadiusModel2);
				arcRadius2.setName("ArcRadius2");
				arcRadius2.setEditor(new ArcRadius2Editor());
				arcRadius2.addChangeListener(this);
				arcRadius2.setPreferredSize(new Dimension(60, 21));
				label = new JLabel("r");
				panelCons2.gridx = 0; panelCons2.gridy = 0;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcRadius2, panelCons2);
				// The stored arcZ2 must already lie in -180..180; it is not clamped before the
				// model is built.
				SpinnerModel arcZModel2 = new SpinnerNumberModel(objSurface.getArcZ2(), new Double(-180), new Double(180), new Double(1.0));
				arcZ2 = new JSpinner(arcZModel2);
				arcZ2.setName("ArcZ2");
				arcZ2.addChangeListener(this);
				arcZ2.setEditor(new ArcZ2Editor());
				arcZ2.setPreferredSize(new Dimension(60, 21));
				// As for arc 1, a negative radius 2 disables arcZ2, while 0 leaves it enabled.
				if (objSurface.getArcRadius2() < 0)
					arcZ2.setEnabled(false);
				label = new JLabel("z");
				panelCons2.gridx = 0; panelCons2.gridy++;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcZ2, panelCons2);

				// linkButton3 in the north-south center panel
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				// hover preview when the mouse is over a link button
				linkButton3.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {					
						if (linkButton3.isSelected() && v0Linked && v3Linked) {
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r3");
						}
					}
					@Override
					public void mouseExited(MouseEvent e) {
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				northSouthCenterPanel.add(linkButton3);

				// panel for north-south VLinkButton3
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));		// for vLinkButton3
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);
				JPanel northSouthPanel = new JPanel(new BorderLayout());
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST);
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER);
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				// update the panel
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = (RefAxis) DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				// This branch assigns neither linkButton0 nor linkButton2, because the arc
				// controls take the west and east slots. Only the other buttons here belong to the
				// current surface.
				updateQuadLinkButtons();
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
				ArcQuadObjSurfacePainter painter = new ArcQuadObjSurfacePainter(); 
				add(painter, BorderLayout.CENTER); 
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				if (objSurface.isCenterX()) {
					disableTable1();
					disableTable2();
				} else if (objSurface.isCenterY()) {
					disableTable0();
					disableTable1();
				}
				if (MainPanelDisplay.is2DFullView) {
					v0y.setEnabled(false);		// 2D full view: y coord is not editable
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
				}
				SwingUtilities.updateComponentTreeUI(this);
				// ======= handle nextFocus
				if (nextFocus != null)
					updateFocus(nextFocus);
			}

		}
		// This runs for every selection, including null or a type that no branch handles.
		repaint(); 
		// tab order == focus traversal
		setFocusCycleRoot(true);
		// A new policy is installed on every rebuild, so Tab follows exactly the fields collected
		// in tabOrder during this call. With the panel as focus cycle root, Tab wraps around
		// inside this panel.
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(tabOrder));
	}

}
