package shooter.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.vecmath.Point3d;
import shooter.controller.ObjCoordsEditHandler;
import shooter.controller.ObjLinkListener;
import shooter.controller.ObjPolarCoordsEditHandler;
import shooter.model.Polar;

// Builds the coordinate text fields for the surface vertices, in Cartesian, polar and mixed forms,
// and wires their listeners.
public class DesignRoomObjSurfacePanel
	extends JPanel 		//inherit GUI functionality
	implements ActionListener,
				FocusListener,
				ChangeListener,
				ObjLinkListener //interfaces

{
	//Cartesian fields
	public JTextField 
	v0x = null, v0y = null, v0z = null, //V0
	v1x = null, v1y = null, v1z = null, //V1
	v2x = null, v2y = null, v2z = null, //V2
	v3x = null, v3y = null, v3z = null; //V3
	//polar fields
	public JTextField
	v0d = null, v0v = null, v0h = null, //V0
	v1d = null, v1v = null, v1h = null, //V1
	v2d = null, v2v = null, v2h = null, //V2
	v3d = null, v3v = null, v3h = null; //V3
	
	/**
	 * Width 42, height 21. Every coordinate field in every layout gets this one size.
	 */
	Dimension coordDimension = new Dimension(42, 21);
	
	/**
	 * One handler instance serves all Cartesian fields of this panel. The names set on each field
	 * are what tell them apart apart from the component itself.
	 */
	ObjCoordsEditHandler objCoordsEditHandler = new ObjCoordsEditHandler(); //declares handler under ObjCoordsEditHandler
	ObjPolarCoordsEditHandler polarCoordsEditHandler = new ObjPolarCoordsEditHandler();
	
	/**
	 * These flags are static, so every panel instance shares them. The init methods read them only
	 * while building fields, so changing a flag afterwards does not recolour fields that already
	 * exist.
	 */
	public static boolean v0Linked = false, v1Linked = false, v2Linked = false, v3Linked = false; //which vertices are linked
	
	/**
	 * Builds the twelve Cartesian fields for a quad. v0 to v3 must be non-null, or setText throws.
	 * Each call creates new field objects and appends twelve entries to tabOrder without clearing
	 * it, so reusing one vector adds the new fields after any already in it.
	 */
	public void initQuadComponents( Point3d v0, Point3d v1, Point3d v2, Point3d v3,
										Vector<JTextField> tabOrder ) //setup textfields
	{
		/* COMPONENT CREATION */
		v0x = new JTextField(); v0y = new JTextField(); v0z = new JTextField(); //V0
		v1x = new JTextField(); v1y = new JTextField(); v1z = new JTextField(); //V1
		v2x = new JTextField(); v2y = new JTextField(); v2z = new JTextField(); //V2
		v3x = new JTextField(); v3y = new JTextField(); v3z = new JTextField(); //V3
		
		// Called right after the fields are created, so the new fields already exist when the
		// menus are assigned.
		this.assignV0ContextMenu(); this.assignV1ContextMenu(); this.assignV2ContextMenu(); this.assignV3ContextMenu();
		
		//highlight the fields of linked vertices
		if (v0Linked)
		{
			// The foreground is set to black along with the orange background, so the text colour
			// stays readable and does not depend on what was set before.
			v0x.setBackground(Color.orange); v0y.setBackground(Color.orange); v0z.setBackground(Color.orange);
			v0x.setForeground(Color.black); v0y.setForeground(Color.black); v0z.setForeground(Color.black);
		}
		if (v1Linked)
		{
			v1x.setBackground(Color.orange); v1y.setBackground(Color.orange); v1z.setBackground(Color.orange);
			v1x.setForeground(Color.black); v1y.setForeground(Color.black); v1z.setForeground(Color.black);
		}
		if (v2Linked)
		{
			v2x.setBackground(Color.orange); v2y.setBackground(Color.orange); v2z.setBackground(Color.orange);
			v2x.setForeground(Color.black); v2y.setForeground(Color.black); v2z.setForeground(Color.black);
		}
		if (v3Linked)
		{
			v3x.setBackground(Color.orange); v3y.setBackground(Color.orange); v3z.setBackground(Color.orange);
			v3x.setForeground(Color.black); v3y.setForeground(Color.black); v3z.setForeground(Color.black);
		}
		
		tabOrder.add( v0x ); tabOrder.add( v0y ); tabOrder.add( v0z ); //V0
		// The quad tab order visits V0, V3, V1, V2 rather than index order. The triangle layout
		// uses plain index order. Keep this sequence if Tab should move through the fields the
		// same way.
		tabOrder.add( v3x ); tabOrder.add( v3y ); tabOrder.add( v3z ); //V3
		tabOrder.add( v1x ); tabOrder.add( v1y ); tabOrder.add( v1z ); //V1
		tabOrder.add( v2x ); tabOrder.add( v2y ); tabOrder.add( v2z ); //V2
		
		// The triangle and mixed layouts reuse these same names for the same fields. A name
		// therefore identifies a coordinate slot, not a layout.
		v0x.setName("V0X"); v0y.setName("V0Y"); v0z.setName("V0Z"); //V0
		v1x.setName("V1X"); v1y.setName("V1Y"); v1z.setName("V1Z"); //V1
		v2x.setName("V2X"); v2y.setName("V2Y"); v2z.setName("V2Z"); //V2
		v3x.setName("V3X"); v3y.setName("V3Y"); v3z.setName("V3Z"); //V3
		
		// String concatenation formats each double with Double.toString, for example 3 shows as
		// "3.0" and 0.0001 as "1.0E-4".
		v0x.setText("" + v0.x); v0y.setText("" + v0.y); v0z.setText("" + v0.z); //V0
		v1x.setText("" + v1.x); v1y.setText("" + v1.y); v1z.setText("" + v1.z); //V1
		v2x.setText("" + v2.x); v2y.setText("" + v2.y); v2z.setText("" + v2.z); //V2
		v3x.setText("" + v3.x); v3y.setText("" + v3.y); v3z.setText("" + v3.z); //V3
		
		// Pressing Enter in a JTextField fires its action listeners. Focus changes reach the same
		// handler through the focus listeners added below.
		v0x.addActionListener( objCoordsEditHandler ); v0y.addActionListener( objCoordsEditHandler ); v0z.addActionListener( objCoordsEditHandler ); //V0
		v1x.addActionListener( objCoordsEditHandler ); v1y.addActionListener( objCoordsEditHandler ); v1z.addActionListener( objCoordsEditHandler ); //V1
		v2x.addActionListener( objCoordsEditHandler ); v2y.addActionListener( objCoordsEditHandler ); v2z.addActionListener( objCoordsEditHandler ); //V2
		v3x.addActionListener( objCoordsEditHandler ); v3y.addActionListener( objCoordsEditHandler ); v3z.addActionListener( objCoordsEditHandler ); //V3
		
		// Adding listeners to newly created fields only. Fields from an earlier call keep the
		// listeners they already had.
		v0x.addFocusListener( objCoordsEditHandler ); v0y.addFocusListener( objCoordsEditHandler ); v0z.addFocusListener( objCoordsEditHandler ); //V0
		v1x.addFocusListener( objCoordsEditHandler ); v1y.addFocusListener( objCoordsEditHandler ); v1z.addFocusListener( objCoordsEditHandler ); //V1
		v2x.addFocusListener( objCoordsEditHandler ); v2y.addFocusListener( objCoordsEditHandler ); v2z.addFocusListener( objCoordsEditHandler ); //V2
		v3x.addFocusListener( objCoordsEditHandler ); v3y.addFocusListener( objCoordsEditHandler ); v3z.addFocusListener( objCoordsEditHandler ); //V3
		
		// Right alignment keeps the digits of numbers in a column lined up on their last digit.
		v0x.setHorizontalAlignment(JTextField.RIGHT); v0y.setHorizontalAlignment(JTextField.RIGHT); v0z.setHorizontalAlignment(JTextField.RIGHT); //V0
		v1x.setHorizontalAlignment(JTextField.RIGHT); v1y.setHorizontalAlignment(JTextField.RIGHT); v1z.setHorizontalAlignment(JTextField.RIGHT); //V1
		v2x.setHorizontalAlignment(JTextField.RIGHT); v2y.setHorizontalAlignment(JTextField.RIGHT); v2z.setHorizontalAlignment(JTextField.RIGHT); //V2
		v3x.setHorizontalAlignment(JTextField.RIGHT); v3y.setHorizontalAlignment(JTextField.RIGHT); v3z.setHorizontalAlignment(JTextField.RIGHT); //V3
		
		v0x.setPreferredSize(coordDimension);
		v0y.setPreferredSize(coordDimension);
		v0z.setPreferredSize(coordDimension);
		v1x.setPreferredSize(coordDimension);
		v1y.setPreferredSize(coordDimension);
		v1z.setPreferredSize(coordDimension);
		v2x.setPreferredSize(coordDimension);
		v2y.setPreferredSize(coordDimension);
		v2z.setPreferredSize(coordDimension);
		v3x.setPreferredSize(coordDimension);
		v3y.setPreferredSize(coordDimension);
		v3z.setPreferredSize(coordDimension);
	
	}
	
	/**
	 * Triangle layout: builds fields for V0 to V2 only. The V3 fields are never touched here, so
	 * they keep whatever they referred to before (null on a new panel).
	 */
	public void initTriComponents( Point3d v0, Point3d v1, Point3d v2, //coordinates
									Vector<JTextField> tabOrder ) //tab order vector to fill
	{
		/* COMPONENTS */
		v0x = new JTextField(); v0y = new JTextField(); v0z = new JTextField(); //V0
		v1x = new JTextField(); v1y = new JTextField(); v1z = new JTextField(); //V1
		v2x = new JTextField(); v2y = new JTextField(); v2z = new JTextField(); //V2
		
		// No V3 context menu is assigned, because this layout has no V3 fields.
		this.assignV0ContextMenu(); this.assignV1ContextMenu(); this.assignV2ContextMenu();
		
		//highlight the fields of linked vertices
		if (v0Linked)
		{
			v0x.setBackground(Color.orange); v0y.setBackground(Color.orange); v0z.setBackground(Color.orange);
			v0x.setForeground(Color.black); v0y.setForeground(Color.black); v0z.setForeground(Color.black);
		}
		if (v1Linked)
		{
			v1x.setBackground(Color.orange); v1y.setBackground(Color.orange); v1z.setBackground(Color.orange);
			v1x.setForeground(Color.black); v1y.setForeground(Color.black); v1z.setForeground(Color.black);
		}
		if (v2Linked)
		{
			v2x.setBackground(Color.orange); v2y.setBackground(Color.orange); v2z.setBackground(Color.orange);
			v2x.setForeground(Color.black); v2y.setForeground(Color.black); v2z.setForeground(Color.black);
		}
		
		// Unlike the quad layout, the triangle tab order follows the vertex index.
		tabOrder.add( v0x ); tabOrder.add( v0y ); tabOrder.add( v0z ); //V0
		tabOrder.add( v1x ); tabOrder.add( v1y ); tabOrder.add( v1z ); //V1
		tabOrder.add( v2x ); tabOrder.add( v2y ); tabOrder.add( v2z ); //V2
		
		v0x.setName("V0X"); v0y.setName("V0Y"); v0z.setName("V0Z"); //V0
		v1x.setName("V1X"); v1y.setName("V1Y"); v1z.setName("V1Z"); //V1
		v2x.setName("V2X"); v2y.setName("V2Y"); v2z.setName("V2Z"); //V2
		
		//set texts
		v0x.setText("" + v0.x); v0y.setText("" + v0.y); v0z.setText("" + v0.z); //V0
		v1x.setText("" + v1.x); v1y.setText("" + v1.y); v1z.setText("" + v1.z); //V1
		v2x.setText("" + v2.x); v2y.setText("" + v2.y); v2z.setText("" + v2.z); //V2
		
		//add listeners
		v0x.addActionListener( objCoordsEditHandler ); v0y.addActionListener( objCoordsEditHandler ); v0z.addActionListener( objCoordsEditHandler ); //V0
		v1x.addActionListener( objCoordsEditHandler ); v1y.addActionListener( objCoordsEditHandler ); v1z.addActionListener( objCoordsEditHandler ); //V1
		v2x.addActionListener( objCoordsEditHandler ); v2y.addActionListener( objCoordsEditHandler ); v2z.addActionListener( objCoordsEditHandler ); //V2
		
		//focus listeners
		v0x.addFocusListener( objCoordsEditHandler ); v0y.addFocusListener( objCoordsEditHandler ); v0z.addFocusListener( objCoordsEditHandler ); //V0
		v1x.addFocusListener( objCoordsEditHandler ); v1y.addFocusListener( objCoordsEditHandler ); v1z.addFocusListener( objCoordsEditHandler ); //V1
		v2x.addFocusListener( objCoordsEditHandler ); v2y.addFocusListener( objCoordsEditHandler ); v2z.addFocusListener( objCoordsEditHandler ); //V2
        
		v0x.setHorizontalAlignment(JTextField.RIGHT); v0y.setHorizontalAlignment(JTextField.RIGHT); v0z.setHorizontalAlignment(JTextField.RIGHT); //V0
		v1x.setHorizontalAlignment(JTextField.RIGHT); v1y.setHorizontalAlignment(JTextField.RIGHT); v1z.setHorizontalAlignment(JTextField.RIGHT); //V1
		v2x.setHorizontalAlignment(JTextField.RIGHT); v2y.setHorizontalAlignment(JTextField.RIGHT); v2z.setHorizontalAlignment(JTextField.RIGHT); //V2
		
		/*FIELD SIZES*/
		v0x.setPreferredSize(coordDimension);
		v0y.setPreferredSize(coordDimension);
		v0z.setPreferredSize(coordDimension);
		v1x.setPreferredSize(coordDimension);
		v1y.setPreferredSize(coordDimension);
		v1z.setPreferredSize(coordDimension);
		v2x.setPreferredSize(coordDimension);
		v2y.setPreferredSize(coordDimension);
		v2z.setPreferredSize(coordDimension);
		
	}
	
	/*POLAR */
	public void initQuadComponentsPolar(Polar v0Polar, Polar v1Polar, Polar v2Polar, Polar v3Polar,
										Vector<JTextField> tabOrder //tab order vector to fill
	)
	{
		/* COMPONENT CREATION */
		v0d = new JTextField(); v0h = new JTextField(); v0v = new JTextField(); //V0
		// Polar quad layout. The field creation order here is d, h, v, and that same order is used
		// for tab order and names. v0Polar to v3Polar must be non-null.
		v1d = new JTextField(); v1h = new JTextField(); v1v = new JTextField(); //V1
		v2d = new JTextField(); v2h = new JTextField(); v2v = new JTextField(); //V2
		v3d = new JTextField(); v3h = new JTextField(); v3v = new JTextField(); //V3
		
		/********* CONTEXT MENUS AND TEXT COLOR *********/
		this.assignP0ContextMenu(); this.assignP1ContextMenu(); this.assignP2ContextMenu(); this.assignP3ContextMenu();
		// setDHVColor runs before the linked highlight. For linked vertices, the orange background
		// and black foreground set below are the last colours applied.
		this.setDHVColor();
		//highlight the fields of linked vertices
		if (v0Linked)
		{
			// Same highlight as the Cartesian layout, applied to the d, h and v fields.
			v0d.setBackground(Color.orange); v0h.setBackground(Color.orange); v0v.setBackground(Color.orange);
			v0d.setForeground(Color.black); v0h.setForeground(Color.black); v0v.setForeground(Color.black);
		}
		if (v1Linked)
		{
			v1d.setBackground(Color.orange); v1h.setBackground(Color.orange); v1v.setBackground(Color.orange);
			v1d.setForeground(Color.black); v1h.setForeground(Color.black); v1v.setForeground(Color.black);
		}
		if (v2Linked)
		{
			v2d.setBackground(Color.orange); v2h.setBackground(Color.orange); v2v.setBackground(Color.orange);
			v2d.setForeground(Color.black); v2h.setForeground(Color.black); v2v.setForeground(Color.black);
		}
		if (v3Linked)
		{
			v3d.setBackground(Color.orange); v3h.setBackground(Color.orange); v3v.setBackground(Color.orange);
			v3d.setForeground(Color.black); v3h.setForeground(Color.black); v3v.setForeground(Color.black);
		}
		
		
		tabOrder.add( v0d ); tabOrder.add( v0h ); tabOrder.add( v0v ); //V0
		// Same V0, V3, V1, V2 sequence as the Cartesian quad layout. Within each vertex, Tab goes
		// d, h, v.
		tabOrder.add( v3d ); tabOrder.add( v3h ); tabOrder.add( v3v ); //V3
		tabOrder.add( v1d ); tabOrder.add( v1h ); tabOrder.add( v1v ); //V1
		tabOrder.add( v2d ); tabOrder.add( v2h ); tabOrder.add( v2v ); //V2
		
		v0d.setName("V0D"); v0h.setName("V0H"); v0v.setName("V0V"); //V0
		v1d.setName("V1D"); v1h.setName("V1H"); v1v.setName("V1V"); //V1
		v2d.setName("V2D"); v2h.setName("V2H"); v2v.setName("V2V"); //V2
		v3d.setName("V3D"); v3h.setName("V3H"); v3v.setName("V3V"); //V3
		
		// Each field shows one component of a Polar: d, h and v.
		v0d.setText( "" + v0Polar.d ); v0h.setText( "" + v0Polar.h ); v0v.setText( "" + v0Polar.v ); //V0
		v1d.setText( "" + v1Polar.d ); v1h.setText( "" + v1Polar.h ); v1v.setText( "" + v1Polar.v ); //V1
		v2d.setText( "" + v2Polar.d ); v2h.setText( "" + v2Polar.h ); v2v.setText( "" + v2Polar.v ); //V2
		v3d.setText( "" + v3Polar.d ); v3h.setText( "" + v3Polar.h ); v3v.setText( "" + v3Polar.v ); //V3

		// Every polar field goes to the single polar handler, for both Enter and focus events.
		v0d.addActionListener( polarCoordsEditHandler ); v0h.addActionListener( polarCoordsEditHandler ); v0v.addActionListener( polarCoordsEditHandler ); //V0
		v1d.addActionListener( polarCoordsEditHandler ); v1h.addActionListener( polarCoordsEditHandler ); v1v.addActionListener( polarCoordsEditHandler ); //V1
		v2d.addActionListener( polarCoordsEditHandler ); v2h.addActionListener( polarCoordsEditHandler ); v2v.addActionListener( polarCoordsEditHandler ); //V2
		v3d.addActionListener( polarCoordsEditHandler ); v3h.addActionListener( polarCoordsEditHandler ); v3v.addActionListener( polarCoordsEditHandler ); //V3

		v0d.addFocusListener( polarCoordsEditHandler ); v0h.addFocusListener( polarCoordsEditHandler ); v0v.addFocusListener( polarCoordsEditHandler ); //V0
		v1d.addFocusListener( polarCoordsEditHandler ); v1h.addFocusListener( polarCoordsEditHandler ); v1v.addFocusListener( polarCoordsEditHandler ); //V1
		v2d.addFocusListener( polarCoordsEditHandler ); v2h.addFocusListener( polarCoordsEditHandler ); v2v.addFocusListener( polarCoordsEditHandler ); //V2
		v3d.addFocusListener( polarCoordsEditHandler ); v3h.addFocusListener( polarCoordsEditHandler ); v3v.addFocusListener( polarCoordsEditHandler ); //V3

		v0d.setHorizontalAlignment(JTextField.RIGHT); v0h.setHorizontalAlignment(JTextField.RIGHT); v0v.setHorizontalAlignment(JTextField.RIGHT); //V0
		v1d.setHorizontalAlignment(JTextField.RIGHT); v1h.setHorizontalAlignment(JTextField.RIGHT); v1v.setHorizontalAlignment(JTextField.RIGHT); //V1
		v2d.setHorizontalAlignment(JTextField.RIGHT); v2h.setHorizontalAlignment(JTextField.RIGHT); v2v.setHorizontalAlignment(JTextField.RIGHT); //V2
		v3d.setHorizontalAlignment(JTextField.RIGHT); v3h.setHorizontalAlignment(JTextField.RIGHT); v3v.setHorizontalAlignment(JTextField.RIGHT); //V3

		/*FIELD SIZES*/
		v0d.setPreferredSize(coordDimension);
        v0h.setPreferredSize(coordDimension);
        v0v.setPreferredSize(coordDimension);
        v1d.setPreferredSize(coordDimension);
        v1h.setPreferredSize(coordDimension);
        v1v.setPreferredSize(coordDimension);
        v2d.setPreferredSize(coordDimension);
        v2h.setPreferredSize(coordDimension);
        v2v.setPreferredSize(coordDimension);
        v3d.setPreferredSize(coordDimension);
        v3h.setPreferredSize(coordDimension);
        v3v.setPreferredSize(coordDimension);
	
	}
	
	/**
	 * Mixed layout: polar d and v plus the Cartesian y for each vertex, with no h field. It
	 * reassigns v0y to v3y, the same fields the Cartesian layout uses, and leaves the x, z and h
	 * fields as they were.
	 */
	public void initQuadComponents2D(Point3d v0, Point3d v1, Point3d v2, Point3d v3,
									 Polar v0Polar, Polar v1Polar, Polar v2Polar, Polar v3Polar,
									 Vector<JTextField> tabOrder
	) //setup textfields
	{
		/* COMPONENT CREATION */			
		v0d = new JTextField(); v0y = new JTextField(); v0v = new JTextField(); //V0
		v1d = new JTextField(); v1y = new JTextField(); v1v = new JTextField(); //V1
		v2d = new JTextField(); v2y = new JTextField(); v2v = new JTextField(); //V2
		v3d = new JTextField(); v3y = new JTextField(); v3v = new JTextField(); //V3
        
		// setDHVColor runs here before the context menus, unlike in the polar layout. It still
		// comes before the linked highlight, so the highlight colours win for linked vertices.
		this.setDHVColor();
		
		this.assignP0ContextMenu(); this.assignP1ContextMenu(); this.assignP2ContextMenu(); this.assignP3ContextMenu();
		//highlight the fields of linked vertices
		if (v0Linked)
		{
			v0d.setBackground(Color.orange); v0y.setBackground(Color.orange); v0v.setBackground(Color.orange);
			v0d.setForeground(Color.black); v0y.setForeground(Color.black); v0v.setForeground(Color.black);
		}
		if (v1Linked)
		{
			v1d.setBackground(Color.orange); v1y.setBackground(Color.orange); v1v.setBackground(Color.orange);
			v1d.setForeground(Color.black); v1y.setForeground(Color.black); v1v.setForeground(Color.black);
		}
		if (v2Linked)
		{
			v2d.setBackground(Color.orange); v2y.setBackground(Color.orange); v2v.setBackground(Color.orange);
			v2d.setForeground(Color.black); v2y.setForeground(Color.black); v2v.setForeground(Color.black);
		}
		if (v3Linked)
		{
			v3d.setBackground(Color.orange); v3y.setBackground(Color.orange); v3v.setBackground(Color.orange);
			v3d.setForeground(Color.black); v3y.setForeground(Color.black); v3v.setForeground(Color.black);
		}
		
		
		tabOrder.add( v0d ); tabOrder.add( v0y ); tabOrder.add( v0v ); //V0
		// Same V0, V3, V1, V2 sequence, with d, y, v within each vertex.
		tabOrder.add( v3d ); tabOrder.add( v3y ); tabOrder.add( v3v ); //V3
		tabOrder.add( v1d ); tabOrder.add( v1y ); tabOrder.add( v1v ); //V1
		tabOrder.add( v2d ); tabOrder.add( v2y ); tabOrder.add( v2v ); //V2
        
		// The y fields keep their Cartesian names (V0Y and so on) even in this mixed layout.
		v0d.setName("V0D"); v0y.setName("V0Y"); v0v.setName("V0V"); //V0
		v1d.setName("V1D"); v1y.setName("V1Y"); v1v.setName("V1V"); //V1
		v2d.setName("V2D"); v2y.setName("V2Y"); v2v.setName("V2V"); //V2
		v3d.setName("V3D"); v3y.setName("V3Y"); v3v.setName("V3V"); //V3
        
        //use polar d and v coordinates and Cartesian y coordinates for the text
		v0d.setText( "" + v0Polar.d ); v0y.setText( "" + v0.y ); v0v.setText( "" + v0Polar.v ); //V0
		v1d.setText( "" + v1Polar.d ); v1y.setText( "" + v1.y ); v1v.setText( "" + v1Polar.v ); //V1
		v2d.setText( "" + v2Polar.d ); v2y.setText( "" + v2.y ); v2v.setText( "" + v2Polar.v ); //V2
		v3d.setText( "" + v3Polar.d ); v3y.setText( "" + v3.y ); v3v.setText( "" + v3Polar.v ); //V3

		// Each y field goes to the Cartesian handler, while its d and v neighbours go to the polar
		// handler. Keep this split when moving fields around, or a y edit would reach the polar
		// handler.
		v0d.addActionListener( polarCoordsEditHandler ); v0y.addActionListener( objCoordsEditHandler ); v0v.addActionListener( polarCoordsEditHandler ); //V0
		v1d.addActionListener( polarCoordsEditHandler ); v1y.addActionListener( objCoordsEditHandler ); v1v.addActionListener( polarCoordsEditHandler ); //V1
		v2d.addActionListener( polarCoordsEditHandler ); v2y.addActionListener( objCoordsEditHandler ); v2v.addActionListener( polarCoordsEditHandler ); //V2
		v3d.addActionListener( polarCoordsEditHandler ); v3y.addActionListener( objCoordsEditHandler ); v3v.addActionListener( polarCoordsEditHandler ); //V3

		v0d.addFocusListener( polarCoordsEditHandler ); v0y.addFocusListener( objCoordsEditHandler ); v0v.addFocusListener( polarCoordsEditHandler ); //V0
		v1d.addFocusListener( polarCoordsEditHandler ); v1y.addFocusListener( objCoordsEditHandler ); v1v.addFocusListener( polarCoordsEditHandler ); //V1
		v2d.addFocusListener( polarCoordsEditHandler ); v2y.addFocusListener( objCoordsEditHandler ); v2v.addFocusListener( polarCoordsEditHandler ); //V2
		v3d.addFocusListener( polarCoordsEditHandler ); v3y.addFocusListener( objCoordsEditHandler ); v3v.addFocusListener( polarCoordsEditHandler ); //V3

		v0d.setHorizontalAlignment(JTextField.RIGHT); v0y.setHorizontalAlignment(JTextField.RIGHT); v0v.setHorizontalAlignment(JTextField.RIGHT); //V0
		v1d.setHorizontalAlignment(JTextField.RIGHT); v1y.setHorizontalAlignment(JTextField.RIGHT); v1v.setHorizontalAlignment(JTextField.RIGHT); //V1
		v2d.setHorizontalAlignment(JTextField.RIGHT); v2y.setHorizontalAlignment(JTextField.RIGHT); v2v.setHorizontalAlignment(JTextField.RIGHT); //V2
		v3d.setHorizontalAlignment(JTextField.RIGHT); v3y.setHorizontalAlignment(JTextField.RIGHT); v3v.setHorizontalAlignment(JTextField.RIGHT); //V3

		/*FIELD SIZES*/
		v0d.setPreferredSize(coordDimension);
        v0y.setPreferredSize(coordDimension);
        v0v.setPreferredSize(coordDimension);
        v1d.setPreferredSize(coordDimension);
        v1y.setPreferredSize(coordDimension);
        v1v.setPreferredSize(coordDimension);
        v2d.setPreferredSize(coordDimension);
        v2y.setPreferredSize(coordDimension);
        v2v.setPreferredSize(coordDimension);
        v3d.setPreferredSize(coordDimension);
        v3y.setPreferredSize(coordDimension);
        v3v.setPreferredSize(coordDimension);
	
	}
	
}
