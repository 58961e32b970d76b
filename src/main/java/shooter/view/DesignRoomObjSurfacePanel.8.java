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
 * Editor panel for the object surface selected in DesignRoomObjPanel. Each refresh clears it and
 * rebuilds the layout for the kind of surface selected: a scrolling table for polygons, and corner
 * coordinate boxes with link toggles for quads, triangles and blocks, plus arc spinners for the
 * arc surfaces. Spinners, link toggles, the explode button and the block direction fields report
 * to this panel. The polar coordinate fields report to polarCoordsEditHandler.
 */
public class DesignRoomObjSurfacePanel extends JPanel implements ActionListener, FocusListener, ChangeListener, ObjLinkListener{
	/**
	 * These hold the per-vertex fields of the polygon table, one entry per vertex in polars order.
	 * Only the polygon branch fills them.
	 */
	List<JTextField> polygonDList = new ArrayList<JTextField>();
	List<JTextField> polygonHList = new ArrayList<JTextField>();
	List<JTextField> polygonVList = new ArrayList<JTextField>();

	/**
	 * Fixed coordinate fields for up to four vertices, used by the quad and triangle layouts. The
	 * refresh places them but relies on initQuadComponentsPolar or initTriComponentsPolar to have
	 * assigned them.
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
	 * These sizes are shared by every layout: 135x45 for each vertex coordinate box, 45x21 for
	 * edge link toggles and 40x21 for vertex link toggles.
	 */
	Dimension coordPanelSize = new Dimension(135, 45);
	Dimension linkButtonSize = new Dimension(45, 21);
	Dimension vlinkButtonSize = new Dimension(40, 21);
	
	/**
	 * A single instance serves every coordinate field of every refresh. Each field is registered
	 * with it under a name such as V0D.
	 */
	ObjPolarCoordsEditHandler polarCoordsEditHandler = new ObjPolarCoordsEditHandler();

	/**
	 * Each edge toggle is assigned only by a layout that uses it. The quads set all four,
	 * TriObjSurface and TriBlock set 0 to 2, ArcTri sets 0 and 2, and ArcQuad sets 1 and 3.
	 */
	public JToggleButton linkButton0 = null;
	public JToggleButton linkButton1 = null;
	public JToggleButton linkButton2 = null;
	public JToggleButton linkButton3 = null;

	/**
	 * The vertex toggles for V0 to V2 are assigned by every layout except polygons. V3 is assigned
	 * only by the quad layouts.
	 */
	public JToggleButton vlinkButton0 = null;
	public JToggleButton vlinkButton1 = null;
	public JToggleButton vlinkButton2 = null;
	public JToggleButton vlinkButton3 = null;
		
	/**
	 * These flags are static, so every instance of this panel shares them. The hover listeners
	 * read them when the mouse enters a link button, not when the listener is created, so a hint
	 * reflects whatever was assigned last, here or elsewhere. The triangle branches leave v3Linked
	 * as it was; no triangle listener reads it.
	 */
	public static boolean v0Linked = false;
	public static boolean v1Linked = false;
	public static boolean v2Linked = false;
	public static boolean v3Linked = false;
	
	/**
	 * Each spinner is assigned only by the branch whose layout uses it. blockDistance is set by
	 * the two block branches, arcRadius and arcZ by ArcTri, and the numbered ones by ArcQuad.
	 */
	public JSpinner blockDistance = null;
	public JSpinner arcRadius = null;
	public JSpinner arcZ = null;
	public JSpinner arcRadius1 = null;
	public JSpinner arcRadius2 = null;
	public JSpinner arcZ1 = null;
	public JSpinner arcZ2 = null;

	/**
	 * Refresh to changes in distance and angle mode
	 * @param nextFocus name of the field to focus afterwards, or null
	 * @param redrawSpeakers whether the speakers are redrawn with the surface
	 */
	public void refreshDistAngleMode(String nextFocus, boolean redrawSpeakers){
	 	//clear everything
		clear();

	 	// Whichever branch runs fills this in visual order, and it becomes the Tab order at the
	 	// end. The instanceof tests form one chain where only the first match builds anything, so
	 	// a subtype has to be tested before any supertype it has. If selectedSurface matches no
	 	// branch, including null because instanceof is false for null, the vector stays empty and
	 	// the panel stays cleared.
	 	Vector<JTextField> tabOrder=new Vector<JTextField>();

	 	//POLYGON
		if ( DesignRoomObjPanel.selectedSurface instanceof PolygonObjSurface ) {
			PolygonObjSurface objSurface = (PolygonObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {

				JPanel polygonPanel = new JPanel( new GridBagLayout() );
				GridBagConstraints cons = new GridBagConstraints();

				JPanel	northPanel	= new JPanel( new FlowLayout( FlowLayout.CENTER, 2, 2 ));
				JLabel label = new JLabel("# of Vertices:");
				northPanel.add( label );
				// The stored vertex count must be within 5..500, or the SpinnerNumberModel
				// constructor throws IllegalArgumentException; the spinner also stops the user at
				// those bounds. Its changes go to this panel's stateChanged. Unlike the arc
				// spinners, it is given no name.
				SpinnerModel spinnerModel = new SpinnerNumberModel( new Integer(objSurface.getNumVertices()), new Integer(5), new Integer(500), new Integer(1));
				JSpinner nVertices = new JSpinner( spinnerModel );
				nVertices.addChangeListener( this );
				northPanel.add( nVertices );
				cons.gridx = 0;
				cons.gridy = 0;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = 1;
				polygonPanel.add( northPanel, cons );

				JPanel southPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				cons1.gridx = 0;
				cons1.gridy = 0;

				////////// labels
				cons1.gridx = 1;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 0, 0, 0 );
				cons1.anchor = GridBagConstraints.CENTER;

				//d (distance)
				label = new JLabel("d");
				southPanel.add(label,cons1);

				//h (horizontal)
				cons1.gridx++;
				label = new JLabel("\u0398");  //theta
				southPanel.add(label, cons1);

				// v (vertical)
				cons1.gridx++;
				label = new JLabel("\u03A6");  //phi
				southPanel.add(label, cons1);

				////////// d h v text boxes for coordinates of each vertices
				Dimension coordBoxSize = new Dimension(41, 21);
 
				// There is one row per polar, in list order, and an empty list leaves only the
				// header row. The rows begin at gridy 1 because the d, Θ and Φ labels take row 0
				// and gridy is advanced before each row.
				List<Polar> polars = objSurface.getPolars();
				for ( int i = 0; i < polars.size(); i++ ) {
					Polar poalr = polars.get(i);

					cons1.gridx = 0;
					cons1.gridy++;

					//vertex name
					cons1.insets = new Insets( 0, 0, 0, 5 ); //spacing
					// Row labels count from 1, while the field names below count from 0. Example:
					// the third row is labelled 3 and its fields are named V2D, V2H and V2V.
					String vNum = ""+(i+1);
					label = new JLabel(vNum);
					southPanel.add(label,cons1);

					//distance (d)
					JTextField dField = new JTextField();
					dField.setPreferredSize(coordBoxSize);
					dField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					cons1.insets = new Insets( 0, 0, 0, 0 );
					//add to the table
					southPanel.add(dField, cons1);

					//horizontal (h)
					JTextField hField = new JTextField();
					hField.setPreferredSize(coordBoxSize);
					hField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					//add to the table
					southPanel.add(hField, cons1);

					//vertical (v)
					JTextField vField = new JTextField();
					vField.setPreferredSize(coordBoxSize);
					vField.setHorizontalAlignment(JTextField.RIGHT);
					cons1.gridx++;
					//add to the table
					southPanel.add(vField,cons1);
					
					// The first two vertices get fixed colours on black, blue-ish for the first
					// and yellow for the second. Every later vertex shares the grey scheme.
					if ( i == 0 ) {
						dField.setForeground(new Color(98, 183, 255)); // blue-ish
						dField.setBackground(Color.black);
						
						hField.setForeground(new Color(98, 183, 255));
						hField.setBackground(Color.black);
						
						vField.setForeground(new Color(98, 183, 255));
						vField.setBackground(Color.black);
					} else if ( i == 1 ) {
						dField.setForeground(Color.yellow);
						dField.setBackground(Color.black);
						
						hField.setForeground(Color.yellow);
						hField.setBackground(Color.black);
						
						vField.setForeground(Color.yellow);
						vField.setBackground(Color.black);
					}
					else{
						Color background = new Color(232, 232, 232);
						Color foreground = new Color(80, 80, 80);

						dField.setBackground( background );
						dField.setForeground( foreground );
						
						hField.setBackground( background );
						hField.setForeground( foreground );
						
						vField.setBackground( background );
						vField.setForeground( foreground );
					}
					
					dField.setText(""+poalr.d);
					hField.setText(""+poalr.h);
					vField.setText(""+poalr.v);
					
					// The name is the only per-row information attached to a field. One
					// polarCoordsEditHandler instance serves every row, for both action and focus
					// events.
					dField.setName("V"+i+"D");
					dField.addActionListener(polarCoordsEditHandler);
					dField.addFocusListener(polarCoordsEditHandler);
					hField.setName("V"+i+"H");
					hField.addActionListener(polarCoordsEditHandler);
					hField.addFocusListener(polarCoordsEditHandler);
					vField.setName("V"+i+"V");
					vField.addActionListener(polarCoordsEditHandler);
					vField.addFocusListener(polarCoordsEditHandler);
					
					//add to components vectors
					tabOrder.add(dField);
					tabOrder.add(hField);
					tabOrder.add(vField);

					//add to lists for easy access
					polygonDList.add(dField);
					polygonHList.add(hField);
					polygonVList.add(vField);
					
					//set as read only if it's on 2D
					if ( MainPanelDisplay.is2DFullView ){
						hField.setEnabled( false );
					}
				}//finished adding d h v text fields of each vertex

				cons.gridy++;
				cons.gridwidth = GridBagConstraints.REMAINDER;
				cons.gridheight = GridBagConstraints.REMAINDER;
				// The viewport is a fixed 187x147. Rows beyond it scroll, which matters at up to
				// 500 vertices, or 1500 fields.
				JScrollPane sp = new JScrollPane(southPanel);
				sp.setBorder(new LineBorder(Color.darkGray,1));
				sp.setPreferredSize(new Dimension(187,147));
				polygonPanel.add(sp,cons);
				this.add(polygonPanel,BorderLayout.NORTH);				

				//create polygon surface painter
				PolygonObjSurfacePainter painter = new PolygonObjSurfacePainter();
				this.add(painter,BorderLayout.CENTER);

		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				// objMap has to hold this surface's object name, and refAxisMap that object's axis
				// name. obj and refAxis are dereferenced without a check, so a null lookup ends
				// the refresh with NullPointerException before anything is drawn.
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				// Only the axis x and y shift the surface, and z is fixed at 0. The axis angle is
				// passed separately, in radians, as the rotation.
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw including speakers if requested
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers);
				
				//highlight the focused
				if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object"))
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface(objSurface);
			}
		} else if ( DesignRoomObjPanel.selectedSurface instanceof QuadBlockObjSurface ) { //QuadBlockObjSurface
			// This test comes before QuadObjSurface. If QuadBlockObjSurface is a subtype of it,
			// putting this test later would give quad blocks the plain quad layout, without
			// distance, explode or direction controls.
			QuadBlockObjSurface objSurface = (QuadBlockObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				Polar p3 = objSurface.getP3();
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				// v0d..v3v are placed right after this call, so it has to leave all twelve fields
				// non-null; adding a null component throws NullPointerException. It also receives
				// tabOrder, which the focus policy at the end relies on.
				initQuadComponentsPolar( p0, p1, p2, p3, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northWestPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
				northWestPanel.setOpaque( false );
				JPanel coordPanel = new JPanel(new GridBagLayout());

				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
	
				northWestPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
	
				JPanel northEastPanel = new JPanel( new GridBagLayout() );
				northEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v3 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
	
				northEastPanel.add(coordPanel);
	
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				// In the quad layouts the edge toggles map to vertex pairs: Link0 is V0-V1 (r0),
				// Link1 is V1-V2 (r1), Link2 is V2-V3 (r2) and Link3 is V0-V3 (r3). A hint is
				// drawn only while the toggle is selected and both of its vertices are linked.
				// Leaving the button clears the linked lines unconditionally.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
			        }
	
			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 15, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				//option for QuadBlock
				JPanel optionPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons0 = new GridBagConstraints();
				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0, 0, 0, 0);//space
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;
	
				label = new JLabel("Distance");
				optionPanel.add( label, cons0 );
	
				// A stored distance below 0.1 or above 1000 makes this constructor throw
				// IllegalArgumentException. The spinner steps by 0.1.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel( new Double(objSurface.getDistance()), new Double(0.1), new Double(1000), new Double(0.1));
				blockDistance = new JSpinner( extrudeHeightModel );
				blockDistance.setEditor( new BlockDistanceEditor() );
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize( new Dimension(50,21) );
				cons0.gridx++;
				cons0.insets = new Insets(0, 2, 0, 0);//space			
				optionPanel.add(blockDistance,  cons0);

				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);//space			
				// This button is named "Explode" and handled by this panel's actionPerformed. Its
				// tooltip describes the result as quad surfaces, while the TriBlock variant
				// mentions tri and quad surfaces.
				JButton explode = new JButton("Explode");
				explode.setName("Explode");
				explode.setToolTipText("Break the surface into Quad Surfaces");
				explode.setPreferredSize( new Dimension(63,21) );
				explode.addActionListener(this);
				optionPanel.add( explode, cons0 );
	
				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets( 0, 0, 0, 0 );
				dirPanel.add( new JLabel("Direction:"), cons01 );
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add( new JLabel("x"), cons01 );
	
				Dimension coordBoxSize = new Dimension(41, 21);
				// Each direction component gets its own field, named by block kind and axis
				// (BlockQuadXDir, BlockQuadYDir, BlockQuadZDir). The field reports to this panel
				// for both action and focus events. The TriBlock layout uses the BlockTri prefix
				// instead.
				JTextField dirX = new JTextField();
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				dirX.setText(""+objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				dirX.setName("BlockQuadXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener( this );
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirX, cons01);
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add(new JLabel("y"), cons01);
				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText(""+objSurface.getDirection().y);
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockQuadYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirY, cons01);
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add(new JLabel("z"), cons01);
				JTextField dirZ = new JTextField();
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText(""+objSurface.getDirection().z);
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockQuadZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirZ, cons01);
	
				cons0.gridx = 0;
				cons0.gridy = 1;
				cons0.insets = new Insets( 0, 0, 0, 0 );
				cons0.gridwidth = GridBagConstraints.REMAINDER;
				optionPanel.add( dirPanel, cons0 );


				////// add to north panel
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				optionOuterPanel.add(optionPanel);

				JPanel northPanel = new JPanel( new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add( optionOuterPanel, BorderLayout.NORTH );			
				northPanel.add( northWestPanel, BorderLayout.WEST );
				northPanel.add( northEastPanel, BorderLayout.EAST );
	
				// This strip sits above the V1/V2 coordinate row. It holds the V1 vertex toggle on
				// the left, the V1-V2 edge toggle in the middle and the V2 vertex toggle on the
				// right, each in a fixed 120x40 cell.
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

				// Every toggle starts with the unlinked icon, and its shown state is settled later
				// by the updateQuadLinkButtons call. Vertex toggles are named LinkV0..LinkV3 and,
				// like the edge toggles, report to this panel's actionPerformed.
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

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			
	
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton2.isSelected() && v2Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 15 );
				//add to the table
				eastPanel.add(linkButton2, cons3);


				// This is the mirror strip below the V0/V3 row: the V0 vertex toggle, the V0-V3
				// edge toggle and the V3 vertex toggle.
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize( new Dimension(120,40) );
				northSouthWestPanel.setOpaque(false);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize( new Dimension(120,40) );
				northSouthCenterPanel.setOpaque(false);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize( new Dimension(120,40) );
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton3.isSelected() && v0Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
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
				
				JPanel northSouthPanel = new JPanel( new BorderLayout() );				
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST );
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER );
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST );
				northPanel.add( northSouthPanel, BorderLayout.SOUTH );			
				
				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				// This uses the same lookup chain as the polygon branch. Both the object and its
				// reference axis must resolve, or the next dereference throws.
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw objSurface
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				// The surface is highlighted only while the Object window is current. The name is
				// compared ignoring case, and currentWindow must not be null.
				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				// This is called only after all eight toggles of this layout are assigned, so it
				// works on this refresh's instances and not on ones left from an earlier layout.
				updateQuadLinkButtons();

				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create quad block surface painter
				QuadBlockObjSurfacePainter centerPanel = new QuadBlockObjSurfacePainter();
				this.add(centerPanel, BorderLayout.CENTER);
				
				this.add(eastPanel, BorderLayout.EAST);
				this.add(westPanel, BorderLayout.WEST);
				
				// At most one center mode applies; if both flags are set, center X wins. Center X
				// disables tables 1 and 2 and center Y disables tables 0 and 1, so table 1 ends
				// disabled in either mode.
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					// This runs after the enable and center-mode calls, so in 2D full view theta
					// ends disabled whatever those calls set. Distance and phi keep the state
					// those calls left them in.
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
					v3h.setEnabled( false );
				}
	
		  		// This re-applies the current look and feel to the components created in this
		  		// pass, before focus is moved.
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		// nextFocus is optional; null skips the focus change altogether.
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );			
			}
		} else if ( DesignRoomObjPanel.selectedSurface instanceof ArcTriObjSurface ) {
			// This test comes before TriObjSurface. If ArcTriObjSurface is a subtype of it,
			// putting this test later would send arc triangles to the plain triangle layout,
			// without the radius and Z spinners.
			ArcTriObjSurface objSurface = (ArcTriObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
												
				// Only v0d..v2v are placed after this call, so triangle layouts never touch the V3
				// fields. Those fields must be non-null by the time they are added below.
				initTriComponentsPolar( p0, p1, p2, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);
				northCenterPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				// Under the V0 box there is only the V0 vertex toggle, because a triangle has no
				// edge along the top.
				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize( new Dimension(120,40) );
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER );
				northPanel.add(northSouthPanel, BorderLayout.SOUTH );			

				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw objSurface
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				// In the triangle layouts Link0 is V0-V1 and Link2 is V0-V2. ArcTri has no Link1,
				// and its hints go through the ArcTri display routine rather than the plain
				// triangle one.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineArcTriObj("r0");
			        }
	
			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 110, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				// These cells are 50 px tall, 10 more than in the other layouts; the centre cell
				// holds the two-row r/z block.
				southNorthWestPanel.setPreferredSize( new Dimension(120,50) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,50) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,50) );
				southNorthEastPanel.setOpaque(false);

				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);

				// add spinner for arc radius
				JPanel middlePanel = new JPanel( new GridBagLayout() );
				GridBagConstraints panelCons = new GridBagConstraints();
				middlePanel.setOpaque(false);

				// The radius may range over plus or minus half the straight-line distance from V1
				// to V2. Example: V1 and V2 are 4.0 apart, so maxRadius is 2.0 and minRadius is
				// -2.0, and a stored radius of 3.5 is written back to the surface as 2.0. If V1
				// and V2 coincide, the range shrinks to zero and the radius is forced to 0.
				// Showing the panel changes the surface itself, not just the spinner.
				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				double spacing = v1.distance(v2);
				double maxRadius = spacing/2;
				double minRadius = -1*maxRadius;
				
				//keep the radius within half the v1-v2 span
				if ( objSurface.getArcRadius() > maxRadius )
					objSurface.setArcRadius( new Double(maxRadius));
				if ( objSurface.getArcRadius() < minRadius )
					objSurface.setArcRadius( new Double(minRadius));
					
				// The clamp just above has to stay ahead of this constructor. SpinnerNumberModel
				// throws IllegalArgumentException when the value is outside minimum..maximum, so a
				// stored radius beyond half the V1-V2 span would stop the whole refresh at this
				// line.
				SpinnerModel arcHeightModel = new SpinnerNumberModel(objSurface.getArcRadius(), new Double(minRadius), new Double(maxRadius), new Double(0.1));
				arcRadius = new JSpinner( arcHeightModel );
				arcRadius.setName("ArcRadius");
				arcRadius.setEditor( new ArcRadiusEditor() );
				arcRadius.addChangeListener(this);
				arcRadius.setPreferredSize( new Dimension(60,21) );
				
				label = new JLabel("r");
				panelCons.gridx = 0;
				panelCons.gridy = 0;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcRadius, panelCons);
				
				//set arc Z
				SpinnerModel arcZModel = new SpinnerNumberModel(objSurface.getArcZ(), new Double(-180), new Double(180), new Double(1.0));
				arcZ = new JSpinner( arcZModel );
				arcZ.setName("ArcZ");
				arcZ.addChangeListener(this);
				arcZ.setEditor( new ArcZEditor() );
				arcZ.setPreferredSize( new Dimension(60,21) );
				
				label = new JLabel("z");
				panelCons.gridx = 0;
				panelCons.gridy++;
				middlePanel.add(label, panelCons);
				panelCons.gridx++;
				middlePanel.add(arcZ, panelCons);
								
				southNorthCenterPanel.add( middlePanel );

				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	// Triangle edge r2 closes back to V0, so its hint needs V0 and V2 linked,
			        	// not V2 and V3 as in the quads.
			        	if ( linkButton2.isSelected() && v0Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineArcTriObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 110 );
				//add to the table
				eastPanel.add(linkButton2, cons3);
					
				// Every toggle of the ArcTri layout is assigned by now. Link1 is not part of this
				// layout, because the V1-V2 edge holds the arc spinners.
				updateTriLinkButtons();

				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create ArcTri surface painter
				ArcTriObjSurfacePainter centerPanel = new ArcTriObjSurfacePainter();
				
				// The side link toggles go inside the painter, pushed 110 px in from its edges by
				// their insets. The quad layouts instead put them beside the painter in this
				// panel, with 15 px insets.
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);

				this.add(centerPanel, BorderLayout.CENTER);
				
				// The center-mode rule is the same as in the quad layouts: center X disables
				// tables 1 and 2, and otherwise center Y disables tables 0 and 1.
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					// In 2D full view only the three theta fields are disabled, and this runs
					// after every enable call in the branch.
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );	
			}
		}  else if ( DesignRoomObjPanel.selectedSurface instanceof TriObjSurface ) {
			TriObjSurface objSurface = (TriObjSurface) DesignRoomObjPanel.selectedSurface;

			
			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
																
				initTriComponentsPolar( p0, p1, p2, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);

				JPanel coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				northCenterPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize( new Dimension(120,40) );
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				northPanel.add(northCenterPanel, BorderLayout.CENTER );
				northPanel.add(northSouthPanel, BorderLayout.SOUTH );			

				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw objSurface
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				// Triangle edges here are r0 (V0-V1), r1 (V1-V2) and r2 (V0-V2), each drawn by the
				// plain triangle display routine.
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r0");
			        }
	
			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 110, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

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

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton2.isSelected() && v0Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
				    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 110 );
				//add to the table
				eastPanel.add(linkButton2, cons3);
					
				// This runs after Link0..Link2 and the three vertex toggles of this refresh are
				// assigned.
				updateTriLinkButtons();
				
				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create triangle surface painter
				TriObjSurfacePainter centerPanel = new TriObjSurfacePainter();
				
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);

				this.add(centerPanel, BorderLayout.CENTER);
				
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );	
			}
		} else if ( DesignRoomObjPanel.selectedSurface instanceof TriBlockObjSurface ) {
			// Because it is tested after TriObjSurface, this branch runs only for TriBlock
			// surfaces that are not TriObjSurface instances.
			TriBlockObjSurface objSurface = (TriBlockObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
																
				initTriComponentsPolar( p0, p1, p2, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				northCenterPanel.setOpaque(false);

				JPanel coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
				northCenterPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);

				JPanel northPanel = new JPanel(new BorderLayout());
				northPanel.setOpaque(false);

				JPanel northSouthPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthPanel.setPreferredSize( new Dimension(120,40) );
				northSouthPanel.setOpaque(false);

				vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton0.setName("LinkV0");
				vlinkButton0.addActionListener(this);
				vlinkButton0.setPreferredSize(vlinkButtonSize);
				northSouthPanel.add(vlinkButton0);

				//adding option for TriBlock
				JPanel optionPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons0 = new GridBagConstraints();
				cons0.gridx = 0;
				cons0.gridy = 0;
				cons0.insets = new Insets(0, 0, 0, 0);//space
				cons0.anchor = GridBagConstraints.WEST;
				cons0.gridwidth = 1;
	
				label = new JLabel("Distance");
				optionPanel.add( label, cons0 );
	
				// The same 0.1..1000 precondition as the quad block distance applies; a stored
				// distance outside it throws here.
				SpinnerNumberModel extrudeHeightModel = new SpinnerNumberModel( new Double(objSurface.getDistance()), new Double(0.1), new Double(1000), new Double(0.1));
				blockDistance = new JSpinner( extrudeHeightModel );
				blockDistance.setEditor( new BlockDistanceEditor() );
				blockDistance.addChangeListener(this);
				blockDistance.setPreferredSize( new Dimension(50,21) );
				cons0.gridx++;
				cons0.insets = new Insets(0, 2, 0, 0);//space			
				optionPanel.add(blockDistance,  cons0);

				cons0.gridx++;
				cons0.insets = new Insets(0, 5, 0, 0);//space			
				JButton explode = new JButton("Explode");
				explode.setName("Explode");
				explode.setToolTipText("Break the surface into Tri and Quad Surfaces");
				explode.setPreferredSize( new Dimension(63,21) );
				explode.addActionListener(this);
				optionPanel.add( explode, cons0 );
	
				JPanel dirPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons01 = new GridBagConstraints();
				cons01.gridx = 0;
				cons01.gridy = 0;
				cons01.insets = new Insets( 0, 0, 0, 0 );
				dirPanel.add( new JLabel("Direction:"), cons01 );
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add( new JLabel("x"), cons01 );
	
				Dimension coordBoxSize = new Dimension(41, 21);
				JTextField dirX = new JTextField();
				dirX.setHorizontalAlignment(JTextField.RIGHT);
				dirX.setText(""+objSurface.getDirection().x);
				dirX.setPreferredSize(coordBoxSize);
				// TriBlock direction fields carry the BlockTri prefix, which sets them apart from
				// the quad block fields of the same axis.
				dirX.setName("BlockTriXDir");
				dirX.addActionListener(this);
				dirX.addFocusListener(this);
				dirX.addActionListener( this );
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirX, cons01);
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add(new JLabel("y"), cons01);
				JTextField dirY = new JTextField();
				dirY.setHorizontalAlignment(JTextField.RIGHT);
				dirY.setText(""+objSurface.getDirection().y);
				dirY.setPreferredSize(coordBoxSize);
				dirY.setName("BlockTriYDir");
				dirY.addActionListener(this);
				dirY.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirY, cons01);
	
				cons01.gridx++;
				cons01.insets = new Insets( 0, 5, 0, 0 );
				dirPanel.add(new JLabel("z"), cons01);
				JTextField dirZ = new JTextField();
				dirZ.setHorizontalAlignment(JTextField.RIGHT);
				dirZ.setText(""+objSurface.getDirection().z);
				dirZ.setPreferredSize(coordBoxSize);
				dirZ.setName("BlockTriZDir");
				dirZ.addActionListener(this);
				dirZ.addFocusListener(this);
				cons01.gridx++;
				cons01.insets = new Insets( 0, 2, 0, 0 );
				dirPanel.add(dirZ, cons01);
	
				cons0.gridx = 0;
				cons0.gridy = 1;
				cons0.insets = new Insets( 0, 0, 0, 0 );
				cons0.gridwidth = GridBagConstraints.REMAINDER;
				optionPanel.add( dirPanel, cons0 );
				
				///// add to the North panel
				JPanel optionOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
				optionOuterPanel.add(optionPanel);
				
				// The distance, explode and direction controls sit above the V0 box; this is the
				// only triangle layout that has them.
				northPanel.add( optionOuterPanel, BorderLayout.NORTH );

				northPanel.add(northCenterPanel, BorderLayout.CENTER );
				northPanel.add(northSouthPanel, BorderLayout.SOUTH );			

				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw objSurface
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r0");
			        }
	
			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 110, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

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

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			

				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton2.isSelected() && v0Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineTriObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
				    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 110 );
				//add to the table
				eastPanel.add(linkButton2, cons3);
					
				updateTriLinkButtons();
				
				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create triangle block surface painter
				TriBlockObjSurfacePainter centerPanel = new TriBlockObjSurfacePainter();
				
				centerPanel.add(eastPanel, BorderLayout.EAST);
				centerPanel.add(westPanel, BorderLayout.WEST);

				this.add(centerPanel, BorderLayout.CENTER);
				
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );	
			}
		}  else if ( DesignRoomObjPanel.selectedSurface instanceof QuadObjSurface ) {
			QuadObjSurface objSurface = (QuadObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				Polar p3 = objSurface.getP3();
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				initQuadComponentsPolar( p0, p1, p2, p3, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northWestPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
				northWestPanel.setOpaque( false );
				JPanel coordPanel = new JPanel(new GridBagLayout());

				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
	
				northWestPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
	
				JPanel northEastPanel = new JPanel( new GridBagLayout() );
				northEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v3 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
	
				northEastPanel.add(coordPanel);
	
				JPanel westPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons1 = new GridBagConstraints();
				westPanel.setOpaque( false );
	
				linkButton0 = new JToggleButton(Icons.unlinkedIcon);
				linkButton0.setName("Link0");
				linkButton0.setPreferredSize(linkButtonSize);
				linkButton0.addActionListener(this);
				linkButton0.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton0.isSelected() && v0Linked && v1Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r0");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons1.gridx = 0;
				cons1.gridy = 0;
				cons1.insets = new Insets( 0, 15, 0, 0 );
				//add to the table
				westPanel.add(linkButton0, cons1);
	
				////// add to north panel
				JPanel northPanel = new JPanel( new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add( northWestPanel, BorderLayout.WEST );
				northPanel.add( northEastPanel, BorderLayout.EAST );
	
				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);

				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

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

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			
	
				JPanel eastPanel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				linkButton2 = new JToggleButton(Icons.unlinkedIcon);
				linkButton2.setName("Link2");
				linkButton2.setPreferredSize(linkButtonSize);
				linkButton2.addActionListener(this);
				linkButton2.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton2.isSelected() && v2Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r2");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.insets = new Insets( 0, 0, 0, 15 );
				//add to the table
				eastPanel.add(linkButton2, cons3);


				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize( new Dimension(120,40) );
				northSouthWestPanel.setOpaque(false);

				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize( new Dimension(120,40) );
				northSouthCenterPanel.setOpaque(false);

				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize( new Dimension(120,40) );
				northSouthEastPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton3.isSelected() && v0Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineQuadObj("r3");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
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
				
				JPanel northSouthPanel = new JPanel( new BorderLayout() );				
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST );
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER );
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST );
				northPanel.add( northSouthPanel, BorderLayout.SOUTH );			
				

				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw including speakers if requested
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				updateQuadLinkButtons();

				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create quad surface painter
				QuadObjSurfacePainter centerPanel = new QuadObjSurfacePainter();
				this.add(centerPanel, BorderLayout.CENTER);
				
				this.add(eastPanel, BorderLayout.EAST);
				this.add(westPanel, BorderLayout.WEST);
				
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
					v3h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );			
			}
		} else if ( DesignRoomObjPanel.selectedSurface instanceof ArcQuadObjSurface ) {
			// Because it is tested after QuadObjSurface, this branch runs only for ArcQuad
			// surfaces that are not QuadObjSurface instances.
			ArcQuadObjSurface objSurface = (ArcQuadObjSurface) DesignRoomObjPanel.selectedSurface;

			if ( objSurface != null ) {
				Polar p0 = objSurface.getP0();			
				Polar p1 = objSurface.getP1();			
				Polar p2 = objSurface.getP2();	
				Polar p3 = objSurface.getP3();
				
				//link or unlinked?
				v0Linked = objSurface.isLinked("V0");
				v1Linked = objSurface.isLinked("V1");
				v2Linked = objSurface.isLinked("V2");
				v3Linked = objSurface.isLinked("V3");
				
				initQuadComponentsPolar( p0, p1, p2, p3, tabOrder );
				
				//VERTEX 0 COORDINATES
				JPanel northWestPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
				northWestPanel.setOpaque( false );
				JPanel coordPanel = new JPanel(new GridBagLayout());

				coordPanel.setPreferredSize( coordPanelSize );
				GridBagConstraints cons = new GridBagConstraints();
		
				//d (distance)
				JLabel label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);
	
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v0d, cons);
				cons.gridx++;
				coordPanel.add(v0h, cons);
				cons.gridx++;
				coordPanel.add(v0v, cons);
				
	
				northWestPanel.add(coordPanel);
	
				//VERTEX 1 COORDINATES
				JPanel southWestPanel = new JPanel( new GridBagLayout() );
				southWestPanel.setOpaque( false );
	
				coordPanel = new JPanel(new GridBagLayout());
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;				
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v1 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v1d, cons);
				cons.gridx++;
				coordPanel.add(v1h, cons);
				cons.gridx++;
				coordPanel.add(v1v, cons);
	
				southWestPanel.add(coordPanel);
	
				////VERTEX 2 COORDINATES
				JPanel southEastPanel = new JPanel( new GridBagLayout() );
				southEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v2 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v2d, cons);
				cons.gridx++;
				coordPanel.add(v2h, cons);
				cons.gridx++;
				coordPanel.add(v2v, cons);
	
				southEastPanel.add(coordPanel);
	
				JPanel southPanel = new JPanel(new BorderLayout());
				southPanel.setOpaque(false);
				southPanel.add(southWestPanel, BorderLayout.WEST);
				southPanel.add(southEastPanel, BorderLayout.EAST);
	
				JPanel northEastPanel = new JPanel( new GridBagLayout() );
				northEastPanel.setOpaque(false);
	
				coordPanel = new JPanel( new GridBagLayout() );
				coordPanel.setPreferredSize( coordPanelSize );
				cons = new GridBagConstraints();
	
				//d, theta, phi labels
				label = new JLabel("d");
					cons.gridx = 0;
					cons.gridy = 0;
					cons.anchor = GridBagConstraints.CENTER;
					cons.insets = new Insets( 0, 0, 2, 0 );
					coordPanel.add(label, cons);
	
				//h (horizontal)
				cons.gridx++;
				label = new JLabel("\u0398");  //theta
				coordPanel.add(label, cons);
	
				// v (vertical)
				cons.gridx++;
				label = new JLabel("\u03A6");  //phi
				coordPanel.add(label, cons);

				//v3 coordinate boxes
				cons.gridx = 0;
				cons.gridy = 1;
				cons.insets = new Insets( 0, 0, 0, 0 );
				coordPanel.add(v3d, cons);
				cons.gridx++;
				coordPanel.add(v3h, cons);
				cons.gridx++;
				coordPanel.add(v3v, cons);
	
				northEastPanel.add(coordPanel);
	
				////// add to north panel
				JPanel northPanel = new JPanel( new BorderLayout());
				northPanel.setOpaque(false);
				northPanel.add( northWestPanel, BorderLayout.WEST );
				northPanel.add( northEastPanel, BorderLayout.EAST );

				JPanel southNorthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthCenterPanel.setPreferredSize( new Dimension(120,40) );
				southNorthCenterPanel.setOpaque(false);

				// ArcQuad builds only Link1 (V1-V2) and Link3 (V0-V3). Its side panels hold radius
				// and Z spinners instead of link toggles.
				linkButton1 = new JToggleButton(Icons.unlinkedIcon);
				linkButton1.setName("Link1");
				linkButton1.setPreferredSize(linkButtonSize);
				linkButton1.addActionListener(this);
				linkButton1.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton1.isSelected() && v1Linked && v2Linked )
			        		DesCanvPickOUtil.displayLinkedLineArcQuadObj("r1");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );

				southNorthCenterPanel.add(linkButton1);
				
				JPanel southNorthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthWestPanel.setPreferredSize( new Dimension(120,40) );
				southNorthWestPanel.setOpaque(false);
				
				vlinkButton1 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton1.setName("LinkV1");
				vlinkButton1.addActionListener(this);
				vlinkButton1.setPreferredSize(vlinkButtonSize);
				southNorthWestPanel.add(vlinkButton1);
				

				// add spinner for arc radius
				JPanel westPanel = new JPanel( new GridBagLayout() );
				GridBagConstraints panelCons1 = new GridBagConstraints();
				westPanel.setOpaque(false);

				Point3d v1 = objSurface.getV1();
				Point3d v2 = objSurface.getV2();
				double spacing = v1.distance(v2);
				double maxRadius1 = spacing/2;
				double minRadius1 = -1*maxRadius1;
				
				//keep the radius within half the v1-v2 span
				if ( objSurface.getArcRadius1() > maxRadius1 )
					objSurface.setArcRadius1( new Double(maxRadius1));
				if ( objSurface.getArcRadius1() < minRadius1 )
					objSurface.setArcRadius1( new Double(minRadius1));

				// The rule from the ArcTri spinner applies here too. The radius1 clamp above must
				// run before this constructor, or a stored value beyond half the V1-V2 span throws
				// IllegalArgumentException.
				SpinnerModel arcRadiusModel1 = new SpinnerNumberModel(objSurface.getArcRadius1(), new Double(minRadius1), new Double(maxRadius1), new Double(0.1));
				arcRadius1 = new JSpinner( arcRadiusModel1 );
				arcRadius1.setName("ArcRadius1");
				arcRadius1.setEditor( new ArcRadius1Editor() );
				arcRadius1.addChangeListener(this);
				arcRadius1.setPreferredSize( new Dimension(60,21) );
				
				label = new JLabel("r");
				panelCons1.gridx = 0;
				panelCons1.gridy = 0;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcRadius1, panelCons1);

				// arcZ1 has the same -180..180 precondition as arcZ. The spinner starts enabled,
				// and the check below turns it off only for a strictly negative radius1; a radius
				// of exactly 0 leaves it editable. The check runs once per refresh, against the
				// already clamped radius.
				SpinnerModel arcZ1Model = new SpinnerNumberModel(objSurface.getArcZ1(), new Double(-180), new Double(180), new Double(1.0));
				arcZ1 = new JSpinner( arcZ1Model );
				arcZ1.setName("ArcZ1");
				arcZ1.addChangeListener(this);
				arcZ1.setEditor( new ArcZ1Editor() );
				arcZ1.setPreferredSize( new Dimension(60,21) );
				
				//arc Z is not editable for a negative radius
				if ( objSurface.getArcRadius1() < 0 )
					arcZ1.setEnabled(false);
				
				label = new JLabel("z");
				panelCons1.gridx = 0;
				panelCons1.gridy++;
				westPanel.add(label, panelCons1);
				panelCons1.gridx++;
				westPanel.add(arcZ1, panelCons1);
												
				// This placement lasts only until westPanel is added to this panel further down,
				// which moves it out of the centre strip.
				southNorthCenterPanel.add( westPanel );

				JPanel southNorthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				southNorthEastPanel.setPreferredSize( new Dimension(120,40) );
				southNorthEastPanel.setOpaque(false);
				
				vlinkButton2 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton2.setName("LinkV2");
				vlinkButton2.addActionListener(this);
				vlinkButton2.setPreferredSize(vlinkButtonSize);
				southNorthEastPanel.add(vlinkButton2);
				

				JPanel southNorthPanel = new JPanel( new BorderLayout() );

				southNorthPanel.add(southNorthWestPanel, BorderLayout.WEST );
				southNorthPanel.add(southNorthCenterPanel, BorderLayout.CENTER );
				southNorthPanel.add(southNorthEastPanel, BorderLayout.EAST );

				southPanel.add( southNorthPanel, BorderLayout.NORTH );			
	
				JPanel northSouthWestPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthWestPanel.setPreferredSize( new Dimension(120,40) );
				northSouthWestPanel.setOpaque(false);

					vlinkButton0 = new JToggleButton(Icons.unlinkedIcon);
					vlinkButton0.setName("LinkV0");
					vlinkButton0.addActionListener(this);
					vlinkButton0.setPreferredSize(vlinkButtonSize);
					northSouthWestPanel.add(vlinkButton0);

				JPanel eastPanel = new JPanel( new GridBagLayout() );
				GridBagConstraints panelCons2 = new GridBagConstraints();
				eastPanel.setOpaque(false);

				// Radius2 is bounded by the V0-V3 edge, not by V1-V2. Example: V0 at (0,0,0) and
				// V3 at (3,4,0) are 5.0 apart, so radius2 is held within -2.5..2.5. The spacing
				// variable from the radius1 step is reused and overwritten here.
				Point3d v0 = objSurface.getV0();
				Point3d v3 = objSurface.getV3();
				spacing = v0.distance(v3);
				double maxRadius2 = spacing/2;
				double minRadius2 = -1*maxRadius2;
				
				//keep the radius within half the v0-v3 span
				if ( objSurface.getArcRadius2() > maxRadius2 )
					objSurface.setArcRadius2( new Double(maxRadius2));
				if ( objSurface.getArcRadius2() < minRadius2 )
					objSurface.setArcRadius2( new Double(minRadius2));

				// This must follow the radius2 clamp for the same reason: the model constructor
				// rejects a value outside its own bounds.
				SpinnerModel arcRadiusModel2 = new SpinnerNumberModel(objSurface.getArcRadius2(), new Double(minRadius2), new Double(maxRadius2), new Double(0.1));
				arcRadius2 = new JSpinner( arcRadiusModel2 );
				arcRadius2.setName("ArcRadius2");
				arcRadius2.setEditor( new ArcRadius2Editor() );
				arcRadius2.addChangeListener(this);
				arcRadius2.setPreferredSize( new Dimension(60,21) );
				
				label = new JLabel("r");
				panelCons2.gridx = 0;
				panelCons2.gridy = 0;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcRadius2, panelCons2);

				// arcZ2 follows the same rules as arcZ1: it must be within -180..180, and it is
				// disabled only when the clamped radius2 is negative.
				SpinnerModel arcZModel2 = new SpinnerNumberModel(objSurface.getArcZ2(), new Double(-180), new Double(180), new Double(1.0));
				arcZ2 = new JSpinner( arcZModel2 );
				arcZ2.setName("ArcZ2");
				arcZ2.addChangeListener(this);
				arcZ2.setEditor( new ArcZ2Editor() );
				arcZ2.setPreferredSize( new Dimension(60,21) );
				
				//arc Z is not editable for a negative radius
				if ( objSurface.getArcRadius2() < 0 )
					arcZ2.setEnabled(false);

				label = new JLabel("z");
				panelCons2.gridx = 0;
				panelCons2.gridy++;
				eastPanel.add(label, panelCons2);
				panelCons2.gridx++;
				eastPanel.add(arcZ2, panelCons2);
				
				JPanel northSouthCenterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthCenterPanel.setPreferredSize( new Dimension(120,40) );
				northSouthCenterPanel.setOpaque(false);

				linkButton3 = new JToggleButton(Icons.unlinkedIcon);
				linkButton3.setName("Link3");
				linkButton3.setPreferredSize(linkButtonSize);
				linkButton3.addActionListener(this);
				linkButton3.addMouseListener( new MouseAdapter() {
			        public void mouseEntered( MouseEvent e ) {
			        	if ( linkButton3.isSelected() && v0Linked && v3Linked )
			        		DesCanvPickOUtil.displayLinkedLineArcQuadObj("r3");
			        }

			        public void mouseExited( MouseEvent e ) {
			        	DesCanvPickOUtil.clearOLinkedLines();
			        }
			    } );
				
				northSouthCenterPanel.add(linkButton3);
				
				JPanel northSouthEastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
				northSouthEastPanel.setPreferredSize( new Dimension(120,40) );
				northSouthEastPanel.setOpaque(false);
				
				vlinkButton3 = new JToggleButton(Icons.unlinkedIcon);
				vlinkButton3.setName("LinkV3");
				vlinkButton3.addActionListener(this);
				vlinkButton3.setPreferredSize(vlinkButtonSize);
				northSouthEastPanel.add(vlinkButton3);

				JPanel northSouthPanel = new JPanel( new BorderLayout() );				
				northSouthPanel.add(northSouthWestPanel, BorderLayout.WEST );
				northSouthPanel.add(northSouthCenterPanel, BorderLayout.CENTER );
				northSouthPanel.add(northSouthEastPanel, BorderLayout.EAST );
				northPanel.add( northSouthPanel, BorderLayout.SOUTH );			

				
				////// update the ui
				enableTable0();
				enableTable1();
				enableTable2();
				enableTable3();
				
		        //place the surface by its object's reference axis
		    	String objName = objSurface.getObjName();
				Obj obj = DesignRoomObjPanel.objMap.get(objName);	    	
				String refAxisName = obj.getRefAxisName();
				RefAxis refAxis =  DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
				Point3d translate = new Point3d( refAxis.getX(), refAxis.getY(), 0 );
		         
				//draw including speakers if requested
				MsgHandler.getHandler().drawObjSurface( objSurface, refAxis.getAngleInRadians(), translate, redrawSpeakers );

				if ( DesignPanelDisplay.currentWindow.equalsIgnoreCase("Object") )
					MsgHandler.getHandler().getDesignCanvas().highlightObjSurface( objSurface );
				
				updateQuadLinkButtons();

				this.add(northPanel, BorderLayout.NORTH);				
				this.add(southPanel, BorderLayout.SOUTH);				

				//create ArcQuadSurface painter
				ArcQuadObjSurfacePainter centerPanel = new ArcQuadObjSurfacePainter();
				
				this.add(centerPanel, BorderLayout.CENTER);				
				this.add(eastPanel, BorderLayout.EAST);
				// westPanel was already added to southNorthCenterPanel. A Swing component has only
				// one parent, so this add moves it, and the radius1 and arcZ1 spinners appear only
				// on the west side of this panel.
				this.add(westPanel, BorderLayout.WEST);
				
				if ( objSurface.isCenterX() ) {
					disableTable1();
					disableTable2();
				}
				else if ( objSurface.isCenterY() ) {
					disableTable0();
					disableTable1();
				}
				
				//disable if 2D view
				if ( MainPanelDisplay.is2DFullView ){
					v0h.setEnabled( false );
					v1h.setEnabled( false );
					v2h.setEnabled( false );
					v3h.setEnabled( false );
				}
	
		  		SwingUtilities.updateComponentTreeUI( this );
		  		
		  		if (nextFocus != null)
	  				updateFocus( nextFocus );			
			}
		}
		
		// This runs for every outcome, including when no branch matched and the panel is empty.
		repaint();

		//keep tab traversal inside this panel, in the collected order
		setFocusCycleRoot(true);
		// This replaces the previous policy, and only the fields collected in this pass are handed
		// to the new one.
		setFocusTraversalPolicy(new CustomFocusTraversalPolicy(tabOrder));
	}
}
