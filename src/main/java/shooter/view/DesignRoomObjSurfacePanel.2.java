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
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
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
 * Panel that builds the editing view for the selected object surface:
 * coordinate fields, link toggles, arc and block controls, and the layout
 * that places them.
 */
public class DesignRoomObjSurfacePanel extends JPanel
	implements ActionListener, FocusListener, ChangeListener, ObjLinkListener{
	
	/**
	 * Cartesian fields for up to four vertices, shared by every non-polygon branch. Triangle
	 * branches use only v0..v2.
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
	public JTextField v3x = null;
	public JTextField v3y = null;
	public JTextField v3z = null;

	/**
	 * One field per polygon vertex, in vertex order. refreshBothMode only appends to these lists.
	 */
	List<JTextField> polygonXList = new ArrayList<JTextField>();
	List<JTextField> polygonYList = new ArrayList<JTextField>();
	List<JTextField> polygonZList = new ArrayList<JTextField>();

	List<JTextField> polygonDList = new ArrayList<JTextField>();
	List<JTextField> polygonHList = new ArrayList<JTextField>();
	List<JTextField> polygonVList = new ArrayList<JTextField>();
	
	/**
	 * Polar fields: d is shown under the "d" header, h under "Θ" and v under "Φ".
	 */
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
     * Edge link toggles are slightly wider than the vertex link toggles below, and both are 21
     * pixels high like the text fields.
     */
    Dimension linkButtonSize = new Dimension(45, 21);	
    Dimension vlinkButtonSize = new Dimension(40, 21);	

	/**
	 * One handler instance per panel serves every cartesian field, and another every polar field.
	 * Fields are told apart by their names.
	 */
	ObjCoordsEditHandler objCoordsEditHandler = new ObjCoordsEditHandler();	
	ObjPolarCoordsEditHandler polarCoordsEditHandler = new ObjPolarCoordsEditHandler();
																							
	public JToggleButton linkButton0 = null;
	public JToggleButton linkButton1 = null;
	public JToggleButton linkButton2 = null;
	public JToggleButton linkButton3 = null;

	public JToggleButton vlinkButton0 = null;
	public JToggleButton vlinkButton1 = null;
	public JToggleButton vlinkButton2 = null;
	public JToggleButton vlinkButton3 = null;
	
	/**
	 * These flags are static, so every instance of this panel shares them. Hover listeners read
	 * them at event time.
	 */
	public static boolean v0Linked = false;
	public static boolean v1Linked = false;
	public static boolean v2Linked = false;
	public static boolean v3Linked = false;
	
	/**
	 * The block, arc and z spinners are replaced on each refresh of the matching surface type.
	 * Only the last build's spinners are referenced.
	 */
	public JSpinner blockDistance = null;
	
	public JSpinner arcRadius = null;
	public JSpinner arcZ = null;
	public JSpinner arcRadius1 = null;
	public JSpinner arcRadius2 = null;
	public JSpinner arcZ1 = null;
	public JSpinner arcZ2 = null;

	/**
	 * Builds, for the selected surface, the combined cartesian and polar ("both") editing view and
	 * adds it to this panel. redrawSpeakers is passed through to drawObjSurface. nextFocus, when
	 * non-null, is passed to updateFocus in every branch except the polygon branch. It creates
	 * Swing components, so call it on the event dispatch thread.
	 */
	public void refreshBothMode(String nextFocus, boolean redrawSpeakers){

		// Every vertex coordinate block in the non-polygon branches shares this 247x43 preferred
		// size, so the four corner blocks line up.
		Dimension coordPanelSize = new Dimension(247, 43);
		
		// This is filled in creation order, by the loop below or by the init methods, and fixes
		// the Tab sequence.
		Vector<JTextField> tabOrder = new Vector<JTextField>();
		
		// Only the first matching instanceof branch runs, so a type must be tested before any type
		// it extends. A null selectedSurface matches no branch: nothing is built, and the method
		// still ends by installing an empty tab order.
		if (DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface){

			PolygonObjSurface objSurface = (PolygonObjSurface) DesignRoomObjPanel.selectedSurface;

			if (objSurface != null){

				JPanel polygonPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons = new GridBagConstraints();

				JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));

				JLabel label = new JLabel("# of Vertices:");
				northPanel.add(label);				
				
				// The vertex count must lie in 5..500. A surface whose getNumVertices() falls
				// outside this range makes the SpinnerNumberModel constructor throw, and the panel
				// is not built. The step is 1.
				SpinnerModel spinnerModel= new SpinnerNumberModel(new Integer(objSurface.getNumVertices()), new Integer(5), new Integer(500), new Integer(1));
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

				cons1.gridx = 0;
				cons1.gridy = 0;
				
				// The header starts at column 1 because column 0 of each vertex row holds its
				// number label.
				cons1.gridx = 1;
				cons1.gridy = 0;
				cons1.insets = new Insets(0,0,0,0);
				cons1.anchor = GridBagConstraints.CENTER;

				label = new JLabel("x");
				southPanel.add(label, cons1);
				
				cons1.gridx++;
				label = new JLabel("y");
				southPanel.add(label, cons1);

				cons1.gridx++;
				label = new JLabel("z");
				southPanel.add(label, cons1);

				cons1.gridx++;
				cons.insets = new Insets(0,5,0,0);
				label = new JLabel("d");
				southPanel.add(label, cons1);
				
				cons1.gridx++;
				label = new JLabel("Θ");
				southPanel.add(label, cons1);
				
				cons1.gridx++;
				label = new JLabel("Φ");
				southPanel.add(label, cons1);

				// Every field in a row is 41x21, so the six columns line up under their headers.
				Dimension coordBoxSize = new Dimension(41, 21);

				List<Point3d> vertices = objSurface.getVertices();
				List<Polar> polars = objSurface.getPolars();

				// polars is indexed in step with vertices, so it must hold at least as many
				// entries as vertices. Otherwise polars.get(i) throws IndexOutOfBoundsException.
				for (int i=0;i<vertices.size();i++){
	
					Point3d vertex = vertices.get(i);

					Polar poalr = polars.get(i);

					cons1.gridx = 0;
					cons1.gridy++;
										
					cons1.insets = new Insets(0,0,0,5);
					// Row labels count from 1, while field names below use the 0-based index.
					// Example: the third row is labelled "3", and its fields are named "V2X" …
					// "V2V".
					String vNum = "" + (i+1);
					label = new JLabel(vNum);
					southPanel.add(label, cons1);

					JTextField xField = new JTextField();
					xField.setPreferredSize(coordBoxSize);
					xField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets(0,0,0,0);
					southPanel.add(xField, cons1);

					JTextField yField = new JTextField();
					yField.setPreferredSize(coordBoxSize);
					yField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(yField, cons1);

					JTextField zField = new JTextField();
					zField.setPreferredSize(coordBoxSize);
					zField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(zField, cons1);

					JTextField dField = new JTextField();
					dField.setPreferredSize(coordBoxSize);
					dField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets(0,5,0,0);
					southPanel.add(dField, cons1);

					JTextField hField = new JTextField();
					hField.setPreferredSize(coordBoxSize);
					hField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets(0,0,0,0);
					southPanel.add(hField, cons1);

					JTextField vField = new JTextField();
					vField.setPreferredSize(coordBoxSize);
					vField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					southPanel.add(vField, cons1);

					// The first two rows get highlight colours. Cartesian fields take the colour
					// as background; polar fields take it as foreground on black.
					if(i==0){
						
						xField.setBackground(new Color(98,183,255));
						xField.setForeground(Color.black);
		
						yField.setBackground(new Color(98,183,255));
						yField.setForeground(Color.black);
						
						zField.setBackground(new Color(98,183,255));
						zField.setForeground(Color.black);
						
						dField.setForeground(new Color(98,183,255));
						dField.setBackground(Color.black);
		
						hField.setForeground(new Color(98,183,255));
						hField.setBackground(Color.black);
						
						vField.setForeground(new Color(98,183,255));
						vField.setBackground(Color.black);
		
					}
					else if(i==1){
	
						xField.setBackground(Color.yellow);
						xField.setForeground(Color.black);
		
						yField.setBackground(Color.yellow);
						yField.setForeground(Color.black);
						
						zField.setBackground(Color.yellow);
						zField.setForeground(Color.black);
		
						dField.setForeground(Color.yellow);
						dField.setBackground(Color.black);
		
						hField.setForeground(Color.yellow);
						hField.setBackground(Color.black);
						
						vField.setForeground(Color.yellow);
						vField.setBackground(Color.black);

					}
					else{
						
						// Rows after the second colour only their polar fields. Their cartesian
						// fields keep the default look.
						Color background = new Color(232,232,232);
						Color foreground = new Color(80,80,80);

						dField.setBackground(background);
						dField.setForeground(foreground);
						
						hField.setBackground(background);
						hField.setForeground(foreground);
						
						vField.setBackground(background);
						vField.setForeground(foreground);
						
					}

					xField.setText("" + vertex.x);
					yField.setText("" + vertex.y);
					zField.setText("" + vertex.z);
					dField.setText("" + poalr.d);
					hField.setText("" + poalr.h);
					vField.setText("" + poalr.v);
					
					// The handlers receive every row's fields. The name is the only per-field data
					// set here that identifies which vertex and which coordinate an event came
					// from.
					xField.setName("V" + i + "X");
					xField.addActionListener(objCoordsEditHandler);
					xField.addFocusListener(objCoordsEditHandler);
					
					yField.setName("V" + i + "Y");
					yField.addActionListener(objCoordsEditHandler);
					yField.addFocusListener(objCoordsEditHandler);

					zField.setName("V" + i + "Z");
					zField.addActionListener(objCoordsEditHandler);
					zField.addFocusListener(objCoordsEditHandler);

					// Polar fields go to their own handler. Their names end in D, H and V,
					// matching the d, Θ and Φ columns in that order.
					dField.setName("V" + i + "D");
					dField.addActionListener(polarCoordsEditHandler);
					dField.addFocusListener(polarCoordsEditHandler);

					hField.setName("V" + i + "H");
					hField.addActionListener(polarCoordsEditHandler);
					hField.addFocusListener(polarCoordsEditHandler);
				
					vField.setName("V" + i + "V");
					vField.addActionListener(polarCoordsEditHandler);
					vField.addFocusListener(polarCoordsEditHandler);
					
					// Tab order per row is x, y, z, d, Θ, Φ, then the next row. This vector
					// becomes the focus traversal policy at the end of the method.
					tabOrder.add(xField);
					tabOrder.add(yField);
					tabOrder.add(zField);
					tabOrder.add(dField);
					tabOrder.add(hField);
					tabOrder.add(vField);

					// These lists hold one field per row, in vertex order, so list index equals
					// vertex index.
					polygonXList.add(xField);
					polygonYList.add(yField);
					polygonZList.add(zField);
					polygonDList.add(dField);
					polygonHList.add(hField);
					polygonVList.add(vField);
					
					// In the 2D full view, each row's y and Θ fields are disabled and the rest
					// stay editable.
					if (MainPanelDisplay.is2DFullView){
						yField.setEnabled(false);
						hField.setEnabled(false);
					}


				}

				cons.gridy++;
				cons.gridwidth = 0;
				cons.gridheight = 0;
				// Rows scroll inside a fixed 350x147 area, so a polygon with up to 500 vertices
				// does not grow the panel.
				JScrollPane sp = new JScrollPane(southPanel);
				sp.setBorder(new LineBorder(Color.darkGray, 1));
				sp.setPreferredSize(new Dimension(350, 147));
				polygonPanel.add(sp, cons);

				// The vertex table fills the north slot and the painter the centre slot. This
				// branch adds nothing to the south, east or west slots.
				add(polygonPanel, BorderLayout.NORTH);

		        PolygonObjSurfacePainter painter = new PolygonObjSurfacePainter();
		        add(painter, BorderLayout.CENTER);

				// The object must be present in objMap, and its reference axis in refAxisMap. A
				// missing name yields null and throws on the next dereference.
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Only the axis x and y are used as the translation; z is always 0. The axis
				// rotation is passed separately, in radians.
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				// The canvas highlight is added only while the current window is "Object",
				// compared without regard to case.
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}

			}

		}
		else if (DesignRoomObjPanel.selectedSurface instanceof QuadBlockObjSurface){
			
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				Point3d v3 = objSurface.getV3();
				
				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				Polar p3 = objSurface.getP3();
				
				// The static link flags are refreshed from the surface before any link button is
				// built. The hover listeners read these statics when the mouse enters, not when
				// they are created, so they always see the latest refresh from any instance.
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");

				// The shared v0x..v3v fields are read right after this call. It must run first, or
				// the layout code below adds null components.
				initQuadComponentsBoth(v0,v1,v2,v3,p0,p1,p2,p3, tabOrder);
				
				// The FlowLayout wrapper keeps the coordinate block at its 247x43 preferred size
				// instead of letting the border layout stretch it.
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3h, cons);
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
				// The dashed link line is shown only while the toggle is selected and both end
				// vertices of edge r0 (v0 and v1) are linked. Leaving the button always clears any
				// linked lines, whether or not one was drawn.
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				// Link0 sits on the west side, next to the v0–v1 edge. The 15-pixel left inset
				// keeps it off the panel border.
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel optionPanel = new JPanel(new GridBagLayout());				
				GridBagConstraints cons0 = new GridBagConstraints();

				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0,0,0,0);
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;

				label = new JLabel("Distance");
				optionPanel.add(label, cons0);

                // The block distance must already lie in 0.1..1000. A stored distance outside that
                // range, including 0, makes the model constructor throw.
                SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(objSurface.getDistance()),new Double(0.1), new Double(1000),new Double(0.1));
                blockDistance = new JSpinner(extrudeHeightModel);
                blockDistance.setEditor(new BlockDistanceEditor());
                blockDistance.addChangeListener(this);
                blockDistance.setPreferredSize(new Dimension(50,21));
			    cons0.gridx++;
			    cons0.insets = new Insets(0,2,0,0);
			    optionPanel.add(blockDistance, cons0);
			    
			    cons0.gridx++;
			    cons0.insets = new Insets(0,5,0,0);
                // The name "Explode" is set because it is how this panel, as the shared action
                // listener, can recognise the button among its other sources.
                JButton explode = new JButton("Explode");
                explode.setName("Explode");
                explode.setToolTipText("Break the surface into Quad Surfaces");
                explode.setPreferredSize(new Dimension(63,21));
		        explode.addActionListener(this);
			    optionPanel.add(explode, cons0);
			    
			    //direction panel

				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();

				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets(0,0,0,0);
			    dirPanel.add(new JLabel("Direction:"), cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("x"), cons01);

			    Dimension coordBoxSize = new Dimension(41, 21);

			    JTextField dirX = new JTextField();
			    dirX.setHorizontalAlignment(JTextField.RIGHT);
			    dirX.setText("" + objSurface.getDirection().x);
			    dirX.setPreferredSize(coordBoxSize);
			    // Direction field names encode the surface kind and axis ("BlockQuad" here,
			    // "BlockTri" in the triangle block). Every direction field shares this panel's
			    // action and focus listeners.
			    dirX.setName("BlockQuadXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirX, cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("y"), cons01);

			    JTextField dirY = new JTextField();
			    dirY.setHorizontalAlignment(JTextField.RIGHT);
			    dirY.setText("" + objSurface.getDirection().y);
			    dirY.setPreferredSize(coordBoxSize);
			    dirY.setName("BlockQuadYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirY, cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("z"), cons01);

			    JTextField dirZ = new JTextField();
			    dirZ.setHorizontalAlignment(JTextField.RIGHT);
			    dirZ.setText("" + objSurface.getDirection().z);
			    dirZ.setPreferredSize(coordBoxSize);
			    dirZ.setName("BlockQuadZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirZ, cons01);

			    cons0.gridx = 0;
			    cons0.gridy = 1;
			    cons0.insets = new Insets(0, 0, 0, 0);
			    cons0.gridwidth = GridBagConstraints.REMAINDER;
			    optionPanel.add(dirPanel, cons0);
			    
			    // The FlowLayout wrapper keeps the option row at its preferred width and centred.
			    // Placed directly in BorderLayout.NORTH, it would be stretched across the full
			    // width.
			    JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			    optionOuterPanel.add(optionPanel);

				JPanel northNorthPanel = new JPanel(new BorderLayout());				
				northNorthPanel.setOpaque(false);
				// For quad blocks the options sit above the v0 and v3 blocks inside the scrolling
				// north area, so they scroll together with those blocks.
				northNorthPanel.add(optionOuterPanel, BorderLayout.NORTH);
				
				northNorthPanel.add(northWestPanel, BorderLayout.WEST);
				// In the quad layouts v0 sits at the north-west and v3 at the north-east. v1 and
				// v2 sit at the south-west and south-east, so each link button lies beside the
				// edge it names.
				northNorthPanel.add(northEastPanel, BorderLayout.EAST);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");	
				linkButton1.setPreferredSize(linkButtonSize);	
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					
					// Edge r1 runs v1–v2, so both of those flags must be set, together with the
					// toggle, before the line is shown.
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				
				// The vertex link toggles for v1 and v2 sit in the south strip's west and east
				// cells, above their coordinate blocks.
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton1.setName("LinkV1");			
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);	
				southNorthWestPanel.add(vlinkButton1);

				// Link1 sits centred in the south strip, between v1 and v2, matching edge r1.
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
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	
				
			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					// In a quad, edge r2 runs v2–v3.
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v2Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,15);
	            eastPanel.add(linkButton2, cons3);
	            
				
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					
					// Edge r3 closes the quad from v3 back to v0.
					public void mouseEntered(MouseEvent e){
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
				
				// vlinkButton0 goes to the north-west strip, under v0's block, and vlinkButton3 to
				// the north-east strip, under v3's.
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);				
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthWestPanel.add(vlinkButton0);

				// Link3 sits between v0 and v3 in the middle of the north strip, matching the top
				// edge r3.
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
				
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);	

				JScrollPane northCoordPanel = new JScrollPane(northNorthPanel);			
				// The viewport and border use the look and feel's panel background, so the scroll
				// pane does not stand out from the surrounding panel.
				northCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				northCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				// Zero-size scroll bars take no room. Content that does not fit is clipped rather
				// than pushing the bars into the layout.
				JScrollBar vertical = northCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = northCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				northCoordPanel.setOpaque(false);

				northPanel.add(northCoordPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);

				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

				// All vertex tables are enabled first, so the center-flag checks below can disable
				// some of them without being undone.
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				// This runs after all four link buttons of this build exist, so it acts on the new
				// buttons rather than those of an earlier build.
				updateQuadLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);	
				add(southPanel, BorderLayout.SOUTH);	

		        QuadBlockObjSurfacePainter centerPanel = new QuadBlockObjSurfacePainter();
				
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				
				// With isCenterX, tables 1 and 2 are disabled. With isCenterY, tables 0 and 1 are
				// disabled. Because this is else-if, isCenterX wins when both are set.
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();
                    
				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();
                    
				}
				
				
				// This runs after the enable and disable calls above, so nothing later in this
				// method re-enables the y and Θ fields in the 2D full view.
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
					v3h.setEnabled(false);
	
				}
				

				// Re-applies the current look and feel to every component created above. It must
				// follow the last add, or later components would miss it.
				SwingUtilities.updateComponentTreeUI(this) ;
				
				// Focus is moved only after the tree is complete and its UI updated, so the named
				// target already exists when updateFocus runs.
				if (nextFocus != null)
					updateFocus(nextFocus);
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface){
			
			ArcTriObjSurface objSurface = (ArcTriObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();

				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();
				
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				// The triangle layout below places v0x..v2v, so this call must fill those fields
				// first. The v3 fields are not touched in triangle branches.
				initTriComponentsBoth(v0,v1,v2,p0,p1,p2, tabOrder);

				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				// In the triangle layouts v0 sits alone at the top centre, with v1 and v2 below at
				// south-west and south-east.
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				northCenterPanel.add(coordPanel);

				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);
				
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				
				// In triangle branches the v0 vertex link toggle sits directly below v0's
				// coordinates in the north strip.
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

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				// The 110-pixel left inset moves Link0 in from the edge of the painter it is
				// placed on, toward the v0–v1 side.
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 50));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 50));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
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

				// the arc radius is limited to half the distance between v1 and v2
				double maxRadius = v1.distance(v2)/2.0;
				// The range is symmetric, so a negative radius may go as far as a positive one. If
				// v1 and v2 coincide, both limits are zero and the radius is forced to zero.
				double minRadius = -maxRadius;
			
				// The stored radius is clamped into range and written back to the surface before
				// the spinner model is built. SpinnerNumberModel throws IllegalArgumentException
				// when its initial value lies outside minimum..maximum. Example: v1 at (0,0,0) and
				// v2 at (4,0,0) give a range of -2.0..2.0, so a stored radius of 3.5 becomes 2.0
				// on the surface itself, not only in the spinner.
				if (objSurface.getArcRadius() > maxRadius){
				    objSurface.setArcRadius(new Double(maxRadius));
				}
				if (objSurface.getArcRadius() < minRadius){
				    objSurface.setArcRadius(new Double(minRadius));
				}
				
				// The spinner starts from the radius as just clamped, with a step of 0.1.
				SpinnerModel arcHeightModel = new SpinnerNumberModel(objSurface.getArcRadius(), new Double(minRadius), new Double(maxRadius), new Double(0.1));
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

			    // The z angle is not clamped. The stored value must already lie in -180..180 or
			    // the SpinnerNumberModel constructor throws. The step is 1, while the radius
			    // spinner uses 0.1.
			    SpinnerModel arcZModel = new SpinnerNumberModel(objSurface.getArcZ(), new Double(-180), new Double(180), new Double(1));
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
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					// In a triangle, edge r2 closes the shape from v2 back to v0, so this checks
					// v0Linked and v2Linked rather than v2 and v3.
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineArcTriObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,110);
	            eastPanel.add(linkButton2, cons3);

	            // Called once linkButton0..2 and vlinkButton0..2 of this build exist. linkButton3
	            // and vlinkButton3 are not created in triangle branches.
	            updateTriLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
		        ArcTriObjSurfacePainter centerPanel = new ArcTriObjSurfacePainter();
				// The west and east link panels are added to the painter, not to this panel. The
				// EAST and WEST hints only take effect if the painter's layout is a BorderLayout.
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();

				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();

				}
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
	
				}
				
	
				SwingUtilities.updateComponentTreeUI(this) ;

				if (nextFocus != null)
					updateFocus(nextFocus);
				
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof TriObjSurface){
			
			TriObjSurface objSurface = (TriObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();

				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();

				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				initTriComponentsBoth(v0,v1,v2,p0,p1,p2, tabOrder);

				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				
				// Adding the coordinate panel to its parent before its polar fields is harmless,
				// because layout happens only when the tree is validated.
				northCenterPanel.add(coordPanel);
				
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);
				
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				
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

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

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
				linkButton1.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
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
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,110);
	            eastPanel.add(linkButton2, cons3);

	            updateTriLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
		        TriObjSurfacePainter centerPanel = new TriObjSurfacePainter();
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();

				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();

				}
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
	
				}
				

				SwingUtilities.updateComponentTreeUI(this) ;
				
				if (nextFocus != null)
					updateFocus(nextFocus);
				
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof TriBlockObjSurface){
			
			TriBlockObjSurface objSurface = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
				Point3d v0 = objSurface.getV0();
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();

				Polar p0 = objSurface.getP0();
				Polar p1 = objSurface.getP1();
				Polar p2 = objSurface.getP2();

				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");

				initTriComponentsBoth(v0,v1,v2,p0,p1,p2, tabOrder);

				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
				northCenterPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				
				northCenterPanel.add(coordPanel);
				
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);
				
				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize(new Dimension(120, 40));
				northSouthPanel.setOpaque(false);
				
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthPanel.add(vlinkButton0);

				JPanel optionPanel = new JPanel(new GridBagLayout());				
				GridBagConstraints cons0 = new GridBagConstraints();

				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0,0,0,0);
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;

				label = new JLabel("Distance");
				optionPanel.add(label, cons0);

                // Same 0.1..1000 distance rule as the quad block. A stored distance outside that
                // range makes construction throw.
                SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel(new Double(objSurface.getDistance()),new Double(0.1), new Double(1000),new Double(0.1));
                blockDistance = new JSpinner(extrudeHeightModel);
                blockDistance.setEditor(new BlockDistanceEditor());
                blockDistance.addChangeListener(this);
                blockDistance.setPreferredSize(new Dimension(50,21));
			    cons0.gridx++;
			    cons0.insets = new Insets(0,2,0,0);
			    optionPanel.add(blockDistance, cons0);
			    
			    cons0.gridx++;
			    cons0.insets = new Insets(0,5,0,0);
                JButton explode = new JButton("Explode");
                explode.setName("Explode");
                explode.setToolTipText("Break the surface into Tri and Quad Surfaces");
                explode.setPreferredSize(new Dimension(63,21));
		        explode.addActionListener(this);
			    optionPanel.add(explode, cons0);
			   
			    JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();

				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets(0,0,0,0);
			    dirPanel.add(new JLabel("Direction:"), cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("x"), cons01);

			    Dimension coordBoxSize = new Dimension(41, 21);

			    JTextField dirX = new JTextField();
			    dirX.setHorizontalAlignment(JTextField.RIGHT);
			    dirX.setText("" + objSurface.getDirection().x);
			    dirX.setPreferredSize(coordBoxSize);
			    // The "BlockTri" prefix separates these direction fields from the quad block's
			    // "BlockQuad" ones, because both report to the same listeners.
			    dirX.setName("BlockTriXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirX, cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("y"), cons01);

			    JTextField dirY = new JTextField();
			    dirY.setHorizontalAlignment(JTextField.RIGHT);
			    dirY.setText("" + objSurface.getDirection().y);
			    dirY.setPreferredSize(coordBoxSize);
			    dirY.setName("BlockTriYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirY, cons01);

			    cons01.gridx++;
			    cons01.insets = new Insets(0,5,0,0);
			    dirPanel.add(new JLabel("z"), cons01);

			    JTextField dirZ = new JTextField();
			    dirZ.setHorizontalAlignment(JTextField.RIGHT);
			    dirZ.setText("" + objSurface.getDirection().z);
			    dirZ.setPreferredSize(coordBoxSize);
			    dirZ.setName("BlockTriZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
			    cons01.gridx++;
			    cons01.insets = new Insets(0,2,0,0);
			    dirPanel.add(dirZ, cons01);

			    cons0.gridx = 0;
			    cons0.gridy = 1;
			    cons0.insets = new Insets(0, 0, 0, 0);
			    cons0.gridwidth = GridBagConstraints.REMAINDER;
			    optionPanel.add(dirPanel, cons0);
			    
			    JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			    optionOuterPanel.add(optionPanel);
			    
			    // For triangle blocks the distance and direction options take the north slot above
			    // v0's block, so v0's block moves to the centre slot.
			    northPanel.add(optionOuterPanel, BorderLayout.NORTH);

				northPanel.add(northCenterPanel, BorderLayout.CENTER);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);

				enableTable0();
				enableTable1();
				enableTable2();

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				
				westPanel.setOpaque(false);

				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 110, 0, 0);
				westPanel.add(linkButton0, cons1);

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
				linkButton1.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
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
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);
				// BorderLayout places children by constraint, so adding SOUTH before NORTH gives
				// the same result as the reverse order used in the other branches.
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	

			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v0Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineTriObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,110);
	            eastPanel.add(linkButton2, cons3);

	            updateTriLinkButtons();
	            
				add(northPanel, BorderLayout.NORTH);
				add(southPanel, BorderLayout.SOUTH);
		        TriBlockObjSurfacePainter centerPanel = new TriBlockObjSurfacePainter();
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);
				add(centerPanel, BorderLayout.CENTER);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();

				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();

				}
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
	
				}
				
				SwingUtilities.updateComponentTreeUI(this) ;
				
				if (nextFocus != null)
					updateFocus(nextFocus);
				
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface){
			
			QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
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

				initQuadComponentsBoth(v0,v1,v2,v3,p0,p1,p2,p3, tabOrder);
				
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3h, cons);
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
					
					public void mouseEntered(MouseEvent e){
						if (linkButton0.isSelected() && v0Linked && v1Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets(0, 15, 0, 0);
				westPanel.add(linkButton0, cons1);

				JPanel northNorthPanel = new JPanel(new BorderLayout());				
				northNorthPanel.setOpaque(false);
				northNorthPanel.add(northWestPanel, BorderLayout.WEST);
				northNorthPanel.add(northEastPanel, BorderLayout.EAST);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize(new Dimension(120, 40));
				southNorthEastPanel.setOpaque(false);
				
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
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
				
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	
				
			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();	
				eastPanel.setOpaque(false);
	        
	        	linkButton2 = new JToggleButton(Icons.unlinkedIcon);
	        	linkButton2.setName("Link2");
	        	linkButton2.setPreferredSize(linkButtonSize);
	        	linkButton2.addActionListener(this);	        
				linkButton2.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton2.isSelected() && v2Linked && v3Linked )
							DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});
	        
	            cons3.gridx = 0;
	            cons3.gridy = 0;
	            cons3.insets = new Insets(0,0,0,15);
	            eastPanel.add(linkButton2, cons3);
	            
				
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize(new Dimension(120, 40));
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton3.isSelected() && v0Linked && v3Linked )
							DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
					}
					
					public void mouseExited(MouseEvent e){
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
				
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);	

				JScrollPane northCoordPanel = new JScrollPane(northNorthPanel);			
				northCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				northCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = northCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = northCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				northCoordPanel.setOpaque(false);
				northPanel.add(northCoordPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

				
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();

				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				updateQuadLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);	
				add(southPanel, BorderLayout.SOUTH);	

		        QuadObjSurfacePainter centerPanel = new QuadObjSurfacePainter();
				
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();
                    
				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();
                    
				}
				
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
					v3h.setEnabled(false);
	
				}
				

				SwingUtilities.updateComponentTreeUI(this) ;
				
				if (nextFocus != null)
					updateFocus(nextFocus);
				
			}
			
		}
		else if (DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface){
			
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;
			
			if (objSurface != null){
				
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

				initQuadComponentsBoth(v0,v1,v2,v3,p0,p1,p2,p3, tabOrder);
				
				JPanel northWestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				northWestPanel.setOpaque(false);
				JPanel coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				GridBagConstraints cons = new GridBagConstraints();
				JLabel label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0x, cons);
				cons.gridx++;
				coordPanel.add(v0y, cons);
				cons.gridx++;
				coordPanel.add(v0z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v0d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				northWestPanel.add(coordPanel);
				
				JPanel southWestPanel = new JPanel(new GridBagLayout());
				southWestPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1x, cons);
				cons.gridx++;
				coordPanel.add(v1y, cons);
				cons.gridx++;
				coordPanel.add(v1z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v1d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
				southWestPanel.add(coordPanel);

				JPanel southEastPanel = new JPanel(new GridBagLayout());
				southEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2x, cons);
				cons.gridx++;
				coordPanel.add(v2y, cons);
				cons.gridx++;
				coordPanel.add(v2z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v2d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
				southEastPanel.add(coordPanel);
		        
				JPanel southSouthPanel = new JPanel(new BorderLayout());
				southSouthPanel.setOpaque(false);
				southSouthPanel.add(southWestPanel, BorderLayout.WEST);
				southSouthPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northEastPanel = new JPanel(new GridBagLayout());
				northEastPanel.setOpaque(false);
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize(coordPanelSize);
				cons = new GridBagConstraints();
				label = new JLabel("x");
				cons.gridx = 0;
				cons.gridy = 0;
				cons.anchor = GridBagConstraints.CENTER;
				cons.insets = new Insets(0,0,2,0);
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("y");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("z");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,2,0);
				label = new JLabel("d");
				coordPanel.add(label, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,2,0);
				label = new JLabel("Θ");
				coordPanel.add(label, cons);
				cons.gridx++;
				label = new JLabel("Φ");
				coordPanel.add(label, cons);
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3x, cons);
				cons.gridx++;
				coordPanel.add(v3y, cons);
				cons.gridx++;
				coordPanel.add(v3z, cons);
				cons.gridx++;
				cons.insets = new Insets(0,5,0,0);
				coordPanel.add(v3d, cons);
				cons.gridx++;
				cons.insets = new Insets(0,0,0,0);
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
				northEastPanel.add(coordPanel);
				
				JPanel northNorthPanel = new JPanel(new BorderLayout());				
				northNorthPanel.setOpaque(false);
				northNorthPanel.add(northWestPanel, BorderLayout.WEST);
				northNorthPanel.add(northEastPanel, BorderLayout.EAST);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize(new Dimension(120, 40));
				southNorthCenterPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");	
				linkButton1.setPreferredSize(linkButtonSize);	
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener(new MouseAdapter() {
					
					// This branch has only Link1 and Link3, on the v1–v2 and v0–v3 edges. The west
					// and east slots hold the arc spinners instead of Link0 and Link2.
					public void mouseEntered(MouseEvent e){
						if (linkButton1.isSelected() && v1Linked && v2Linked)
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r1");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				southNorthCenterPanel.add(linkButton1);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize(new Dimension(120, 40));
				southNorthWestPanel.setOpaque(false);
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);				
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);				
				vlinkButton1.setPreferredSize(vlinkButtonSize);	
				southNorthWestPanel.add(vlinkButton1);

				
				// For arc quads the west panel holds the first arc's radius and z spinners instead
				// of a link button.
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				// each arc radius is limited to half the length of its edge
				double maxRadius1 = v1.distance(v2)/2.0;
				double minRadius1 = -maxRadius1;
			
				// As with the triangle arc, radius1 is clamped into -half..+half of the v1–v2 edge
				// and saved on the surface before the model is built, so the model constructor
				// never sees an out-of-range value. Example: an edge of length 3 allows -1.5..1.5.
				if (objSurface.getArcRadius1() > maxRadius1){
				    objSurface.setArcRadius1(new Double(maxRadius1));
				}
				if (objSurface.getArcRadius1() < minRadius1){
				    objSurface.setArcRadius1(new Double(minRadius1));
				}
				
				// The model starts from the already-clamped radius1, so its initial value is
				// always within -half..+half of the v1–v2 edge.
				SpinnerModel arcRadiusModel1 = new SpinnerNumberModel(objSurface.getArcRadius1(), new Double(minRadius1), new Double(maxRadius1), new Double(0.1));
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

			    // Same -180..180 rule as the triangle arc. An out-of-range stored arcZ1 makes the
			    // model constructor throw, because nothing clamps it first.
			    SpinnerModel arcZ1Model = new SpinnerNumberModel(objSurface.getArcZ1(), new Double(-180), new Double(180), new Double(1));
                arcZ1 = new JSpinner(arcZ1Model);
                arcZ1.setName("ArcZ1");
                arcZ1.addChangeListener(this);
                arcZ1.setEditor(new ArcZ1Editor());
                arcZ1.setPreferredSize(new Dimension(60,21));
                
                // The z spinner is disabled only for a strictly negative radius. A radius of
                // exactly 0.0 leaves it enabled. The check reads the value already clamped above.
                if (objSurface.getArcRadius1() < 0.0){
                	
                	arcZ1.setEnabled(false);
                	
                }
                
                label = new JLabel("z");
                panelCons1.gridx = 0;
                panelCons1.gridy++;
                westPanel.add(label, panelCons1);

                panelCons1.gridx++;
			    westPanel.add(arcZ1, panelCons1);

			    
				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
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

				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southNorthPanel, BorderLayout.NORTH);	
				
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize(new Dimension(120, 40));
				northSouthWestPanel.setOpaque(false);
				
				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);					
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);				
				vlinkButton0.setPreferredSize(vlinkButtonSize);	
				northSouthWestPanel.add(vlinkButton0);
				
				
			 	// For arc quads the east panel holds the second arc's radius and z spinners
			 	// instead of Link2.
			 	JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints panelCons2 = new GridBagConstraints();
				eastPanel.setOpaque(false);
				
				// The second arc is bounded by the v0–v3 edge, which is opposite v1–v2 in the v0,
				// v1, v2, v3 order. Its limit is therefore independent of radius1's.
				double maxRadius2 = v0.distance(v3)/2.0;
				double minRadius2 = -maxRadius2;
			
				// Same clamp-and-store rule as radius1. The surface is changed here even if the
				// user never touches the spinner.
				if (objSurface.getArcRadius2() > maxRadius2){
				    objSurface.setArcRadius2(new Double(maxRadius2));
				}
				if (objSurface.getArcRadius2() < minRadius2){
				    objSurface.setArcRadius2(new Double(minRadius2));
				}
				
				// The model starts from the already-clamped radius2, within -half..+half of the
				// v0–v3 edge.
				SpinnerModel arcRadiusModel2 = new SpinnerNumberModel(objSurface.getArcRadius2(), new Double(minRadius2), new Double(maxRadius2), new Double(0.1));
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

			    // arcZ2 follows the same unclamped -180..180 rule as arcZ1.
			    SpinnerModel arcZModel2 = new SpinnerNumberModel(objSurface.getArcZ2(), new Double(-180), new Double(180), new Double(1));
                arcZ2 = new JSpinner(arcZModel2);
                arcZ2.setName("ArcZ2");
                arcZ2.addChangeListener(this);
                arcZ2.setEditor(new ArcZ2Editor());
                arcZ2.setPreferredSize(new Dimension(60,21));
                
                // Same rule for the second arc: a negative radius2 disables arcZ2, and zero or
                // positive leaves it enabled.
                if (objSurface.getArcRadius2() < 0.0){
                	
                	arcZ2.setEnabled(false);
                	
                }
                
                label = new JLabel("z");
                panelCons2.gridx = 0;
                panelCons2.gridy++;
                eastPanel.add(label, panelCons2);

                panelCons2.gridx++;
			    eastPanel.add(arcZ2, panelCons2);
			    
			    
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize(new Dimension(120, 40));
				northSouthCenterPanel.setOpaque(false);
				linkButton3 = new JToggleButton(Icons.unlinkedIcon);					
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener(new MouseAdapter() {
					
					public void mouseEntered(MouseEvent e){
						if (linkButton3.isSelected() && v0Linked && v3Linked)
							DesCanvPickOUtil.displayLinkedLineArcQuadObj("r3");
					}
					
					public void mouseExited(MouseEvent e){
						DesCanvPickOUtil.clearOLinkedLines();
					}
				});

				northSouthCenterPanel.add(linkButton3);
				
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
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
				
				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add(northSouthPanel, BorderLayout.SOUTH);	

				JScrollPane northCoordPanel = new JScrollPane(northNorthPanel);			
				northCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				northCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				JScrollBar vertical = northCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				JScrollBar horizontal = northCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				northCoordPanel.setOpaque(false);
				northPanel.add(northCoordPanel, BorderLayout.NORTH);	

				JScrollPane southCoordPanel = new JScrollPane(southSouthPanel);			
				southCoordPanel.getViewport().setBackground(UIManager.getColor("Panel.background"));
				southCoordPanel.setBorder(new LineBorder(UIManager.getColor("Panel.background"), 1));

				vertical = southCoordPanel.getVerticalScrollBar();
				vertical.setPreferredSize(new Dimension(0, 0));

				horizontal = southCoordPanel.getHorizontalScrollBar();
				horizontal.setPreferredSize(new Dimension(0, 0));
				
				southCoordPanel.setOpaque(false);
				southPanel.add(southCoordPanel, BorderLayout.SOUTH);

				
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
				String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") ){
			        MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
				}
				
				updateQuadLinkButtons();
				
				add(northPanel, BorderLayout.NORTH);	
				add(southPanel, BorderLayout.SOUTH);	

		        ArcQuadObjSurfacePainter centerPanel = new ArcQuadObjSurfacePainter();
				
				add(centerPanel, BorderLayout.CENTER);
				add(eastPanel, BorderLayout.EAST);
				add(westPanel, BorderLayout.WEST);
				
				if (objSurface.isCenterX()){
					
					disableTable1();
                    disableTable2();
                    
				}
				else if (objSurface.isCenterY()){
					
					disableTable0();
                    disableTable1();
                    
				}
				
				
				if (MainPanelDisplay.is2DFullView){
					
					v0y.setEnabled(false);
					v1y.setEnabled(false);
					v2y.setEnabled(false);
					v3y.setEnabled(false);
					
					v0h.setEnabled(false);
					v1h.setEnabled(false);
					v2h.setEnabled(false);
					v3h.setEnabled(false);
	
				}
				
				SwingUtilities.updateComponentTreeUI(this) ;
				
				if (nextFocus != null)
					updateFocus(nextFocus);
				
				
			}
			
		}

		// This runs for every surface type, including when no branch matched.
		repaint();	
		
		// Making this panel a focus cycle root keeps Tab and Shift+Tab inside it instead of
		// leaving for neighbouring panels.
		setFocusCycleRoot(true);
	
		// A new policy is built on each refresh from the fields created in this call. With no
		// matching surface, tabOrder is empty.
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(tabOrder));

	}

}
