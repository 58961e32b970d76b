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

/** Surface vertex coordinates. */
public class DesignRoomObjSurfacePanel extends JPanel
  implements ActionListener, FocusListener, ChangeListener,ObjLinkListener
{
  /**
   * Each init method creates fresh field objects and overwrites these references. Until one runs,
   * they are null.
   */
  public JTextField v0x=null, v0y=null, v0z=null;
  public JTextField v1x=null, v1y=null, v1z=null;
  public JTextField v2x=null, v2y=null, v2z=null;

  public JTextField v3x=null, v3y=null, v3z=null;

  public JTextField v0d=null, v0v=null, v0h=null;
  public JTextField v1d=null, v1v=null, v1h=null;
  public JTextField v2d=null, v2v=null, v2h=null;
  public JTextField v3d=null, v3v=null, v3h=null;

  /**
   * Preferred size of each 2D coordinate field.
   */
  Dimension coordDimension=new Dimension(42,21);

  // Object coordinate change handlers
  ObjCoordsEditHandler objCoordsEditHandler=new ObjCoordsEditHandler();
  /**
   * One instance of each handler serves every field of this panel.
   */
  ObjPolarCoordsEditHandler polarCoordsEditHandler=new ObjPolarCoordsEditHandler();

  /**
   * Static, so each vertex flag is shared by every panel. It is read only while an init method
   * runs, and changing it afterwards does not recolour existing fields.
   */
  public static boolean v0Linked=false;
  public static boolean v1Linked=false;
  public static boolean v2Linked=false;
  public static boolean v3Linked=false;


  /** Init two-dimensional triangle parameters eg. axis Y surface */
  public void initTriComponents2D(Point3d v0, Point3d v1, Point3d v2,
                                   Polar v0pol,Polar v1pol, Polar v2pol, Vector<JTextField> myTabSequence)
  {
      // Builds only the y field and the d and v polar fields for vertices 0 to 2. The x, z and h
      // fields and all vertex 3 fields are not touched and keep whatever an earlier call left in
      // them. Every argument must be non-null, since each is dereferenced below. Fields are
      // appended to myTabSequence, which is never cleared here, so a second call adds a second
      // set.
      v0d=new JTextField();
      v0y=new JTextField();
      v0v=new JTextField();

      v1d=new JTextField();
      v1y=new JTextField();
      v1v=new JTextField();

      v2d=new JTextField();
      v2y=new JTextField();
      v2v=new JTextField();

      // Runs before the linked colouring below, so for a linked vertex any colours it sets on
      // these fields are replaced by orange on black.
      setDHVColor();
      assignP0ContextMenu();
      assignP1ContextMenu();
      assignP2ContextMenu();

    // Color linked fields
    if(v0Linked)
    {
        v0d.setBackground(Color.orange);
        v0y.setBackground(Color.orange);
        v0v.setBackground(Color.orange);
        v0d.setForeground(Color.black);
        v0y.setForeground(Color.black);
        v0v.setForeground(Color.black);
    }
    
    if(v1Linked)
    {
        v1d.setBackground(Color.orange);
        v1y.setBackground(Color.orange);
        v1v.setBackground(Color.orange);
        v1d.setForeground(Color.black);
        v1y.setForeground(Color.black);
        v1v.setForeground(Color.black);
    }

    if(v2Linked)
    {
        v2d.setBackground(Color.orange);
        v2y.setBackground(Color.orange);
        v2v.setBackground(Color.orange);
        v2d.setForeground(Color.black);
        v2y.setForeground(Color.black);
        v2v.setForeground(Color.black);
    }

    
      myTabSequence.add(v0d);
      myTabSequence.add(v0y);
      myTabSequence.add(v0v);

      myTabSequence.add(v1d);
      myTabSequence.add(v1y);
      myTabSequence.add(v1v);

      myTabSequence.add(v2d);
      myTabSequence.add(v2y);
      myTabSequence.add(v2v);


      // setText fires no action or focus event, so loading values here never reaches the handlers
      // attached below.
      v0d.setName("V0D"); v0d.setText(""+v0pol.d);
      // v0.y is a double, so it shows in Java's default form, for example 0.5 as "0.5" and 0.0001
      // as "1.0E-4".
      v0y.setName("V0Y"); v0y.setText(""+v0.y);
      v0v.setName("V0V"); v0v.setText(""+v0pol.v);

      v1d.setName("V1D"); v1d.setText(""+v1pol.d);
      v1y.setName("V1Y"); v1y.setText(""+v1.y);
      v1v.setName("V1V"); v1v.setText(""+v1pol.v);

      v2d.setName("V2D"); v2d.setText(""+v2pol.d);
      v2y.setName("V2Y"); v2y.setText(""+v2.y);
      v2v.setName("V2V"); v2v.setText(""+v2pol.v);


    // Add polar and Cartesian change listeners
    v0d.addActionListener(polarCoordsEditHandler);
    // The y field takes the Cartesian handler, while its d and v neighbours take the polar one.
    v0y.addActionListener(objCoordsEditHandler);
    v0v.addActionListener(polarCoordsEditHandler);
    v1d.addActionListener(polarCoordsEditHandler);
    v1y.addActionListener(objCoordsEditHandler);
    v1v.addActionListener(polarCoordsEditHandler);
    v2d.addActionListener(polarCoordsEditHandler);
    v2y.addActionListener(objCoordsEditHandler);
    v2v.addActionListener(polarCoordsEditHandler);

    // Add focus listeners
    v0d.addFocusListener(polarCoordsEditHandler);
    // Each field also gets its handler as focus listener, so an edit can reach the handler through
    // focus changes as well as on Enter.
    v0y.addFocusListener(objCoordsEditHandler);
    v0v.addFocusListener(polarCoordsEditHandler);

    v1d.addFocusListener(polarCoordsEditHandler);
    v1y.addFocusListener(objCoordsEditHandler);
    v1v.addFocusListener(polarCoordsEditHandler);

    v2d.addFocusListener(polarCoordsEditHandler);
    v2y.addFocusListener(objCoordsEditHandler);
    v2v.addFocusListener(polarCoordsEditHandler);

    // Align text on coordinate fields
      v0d.setHorizontalAlignment(JTextField.RIGHT);
      v0y.setHorizontalAlignment(JTextField.RIGHT);
      v0v.setHorizontalAlignment(JTextField.RIGHT);
      v1d.setHorizontalAlignment(JTextField.RIGHT);
      v1y.setHorizontalAlignment(JTextField.RIGHT);
      v1v.setHorizontalAlignment(JTextField.RIGHT);
      v2d.setHorizontalAlignment(JTextField.RIGHT);
      v2y.setHorizontalAlignment(JTextField.RIGHT);
      v2v.setHorizontalAlignment(JTextField.RIGHT);

      v0d.setPreferredSize(coordDimension);
      v0y.setPreferredSize(coordDimension);
      v0v.setPreferredSize(coordDimension);
      v1d.setPreferredSize(coordDimension);
      v1y.setPreferredSize(coordDimension);
      v1v.setPreferredSize(coordDimension);
      v2d.setPreferredSize(coordDimension);
      v2y.setPreferredSize(coordDimension);
      v2v.setPreferredSize(coordDimension);
  }



  /** Init quad parameters with both Cartesian and polar coordinates */
  public void initQuadComponentsBoth(Point3d v0, Point3d v1, Point3d v2, Point3d v3,
                                       Polar v0pol, Polar v1pol, Polar v2pol, Polar v3pol, Vector<JTextField> myTabSequence)
  {
    // This local hides the 42 by 21 field, so quad fields get 39 by 21 and the field's size
    // applies only to the 2D layout.
    Dimension coordDimension=new Dimension(39,21);

    // Builds x, y, z and d, h, v fields for four vertices, 24 in all, replacing every reference,
    // including those the 2D method set. All eight points and the sequence must be non-null.
    // Fields are appended to myTabSequence without clearing it.
    v0x=new JTextField();
    v0y=new JTextField();
    v0z=new JTextField();
    
    v1x=new JTextField();
    v1y=new JTextField();
    v1z=new JTextField();
    
    v2x=new JTextField();
    v2y=new JTextField();
    v2z=new JTextField();
    
    v3x=new JTextField();
    v3y=new JTextField();
    v3z=new JTextField();

    v0d=new JTextField();
    v0h=new JTextField();
    v0v=new JTextField();
    
    v1d=new JTextField();
    v1h=new JTextField();
    v1v=new JTextField();
    
    v2d=new JTextField();
    v2h=new JTextField();
    v2v=new JTextField();
    
    v3d=new JTextField();
    v3h=new JTextField();
    v3v=new JTextField();

    // Runs before the linked colouring below, so a linked vertex ends up orange on black whatever
    // this sets.
    setDHVColor();

    // The mode is read only here. Changing it later neither disables nor re-enables the
    // horizontal-angle fields of a panel already built.
    if(SurfaceEditOption.EDIT_MODE==SurfaceEditOption.XYZ_DISTANCE_V_ANGLE)
    {
        v0h.setEnabled(false);
        v1h.setEnabled(false);
        v2h.setEnabled(false);
        v3h.setEnabled(false);
    }

    assignV0ContextMenu();
    assignV1ContextMenu();
    assignV2ContextMenu();
    assignV3ContextMenu();
    assignP0ContextMenu();
    assignP1ContextMenu();
    assignP2ContextMenu();
    assignP3ContextMenu();
    
    // Color linked fields
    if(v0Linked)
    {
        // A linked vertex has both its Cartesian and polar fields marked, six fields in all.
        v0x.setBackground(Color.orange);
        v0y.setBackground(Color.orange);
        v0z.setBackground(Color.orange);
        v0x.setForeground(Color.black);
        v0y.setForeground(Color.black);
        v0z.setForeground(Color.black);

        v0d.setBackground(Color.orange);
        v0h.setBackground(Color.orange);
        v0v.setBackground(Color.orange);
        v0d.setForeground(Color.black);
        v0h.setForeground(Color.black);
        v0v.setForeground(Color.black);
    }
    
    if(v1Linked)
    {
        v1x.setBackground(Color.orange);
        v1y.setBackground(Color.orange);
        v1z.setBackground(Color.orange);
        v1x.setForeground(Color.black);
        v1y.setForeground(Color.black);
        v1z.setForeground(Color.black);
        
        v1d.setBackground(Color.orange);
        v1h.setBackground(Color.orange);
        v1v.setBackground(Color.orange);
        v1d.setForeground(Color.black);
        v1h.setForeground(Color.black);
        v1v.setForeground(Color.black);
    }

    if(v2Linked)
    {
        v2x.setBackground(Color.orange);
        v2y.setBackground(Color.orange);
        v2z.setBackground(Color.orange);
        v2x.setForeground(Color.black);
        v2y.setForeground(Color.black);
        v2z.setForeground(Color.black);

        v2d.setBackground(Color.orange);
        v2h.setBackground(Color.orange);
        v2v.setBackground(Color.orange);
        v2d.setForeground(Color.black);
        v2h.setForeground(Color.black);
        v2v.setForeground(Color.black);
    }

    if(v3Linked)
    {
        v3x.setBackground(Color.orange);
        v3y.setBackground(Color.orange);
        v3z.setBackground(Color.orange);
        v3x.setForeground(Color.black);
        v3y.setForeground(Color.black);
        v3z.setForeground(Color.black);

        v3d.setBackground(Color.orange);
        v3h.setBackground(Color.orange);
        v3v.setBackground(Color.orange);
        v3d.setForeground(Color.black);
        v3h.setForeground(Color.black);
        v3v.setForeground(Color.black);
    }

      myTabSequence.add(v0x);
      myTabSequence.add(v0y);
      myTabSequence.add(v0z);
      myTabSequence.add(v0d);
      myTabSequence.add(v0h);
      myTabSequence.add(v0v);

      // Vertex 3 goes second, so tabbing runs V0, V3, V1, V2 rather than in index order. Within
      // each vertex it runs x, y, z, d, h, v.
      myTabSequence.add(v3x);
      myTabSequence.add(v3y);
      myTabSequence.add(v3z);
      myTabSequence.add(v3d);
      myTabSequence.add(v3h);
      myTabSequence.add(v3v);

      myTabSequence.add(v1x);
      myTabSequence.add(v1y);
      myTabSequence.add(v1z);
      myTabSequence.add(v1d);
      myTabSequence.add(v1h);
      myTabSequence.add(v1v);
      
      myTabSequence.add(v2x);
      myTabSequence.add(v2y);
      myTabSequence.add(v2z);
      myTabSequence.add(v2d);
      myTabSequence.add(v2h);
      myTabSequence.add(v2v);

      // One handler instance serves every field, so the name is what tells the fields apart from
      // the event source. Keep each string unique.
      v0x.setName("V0X");
      v0y.setName("V0Y");
      v0z.setName("V0Z");

      v1x.setName("V1X");
      v1y.setName("V1Y");
      v1z.setName("V1Z");

      v2x.setName("V2X");
      v2y.setName("V2Y");
      v2z.setName("V2Z");

      v3x.setName("V3X");
      v3y.setName("V3Y");
      v3z.setName("V3Z");

      v0d.setName("V0D");
      v0h.setName("V0H");
      v0v.setName("V0V");

      v1d.setName("V1D");
      v1h.setName("V1H");
      v1v.setName("V1V");

      v2d.setName("V2D");
      v2h.setName("V2H");
      v2v.setName("V2V");

      v3d.setName("V3D");
      v3h.setName("V3H");
      v3v.setName("V3V");

      // Point3d coordinates are doubles and show in Java's default form, for example 2.0 as "2.0"
      // and 0.0001 as "1.0E-4". setText fires no action or focus event, so these values do not
      // reach the handlers attached below.
      v0x.setText(""+v0.x);
      v0y.setText(""+v0.y);
      v0z.setText(""+v0.z);
      v1x.setText(""+v1.x);
      v1y.setText(""+v1.y);
      v1z.setText(""+v1.z);
      v2x.setText(""+v2.x);
      v2y.setText(""+v2.y);
      v2z.setText(""+v2.z);
      v3x.setText(""+v3.x);
      v3y.setText(""+v3.y);
      v3z.setText(""+v3.z);

      v0d.setText(""+v0pol.d);
      v0h.setText(""+v0pol.h);
      v0v.setText(""+v0pol.v);
      
      v1d.setText(""+v1pol.d);
      v1h.setText(""+v1pol.h);
      v1v.setText(""+v1pol.v);
      
      v2d.setText(""+v2pol.d);
      v2h.setText(""+v2pol.h);
      v2v.setText(""+v2pol.v);
      
      v3d.setText(""+v3pol.d);
      v3h.setText(""+v3pol.h);
      v3v.setText(""+v3pol.v);

    // Add Cartesian change listeners
    v0x.addActionListener(objCoordsEditHandler);
    v0y.addActionListener(objCoordsEditHandler);
    v0z.addActionListener(objCoordsEditHandler);
    v1x.addActionListener(objCoordsEditHandler);
    v1y.addActionListener(objCoordsEditHandler);
    v1z.addActionListener(objCoordsEditHandler);
    v2x.addActionListener(objCoordsEditHandler);
    v2y.addActionListener(objCoordsEditHandler);
    v2z.addActionListener(objCoordsEditHandler);
    v3x.addActionListener(objCoordsEditHandler);
    v3y.addActionListener(objCoordsEditHandler);
    v3z.addActionListener(objCoordsEditHandler);

    // Add polar change listeners
    v0d.addActionListener(polarCoordsEditHandler);
    v0h.addActionListener(polarCoordsEditHandler);
    v0v.addActionListener(polarCoordsEditHandler);
    v1d.addActionListener(polarCoordsEditHandler);
    v1h.addActionListener(polarCoordsEditHandler);
    v1v.addActionListener(polarCoordsEditHandler);
    v2d.addActionListener(polarCoordsEditHandler);
    v2h.addActionListener(polarCoordsEditHandler);
    v2v.addActionListener(polarCoordsEditHandler);
    v3d.addActionListener(polarCoordsEditHandler);
    v3h.addActionListener(polarCoordsEditHandler);
    v3v.addActionListener(polarCoordsEditHandler);

    // Add focus listeners
    v0x.addFocusListener(objCoordsEditHandler);
    v0y.addFocusListener(objCoordsEditHandler);
    v0z.addFocusListener(objCoordsEditHandler);
    v1x.addFocusListener(objCoordsEditHandler);
    v1y.addFocusListener(objCoordsEditHandler);
    v1z.addFocusListener(objCoordsEditHandler);
    v2x.addFocusListener(objCoordsEditHandler);
    v2y.addFocusListener(objCoordsEditHandler);
    v2z.addFocusListener(objCoordsEditHandler);
    v3x.addFocusListener(objCoordsEditHandler);
    v3y.addFocusListener(objCoordsEditHandler);
    v3z.addFocusListener(objCoordsEditHandler);

    v0d.addFocusListener(polarCoordsEditHandler);
    v0h.addFocusListener(polarCoordsEditHandler);
    v0v.addFocusListener(polarCoordsEditHandler);
    v1d.addFocusListener(polarCoordsEditHandler);
    v1h.addFocusListener(polarCoordsEditHandler);
    v1v.addFocusListener(polarCoordsEditHandler);
    v2d.addFocusListener(polarCoordsEditHandler);
    v2h.addFocusListener(polarCoordsEditHandler);
    v2v.addFocusListener(polarCoordsEditHandler);
    v3d.addFocusListener(polarCoordsEditHandler);
    v3h.addFocusListener(polarCoordsEditHandler);
    v3v.addFocusListener(polarCoordsEditHandler);

    // Align text to coordinate fields
    v0x.setHorizontalAlignment(JTextField.RIGHT);
    v0y.setHorizontalAlignment(JTextField.RIGHT);
    v0z.setHorizontalAlignment(JTextField.RIGHT);
    v1x.setHorizontalAlignment(JTextField.RIGHT);
    v1y.setHorizontalAlignment(JTextField.RIGHT);
    v1z.setHorizontalAlignment(JTextField.RIGHT);
    v2x.setHorizontalAlignment(JTextField.RIGHT);
    v2y.setHorizontalAlignment(JTextField.RIGHT);
    v2z.setHorizontalAlignment(JTextField.RIGHT);
    v3x.setHorizontalAlignment(JTextField.RIGHT);
    v3y.setHorizontalAlignment(JTextField.RIGHT);
    v3z.setHorizontalAlignment(JTextField.RIGHT);

    v0d.setHorizontalAlignment(JTextField.RIGHT);
    v0h.setHorizontalAlignment(JTextField.RIGHT);
    v0v.setHorizontalAlignment(JTextField.RIGHT);
    v1d.setHorizontalAlignment(JTextField.RIGHT);
    v1h.setHorizontalAlignment(JTextField.RIGHT);
    v1v.setHorizontalAlignment(JTextField.RIGHT);
    v2d.setHorizontalAlignment(JTextField.RIGHT);
    v2h.setHorizontalAlignment(JTextField.RIGHT);
    v2v.setHorizontalAlignment(JTextField.RIGHT);
    v3d.setHorizontalAlignment(JTextField.RIGHT);
    v3h.setHorizontalAlignment(JTextField.RIGHT);
    v3v.setHorizontalAlignment(JTextField.RIGHT);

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



} // DesignRoomObjSurfacePanel
