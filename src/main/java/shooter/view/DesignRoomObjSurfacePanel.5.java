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

/**
 * Editing panel for the three vertices of a triangle surface, each shown as Cartesian x, y, z
 * fields and as d, h, v fields taken from a Polar. One shared handler instance serves all
 * Cartesian fields and another serves all d, h, v fields.
 */
public class DesignRoomObjSurfacePanel extends JPanel implements ActionListener, FocusListener, ChangeListener, ObjLinkListener
{
    public JTextField v0x = null;
    public JTextField v0y = null;
    public JTextField v0z = null;
    public JTextField v1x = null;
    public JTextField v1y = null;
    public JTextField v1z = null;
    public JTextField v2x = null;
    public JTextField v2y = null;
    public JTextField v2z = null;

    public JTextField v0d = null;
    public JTextField v0v = null;
    public JTextField v0h = null;
    public JTextField v1d = null;
    public JTextField v1v = null;
    public JTextField v1h = null;
    public JTextField v2d = null;
    public JTextField v2v = null;
    public JTextField v2h = null;

    /**
     * Only initTriComponentsPolar uses this 42x21 size. initTriComponentsBoth declares its own
     * 39x21 local, so changing this field leaves that layout as it is.
     */
    Dimension coordDimension = new Dimension(42,21);

    ObjCoordsEditHandler objCoordsEditHandler = new ObjCoordsEditHandler();
    ObjPolarCoordsEditHandler polarCoordsEditHandler = new ObjPolarCoordsEditHandler();

    /**
     * These flags are static, so every panel instance shares them. They are read only while the
     * fields are built, so changing one later does not recolour fields that already exist.
     */
    public static boolean v0Linked = false;
    public static boolean v1Linked = false;
    public static boolean v2Linked = false;

    /**
     * Builds all eighteen fields, fills them from the given points and polars, and appends them to
     * the caller's tabOrder without clearing it. Each call replaces the fields; any earlier ones
     * stay in tabOrder. A null point or polar throws NullPointerException when its text is set.
     */
    public void initTriComponentsBoth(Point3d vertex0, Point3d vertex1, Point3d vertex2, Polar polar0, Polar polar1, Polar polar2, Vector<JTextField> tabOrder)
    {
        // This local hides the 42x21 field, so every field built here is 39 wide.
        Dimension coordDimension = new Dimension(39,21);
        v0x = new JTextField();
        v0y = new JTextField();
        v0z = new JTextField();
        v1x = new JTextField();
        v1y = new JTextField();
        v1z = new JTextField();
        v2x = new JTextField();
        v2y = new JTextField();
        v2z = new JTextField();

        v0d = new JTextField();
        v0h = new JTextField();
        v0v = new JTextField();
        v1d = new JTextField();
        v1h = new JTextField();
        v1v = new JTextField();
        v2d = new JTextField();
        v2h = new JTextField();
        v2v = new JTextField();
        // This must run after the d, h, v fields are created. The linked highlighting below runs
        // later, so its orange and black override any colour set here.
        setDHVColor();

        // The mode is checked once, at build time. Fields built in this mode keep h disabled even
        // if the mode changes later. Disabled h fields are still added to tabOrder below.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE)
        {
            v0h.setEnabled(false);
            v1h.setEnabled(false);
            v2h.setEnabled(false);
        }

        assignV0ContextMenu();

        assignV1ContextMenu();
        assignV2ContextMenu();
        assignP0ContextMenu();
        assignP1ContextMenu();
        assignP2ContextMenu();



            // linked vertices are highlighted in orange
            if(v0Linked) {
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
            if(v1Linked) {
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
            if(v2Linked) {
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


        // For each vertex, focus order is x, y, z, then d, h, v, then on to the next vertex. The
        // caller's focus traversal follows the order of this list.
        tabOrder.add(v0x);
        tabOrder.add(v0y);
        tabOrder.add(v0z);
        tabOrder.add(v0d);
        tabOrder.add(v0h);
        tabOrder.add(v0v);
        tabOrder.add(v1x);
        tabOrder.add(v1y);
        tabOrder.add(v1z);
        tabOrder.add(v1d);
        tabOrder.add(v1h);
        tabOrder.add(v1v);
        tabOrder.add(v2x);
        tabOrder.add(v2y);
        tabOrder.add(v2z);
        tabOrder.add(v2d);
        tabOrder.add(v2h);
        tabOrder.add(v2v);
        
        // Each handler is shared by nine fields, and these names are the only per-field label set
        // here. Keep them matching the field each one belongs to.
        v0x.setName("V0X");
        v0y.setName("V0Y");
        v0z.setName("V0Z");
        v1x.setName("V1X");
        v1y.setName("V1Y");
        v1z.setName("V1Z");
        v2x.setName("V2X");
        v2y.setName("V2Y");
        v2z.setName("V2Z");
        
        v0d.setName("V0D");
        v0h.setName("V0H");
        v0v.setName("V0V");
        v1d.setName("V1D");
        v1h.setName("V1H");
        v1v.setName("V1V");
        v2d.setName("V2D");
        v2h.setName("V2H");
        v2v.setName("V2V");
        
        
        // The text comes from string concatenation of the values. For a double this is
        // Double.toString, so 0.5 shows as "0.5" but 0.0001 shows as "1.0E-4".
        v0d.setText("" + polar0.d);
        v0h.setText("" +  polar0.h);
        v0v.setText("" + polar0.v);
        v1d.setText("" + polar1.d);
        v1h.setText("" + polar1.h);
        v1v.setText("" + polar1.v);
        v2d.setText("" + polar2.d);
        v2h.setText("" + polar2.h);
        v2v.setText("" + polar2.v);

        // Point3d components are doubles, so 12.0 shows as "12.0" and 10000000.0 shows as "1.0E7".
        v0x.setText("" + vertex0.x);
        v0y.setText("" + vertex0.y);
        v0z.setText("" + vertex0.z);
        v1x.setText("" + vertex1.x);
        v1y.setText("" + vertex1.y);
        v1z.setText("" + vertex1.z);
        v2x.setText("" + vertex2.x);
        v2y.setText("" + vertex2.y);
        v2z.setText("" + vertex2.z);
        
        // Pressing Enter fires the action listener, and leaving the field fires the focus
        // listener. The same handler instance receives both events from every Cartesian field.
        v0x.addActionListener(objCoordsEditHandler);
        v0y.addActionListener(objCoordsEditHandler);
        v0z.addActionListener(objCoordsEditHandler);
        v1x.addActionListener(objCoordsEditHandler);
        v1y.addActionListener(objCoordsEditHandler);
        v1z.addActionListener(objCoordsEditHandler);
        v2x.addActionListener(objCoordsEditHandler);
        v2y.addActionListener(objCoordsEditHandler);
        v2z.addActionListener(objCoordsEditHandler);
        
        // The d, h, v fields report to a separate handler from the x, y, z fields.
        v0d.addActionListener(polarCoordsEditHandler);
        v0h.addActionListener(polarCoordsEditHandler);
        v0v.addActionListener(polarCoordsEditHandler);
        v1d.addActionListener(polarCoordsEditHandler);
        v1h.addActionListener(polarCoordsEditHandler);
        v1v.addActionListener(polarCoordsEditHandler);
        v2d.addActionListener(polarCoordsEditHandler);
        v2h.addActionListener(polarCoordsEditHandler);
        v2v.addActionListener(polarCoordsEditHandler);

        v0x.addFocusListener(objCoordsEditHandler);
        v0y.addFocusListener(objCoordsEditHandler);
        v0z.addFocusListener(objCoordsEditHandler);
        v1x.addFocusListener(objCoordsEditHandler);
        v1y.addFocusListener(objCoordsEditHandler);
        v1z.addFocusListener(objCoordsEditHandler);
        v2x.addFocusListener(objCoordsEditHandler);
        v2y.addFocusListener(objCoordsEditHandler);
        v2z.addFocusListener(objCoordsEditHandler);
        
        v0d.addFocusListener(polarCoordsEditHandler);
        v0h.addFocusListener(polarCoordsEditHandler);
        v0v.addFocusListener(polarCoordsEditHandler);
        v1d.addFocusListener(polarCoordsEditHandler);
        v1h.addFocusListener(polarCoordsEditHandler);
        v1v.addFocusListener(polarCoordsEditHandler);
        v2d.addFocusListener(polarCoordsEditHandler);
        v2h.addFocusListener(polarCoordsEditHandler);
        v2v.addFocusListener(polarCoordsEditHandler);

        v0x.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0y.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0z.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1x.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1y.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1z.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2x.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2y.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2z.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        v0d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // This uses the local 39x21 size, not the 42x21 field.
        v0x.setPreferredSize(coordDimension);
        v0y.setPreferredSize(coordDimension);
        v0z.setPreferredSize(coordDimension);
        v1x.setPreferredSize(coordDimension);
        v1y.setPreferredSize(coordDimension);
        v1z.setPreferredSize(coordDimension);
        v2x.setPreferredSize(coordDimension);
        v2y.setPreferredSize(coordDimension);
        v2z.setPreferredSize(coordDimension);

        v0d.setPreferredSize(coordDimension);
        v0h.setPreferredSize(coordDimension);
        v0v.setPreferredSize(coordDimension);
        v1d.setPreferredSize(coordDimension);
        v1h.setPreferredSize(coordDimension);
        v1v.setPreferredSize(coordDimension);
        v2d.setPreferredSize(coordDimension);
        v2h.setPreferredSize(coordDimension);
        v2v.setPreferredSize(coordDimension);

    }

    /**
     * Polar-only variant: it creates just the nine d, h, v fields and appends them to the caller's
     * tabOrder. The x, y, z fields are not touched, so they keep whatever an earlier call
     * assigned, or stay null. The edit mode is not checked here, so h fields stay enabled in every
     * mode.
     */
    public void initTriComponentsPolar(Polar polar0, Polar polar1, Polar polar2, Vector<JTextField> tabOrder)
    {

        v0d = new JTextField();
        v0h = new JTextField();
        v0v = new JTextField();
        v1d = new JTextField();
        v1h = new JTextField();
        v1v = new JTextField();
        v2d = new JTextField();
        v2h = new JTextField();
        v2v = new JTextField();

        assignP0ContextMenu();
        assignP1ContextMenu();
        assignP2ContextMenu();
        // The linked highlighting below runs after this call, so its colours take precedence.
        setDHVColor();

        if(v0Linked) {
            v0d.setBackground(Color.orange);
            v0h.setBackground(Color.orange);
            v0v.setBackground(Color.orange);
            v0d.setForeground(Color.black);
            v0h.setForeground(Color.black);
            v0v.setForeground(Color.black);
        }
        if(v1Linked) {
            v1d.setBackground(Color.orange);
            v1h.setBackground(Color.orange);
            v1v.setBackground(Color.orange);
            v1d.setForeground(Color.black);
            v1h.setForeground(Color.black);
            v1v.setForeground(Color.black);
        }
        if(v2Linked) {
            v2d.setBackground(Color.orange);
            v2h.setBackground(Color.orange);
            v2v.setBackground(Color.orange);
            v2d.setForeground(Color.black);
            v2h.setForeground(Color.black);
            v2v.setForeground(Color.black);
        }


        // Focus order per vertex is d, h, v.
        tabOrder.add(v0d);
        tabOrder.add(v0h);
        tabOrder.add(v0v);
        tabOrder.add(v1d);
        tabOrder.add(v1h);
        tabOrder.add(v1v);
        tabOrder.add(v2d);
        tabOrder.add(v2h);
        tabOrder.add(v2v);

        v0d.setName("V0D");
        v0h.setName("V0H");
        v0v.setName("V0V");
        v1d.setName("V1D");
        v1h.setName("V1H");
        v1v.setName("V1V");
        v2d.setName("V2D");
        v2h.setName("V2H");
        v2v.setName("V2V");
        
        
        v0d.setText("" + polar0.d);
        v0h.setText("" + polar0.h);
        v0v.setText("" + polar0.v);
        v1d.setText("" + polar1.d);
        v1h.setText("" + polar1.h);
        v1v.setText("" + polar1.v);
        v2d.setText("" + polar2.d);
        v2h.setText("" + polar2.h);
        v2v.setText("" + polar2.v);

        v0d.addActionListener(polarCoordsEditHandler);
        v0h.addActionListener(polarCoordsEditHandler);
        v0v.addActionListener(polarCoordsEditHandler);
        v1d.addActionListener(polarCoordsEditHandler);
        v1h.addActionListener(polarCoordsEditHandler);
        v1v.addActionListener(polarCoordsEditHandler);
        v2d.addActionListener(polarCoordsEditHandler);
        v2h.addActionListener(polarCoordsEditHandler);
        v2v.addActionListener(polarCoordsEditHandler);
        
        v0d.addFocusListener(polarCoordsEditHandler);
        v0h.addFocusListener(polarCoordsEditHandler);
        v0v.addFocusListener(polarCoordsEditHandler);
        v1d.addFocusListener(polarCoordsEditHandler);
        v1h.addFocusListener(polarCoordsEditHandler);
        v1v.addFocusListener(polarCoordsEditHandler);
        v2d.addFocusListener(polarCoordsEditHandler);
        v2h.addFocusListener(polarCoordsEditHandler);
        v2v.addFocusListener(polarCoordsEditHandler);

        v0d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v0v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v1v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2h.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        v2v.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // This uses the 42x21 field size, so polar-only fields are 3 pixels wider than in the
        // combined layout.
        v0d.setPreferredSize(coordDimension);
        v0h.setPreferredSize(coordDimension);
        v0v.setPreferredSize(coordDimension);
        v1d.setPreferredSize(coordDimension);
        v1h.setPreferredSize(coordDimension);
        v1v.setPreferredSize(coordDimension);
        v2d.setPreferredSize(coordDimension);
        v2h.setPreferredSize(coordDimension);
        v2v.setPreferredSize(coordDimension);

    }
}
