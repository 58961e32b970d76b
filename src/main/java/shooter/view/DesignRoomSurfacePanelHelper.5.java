package shooter.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import shooter.controller.FloorSurfaceEditHandler;
import shooter.controller.MsgHandler;
import shooter.controller.PolarSurfaceEditHandler;
import shooter.model.ExtrudeSurface;
import shooter.model.Polar;
import shooter.model.RevolveSurface;

/**
 * Builds the rows of control-point editors for extrude and revolve surfaces: one grid row per
 * point, with x/y/z boxes, polar d/Θ/Φ boxes, and an L/R link toggle pair. It holds fields for at
 * most six points. It builds and adds Swing components, so call it on the Swing event thread.
 */
public class DesignRoomSurfacePanelHelper {
    /**
     * Link toggle pairs for rows 1 to 6. They are reassigned on each rebuild, and only rows that
     * were built in the latest call get new buttons.
     */
    JToggleButton linkCL1;
    JToggleButton linkCR1;
    JToggleButton linkCL2;
    JToggleButton linkCR2;
    JToggleButton linkCL3;
    JToggleButton linkCR3;
    JToggleButton linkCL4;
    JToggleButton linkCR4;
    JToggleButton linkCL5;
    JToggleButton linkCR5;
    JToggleButton linkCL6;
    JToggleButton linkCR6;


    /**
     * Cartesian coordinate boxes for rows 1 to 6. They are null until the first rebuild that
     * reaches their row, and they are public so other classes can read or update the shown values.
     */
    public JTextField reXCoord1 = null;
    public JTextField reYCoord1 = null;
    public JTextField reZCoord1 = null;

    public JTextField reXCoord2 = null;
    public JTextField reYCoord2 = null;
    public JTextField reZCoord2 = null;

    public JTextField reXCoord3 = null;
    public JTextField reYCoord3 = null;
    public JTextField reZCoord3 = null;

    public JTextField reXCoord4 = null;
    public JTextField reYCoord4 = null;
    public JTextField reZCoord4 = null;

    public JTextField reXCoord5 = null;
    public JTextField reYCoord5 = null;
    public JTextField reZCoord5 = null;

    public JTextField reXCoord6 = null;
    public JTextField reYCoord6 = null;
    public JTextField reZCoord6 = null;

    /**
     * Polar boxes for rows 1 to 6: distance d, and the H and V angles shown under the Θ and Φ
     * headers.
     */
    public JTextField reDCoord1 = null;
    public JTextField reHCoord1 = null;
    public JTextField reVCoord1 = null;

    public JTextField reDCoord2 = null;
    public JTextField reHCoord2 = null;
    public JTextField reVCoord2 = null;

    public JTextField reDCoord3 = null;
    public JTextField reHCoord3 = null;
    public JTextField reVCoord3 = null;

    public JTextField reDCoord4 = null;
    public JTextField reHCoord4 = null;
    public JTextField reVCoord4 = null;

    public JTextField reDCoord5 = null;
    public JTextField reHCoord5 = null;
    public JTextField reVCoord5 = null;

    public JTextField reDCoord6 = null;
    public JTextField reHCoord6 = null;
    public JTextField reVCoord6 = null;

    /**
     * One polar handler per helper instance. Every d/H/V box built by this helper shares it, and
     * the cartesian boxes use the surface panel's handler instead.
     */
    PolarSurfaceEditHandler polarSurfaceEditHandler = new PolarSurfaceEditHandler();


    //==================== Extrude Ctrl Panel ===========================================

    public void updateExtrudePanelBoth(ExtrudeSurface surface) {

        // Reaches the surface panel through the MsgHandler singleton's room data panel. That chain
        // must already be built before this is called, or a NullPointerException is thrown. The
        // x/y/z boxes and link toggles use the surface panel's own edit handler.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
        JPanel extrudeCtrlPointPanel = surfacePanel.extrudeCtrlPointPanel;
        FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;

        // The panel is emptied first so that repeated calls replace the rows instead of adding
        // more below them. The grid coordinates start again at gridy 0.
        extrudeCtrlPointPanel.removeAll();
        GridBagConstraints cons1 = new GridBagConstraints();

        // Both lists are read by the same index: the polar entry at index i fills the d, Θ and Φ
        // boxes of the row for control point i. Rows 1 and 2 are read unconditionally, so the
        // surface needs at least two control points, and the polar list must be at least as long
        // as the control-point list. A shorter list throws IndexOutOfBoundsException after
        // removeAll has already emptied the panel, which leaves it blank.
        List<Point3d> controlPoints = surface.getControlPoints();
        List<Polar> polarPoints = surface.getPolarPoints();
        //==== Control Point 1 ===============================
        Point3d point1 = controlPoints.get(0);
        Point3d point2 = controlPoints.get(1);

        Polar polar1 = polarPoints.get(0);
        Polar polar2 = polarPoints.get(1);

        // Header row at gridy 0. Column 0 holds the row numbers, so headers start at column 1. The
        // columns are: 1–3 x, y, z; 4–6 d, Θ, Φ; 7–8 the link toggles. The boxes in every row must
        // be added in this same column order.
        cons1.gridx = 1;
        cons1.gridy = 0;
        cons1.insets = new Insets(0, 0, 0, 0);
        cons1.anchor = GridBagConstraints.CENTER;
        JLabel label = new JLabel("x");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("y");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("z");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        // A 5-pixel left gap separates the polar group from the cartesian group. The d box of each
        // row gets the same inset so it lines up under this header.
        cons1.insets = new Insets(0, 5, 0, 0);
        label = new JLabel("d");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        label = new JLabel("Θ");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("Φ");
        extrudeCtrlPointPanel.add(label, cons1);

        cons1.gridx++;
        // The "link" header spans two columns so it sits over both the L and R toggles. gridwidth
        // goes back to 1 because the constraints object is reused for every later cell.
        cons1.gridwidth = 2;
        label = new JLabel("link");
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.gridwidth = 1;

        // Every coordinate box shares this 41×21 preferred size. The link toggles use 25×21, so
        // all cells in a row have the same height.
        Dimension coordBoxSize = new Dimension(41, 21);

        cons1.gridx = 0;
        // Each row starts back at column 0 on the next gridy. The row number label gets a 5-pixel
        // right inset to keep it apart from the x box.
        cons1.gridy++;
        label = new JLabel("1");
        cons1.insets = new Insets(0, 0, 0, 5);
        extrudeCtrlPointPanel.add(label, cons1);
        // The inset is cleared so the x, y and z boxes sit flush together.
        cons1.insets = new Insets(0, 0, 0, 0);

        reXCoord1 = new JTextField();
        reXCoord1.setHorizontalAlignment(JTextField.RIGHT);
        // The double is shown in Java's default Double.toString form. For example, 2.5 shows as
        // "2.5", 3 shows as "3.0" and 0.0001 shows as "1.0E-4", so the boxes can contain exponent
        // notation.
        reXCoord1.setText("" + point1.x);
        reXCoord1.setPreferredSize(coordBoxSize);
        // Each row has its own colour: row 1 light blue (98, 183, 255), 2 red, 3 green, 4 yellow,
        // 5 orange, 6 cyan. Cartesian boxes use the colour as background with black text. Polar
        // boxes invert this, with coloured text on black, so the two groups stay visually apart
        // within a row.
        reXCoord1.setBackground(new Color(98, 183, 255));
        reXCoord1.setForeground(Color.black);
        // Every x/y/z box of every row sends its events to the same floorSurfaceEditHandler. The
        // component name set here is therefore what differs between senders, and it follows the
        // pattern axis letter + "Coord" + row number. Polar boxes use "dCoord", "hCoord" and
        // "vCoord" with the row number in the same way.
        reXCoord1.setName("xCoord1");
        // Registered for both action and focus events. A box can therefore react when Enter is
        // pressed and when focus changes, not only on Enter.
        reXCoord1.addActionListener(floorSurfaceEditHandler);
        reXCoord1.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reXCoord1, cons1);

        reYCoord1 = new JTextField();
        reYCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reYCoord1.setText("" + point1.y);
        reYCoord1.setPreferredSize(coordBoxSize);
        reYCoord1.setBackground(new Color(98, 183, 255));
        reYCoord1.setForeground(Color.black);
        reYCoord1.setName("yCoord1");
        reYCoord1.addActionListener(floorSurfaceEditHandler);
        reYCoord1.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reYCoord1, cons1);

        reZCoord1 = new JTextField();
        reZCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reZCoord1.setText("" + point1.z);
        reZCoord1.setPreferredSize(coordBoxSize);
        reZCoord1.setBackground(new Color(98, 183, 255));
        reZCoord1.setForeground(Color.black);
        reZCoord1.setName("zCoord1");
        reZCoord1.addActionListener(floorSurfaceEditHandler);
        reZCoord1.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reZCoord1, cons1);

        reDCoord1 = new JTextField();
        reDCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reDCoord1.setText("" + polar1.d);
        reDCoord1.setPreferredSize(coordBoxSize);
        reDCoord1.setForeground(new Color(98, 183, 255));
        reDCoord1.setBackground(Color.black);
        reDCoord1.setName("dCoord1");
        // Polar boxes go to the polar handler rather than the floor handler used for x/y/z. This
        // keeps the two coordinate forms on separate edit paths.
        reDCoord1.addActionListener(polarSurfaceEditHandler);
        reDCoord1.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        // The 5-pixel left inset is applied only to the d box. It is reset before H is added so
        // that H and V sit flush against d.
        cons1.insets = new Insets(0, 5, 0, 0);
        extrudeCtrlPointPanel.add(reDCoord1, cons1);

        reHCoord1 = new JTextField();
        reHCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reHCoord1.setText("" + polar1.h);
        reHCoord1.setPreferredSize(coordBoxSize);
        reHCoord1.setForeground(new Color(98, 183, 255));
        reHCoord1.setBackground(Color.black);
        reHCoord1.setName("hCoord1");
        reHCoord1.addActionListener(polarSurfaceEditHandler);
        reHCoord1.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        // The inset is reset here because the constraints object carries it over to H, V and the
        // next row.
        cons1.insets = new Insets(0, 0, 0, 0);
        extrudeCtrlPointPanel.add(reHCoord1, cons1);
        // In the XYZ_DISTANCE_V_ANGLE mode only d and the V angle stay editable in the polar
        // group. That mode shares this layout with BOTH, as the dispatcher shows. The same check
        // is repeated for every row after its H box is added.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            reHCoord1.setEnabled(false);
        }

        reVCoord1 = new JTextField();
        reVCoord1.setHorizontalAlignment(JTextField.RIGHT);
        reVCoord1.setText("" + polar1.v);
        reVCoord1.setPreferredSize(coordBoxSize);
        reVCoord1.setForeground(new Color(98, 183, 255));
        reVCoord1.setBackground(Color.black);
        reVCoord1.setName("vCoord1");
        reVCoord1.addActionListener(polarSurfaceEditHandler);
        reVCoord1.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reVCoord1, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        // The L/R toggles are created fresh on every rebuild, so they always start unselected. Any
        // link state a user set before the rebuild is not carried over by this code. Their names
        // follow "LinkCL"/"LinkCR" + row number.
        linkCL1 = new JToggleButton("L");
        linkCL1.setName("LinkCL1");
        linkCL1.addActionListener(floorSurfaceEditHandler);
        linkCL1.setPreferredSize(new Dimension(25, 21));
        extrudeCtrlPointPanel.add(linkCL1, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        linkCR1 = new JToggleButton("R");
        linkCR1.setName("LinkCR1");
        linkCR1.addActionListener(floorSurfaceEditHandler);
        linkCR1.setPreferredSize(new Dimension(25, 21));
        extrudeCtrlPointPanel.add(linkCR1, cons1);

        // Cartesian boxes get context menus keyed "C" + row number plus the axis letter. Polar
        // boxes use "PC" + row number plus D, H or V, so the two groups are keyed separately.
        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord1, "C1", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord1, "C1", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord1, "C1", "Z");

        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1, "PC1", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord1, "PC1", "H");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1, "PC1", "V");
        //==== Control Point 2 ===============================
        cons1.gridx = 0;
        // Same layout as row 1 on the next grid row. Rows 1 and 2 are built unconditionally
        // because every surface handled here has at least two points.
        cons1.gridy++;
        label = new JLabel("2");
        cons1.insets = new Insets(0, 0, 0, 5);
        extrudeCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);

        reXCoord2 = new JTextField();
        reXCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reXCoord2.setText("" + point2.x);
        reXCoord2.setPreferredSize(coordBoxSize);
        reXCoord2.setBackground(Color.red);
        reXCoord2.setForeground(Color.black);
        reXCoord2.setName("xCoord2");
        reXCoord2.addActionListener(floorSurfaceEditHandler);
        reXCoord2.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reXCoord2, cons1);

        reYCoord2 = new JTextField();
        reYCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reYCoord2.setText("" + point2.y);
        reYCoord2.setPreferredSize(coordBoxSize);
        reYCoord2.setBackground(Color.red);
        reYCoord2.setForeground(Color.black);
        reYCoord2.setName("yCoord2");
        reYCoord2.addActionListener(floorSurfaceEditHandler);
        reYCoord2.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reYCoord2, cons1);

        reZCoord2 = new JTextField();
        reZCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reZCoord2.setText("" + point2.z);
        reZCoord2.setPreferredSize(coordBoxSize);
        reZCoord2.setBackground(Color.red);
        reZCoord2.setForeground(Color.black);
        reZCoord2.setName("zCoord2");
        reZCoord2.addActionListener(floorSurfaceEditHandler);
        reZCoord2.addFocusListener(floorSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reZCoord2, cons1);

        reDCoord2 = new JTextField();
        reDCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reDCoord2.setText("" + polar2.d);
        reDCoord2.setPreferredSize(coordBoxSize);
        reDCoord2.setForeground(Color.red);
        reDCoord2.setBackground(Color.black);
        reDCoord2.setName("dCoord2");
        reDCoord2.addActionListener(polarSurfaceEditHandler);
        reDCoord2.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        extrudeCtrlPointPanel.add(reDCoord2, cons1);

        reHCoord2 = new JTextField();
        reHCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reHCoord2.setText("" + polar2.h);
        reHCoord2.setPreferredSize(coordBoxSize);
        reHCoord2.setForeground(Color.red);
        reHCoord2.setBackground(Color.black);
        reHCoord2.setName("hCoord2");
        reHCoord2.addActionListener(polarSurfaceEditHandler);
        reHCoord2.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        extrudeCtrlPointPanel.add(reHCoord2, cons1);
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            reHCoord2.setEnabled(false);
        }

        reVCoord2 = new JTextField();
        reVCoord2.setHorizontalAlignment(JTextField.RIGHT);
        reVCoord2.setText("" + polar2.v);
        reVCoord2.setPreferredSize(coordBoxSize);
        reVCoord2.setForeground(Color.red);
        reVCoord2.setBackground(Color.black);
        reVCoord2.setName("vCoord2");
        reVCoord2.addActionListener(polarSurfaceEditHandler);
        reVCoord2.addFocusListener(polarSurfaceEditHandler);

        cons1.gridx++;
        extrudeCtrlPointPanel.add(reVCoord2, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        linkCL2 = new JToggleButton("L");
        linkCL2.setName("LinkCL2");
        linkCL2.addActionListener(floorSurfaceEditHandler);
        linkCL2.setPreferredSize(new Dimension(25, 21));
        extrudeCtrlPointPanel.add(linkCL2, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        linkCR2 = new JToggleButton("R");
        linkCR2.setName("LinkCR2");
        linkCR2.addActionListener(floorSurfaceEditHandler);
        linkCR2.setPreferredSize(new Dimension(25, 21));
        extrudeCtrlPointPanel.add(linkCR2, cons1);

        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord2, "C2", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord2, "C2", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord2, "C2", "Z");

        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2, "PC2", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord2, "PC2", "H");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2, "PC2", "V");

        // In 2D full view the y and H boxes of the first two rows are disabled. This runs only
        // after both rows exist, because their fields are assigned above. Rows 3 to 6 apply the
        // same rule inside their own blocks. H may already have been disabled by the edit-mode
        // check, and disabling it again has no further effect.
        if (MainPanelDisplay.is2DFullView) {
            reYCoord1.setEnabled(false);
            reYCoord2.setEnabled(false);
            reHCoord1.setEnabled(false);
            reHCoord2.setEnabled(false);
        }

        //==== Control Point 3 ===============================
        if (controlPoints.size() >= 3) {
            Point3d point3 = controlPoints.get(2);
            // Reads the third polar entry, so the polar list must have at least three entries
            // whenever the control-point list does.
            Polar polar3 = polarPoints.get(2);

            cons1.gridx = 0;
            cons1.gridy++;
            label = new JLabel("3");
            cons1.insets = new Insets(0, 0, 0, 5);
            extrudeCtrlPointPanel.add(label, cons1);
            cons1.insets = new Insets(0, 0, 0, 0);

            reXCoord3 = new JTextField();
            reXCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reXCoord3.setText("" + point3.x);
            reXCoord3.setPreferredSize(coordBoxSize);
            reXCoord3.setBackground(Color.green);
            reXCoord3.setForeground(Color.black);
            reXCoord3.setName("xCoord3");
            reXCoord3.addActionListener(floorSurfaceEditHandler);
            reXCoord3.addFocusListener(floorSurfaceEditHandler);

            cons1.gridx++;
            extrudeCtrlPointPanel.add(reXCoord3, cons1);

            reYCoord3 = new JTextField();
            reYCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reYCoord3.setText("" + point3.y);
            reYCoord3.setPreferredSize(coordBoxSize);
            reYCoord3.setBackground(Color.green);
            reYCoord3.setForeground(Color.black);
            reYCoord3.setName("yCoord3");
            reYCoord3.addActionListener(floorSurfaceEditHandler);
            reYCoord3.addFocusListener(floorSurfaceEditHandler);

            cons1.gridx++;
            extrudeCtrlPointPanel.add(reYCoord3, cons1);

            reZCoord3 = new JTextField();
            reZCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reZCoord3.setText("" + point3.z);
            reZCoord3.setPreferredSize(coordBoxSize);
            reZCoord3.setBackground(Color.green);
            reZCoord3.setForeground(Color.black);
            reZCoord3.setName("zCoord3");
            reZCoord3.addActionListener(floorSurfaceEditHandler);
            reZCoord3.addFocusListener(floorSurfaceEditHandler);

            cons1.gridx++;
            extrudeCtrlPointPanel.add(reZCoord3, cons1);

            reDCoord3 = new JTextField();
            reDCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reDCoord3.setText("" + polar3.d);
            reDCoord3.setPreferredSize(coordBoxSize);
            reDCoord3.setForeground(Color.green);
            reDCoord3.setBackground(Color.black);
            reDCoord3.setName("dCoord3");
            reDCoord3.addActionListener(polarSurfaceEditHandler);
            reDCoord3.addFocusListener(polarSurfaceEditHandler);

            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            extrudeCtrlPointPanel.add(reDCoord3, cons1);

            reHCoord3 = new JTextField();
            reHCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reHCoord3.setText("" + polar3.h);
            reHCoord3.setPreferredSize(coordBoxSize);
            reHCoord3.setForeground(Color.green);
            reHCoord3.setBackground(Color.black);
            reHCoord3.setName("hCoord3");
            reHCoord3.addActionListener(polarSurfaceEditHandler);
            reHCoord3.addFocusListener(polarSurfaceEditHandler);

            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            extrudeCtrlPointPanel.add(reHCoord3, cons1);
            if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                reHCoord3.setEnabled(false);
            }

            reVCoord3 = new JTextField();
            reVCoord3.setHorizontalAlignment(JTextField.RIGHT);
            reVCoord3.setText("" + polar3.v);
            reVCoord3.setPreferredSize(coordBoxSize);
            reVCoord3.setForeground(Color.green);
            reVCoord3.setBackground(Color.black);
            reVCoord3.setName("vCoord3");
            reVCoord3.addActionListener(polarSurfaceEditHandler);
            reVCoord3.addFocusListener(polarSurfaceEditHandler);

            cons1.gridx++;
            extrudeCtrlPointPanel.add(reVCoord3, cons1);

            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            linkCL3 = new JToggleButton("L");
            linkCL3.setName("LinkCL3");
            linkCL3.addActionListener(floorSurfaceEditHandler);
            linkCL3.setPreferredSize(new Dimension(25, 21));
            extrudeCtrlPointPanel.add(linkCL3, cons1);

            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            linkCR3 = new JToggleButton("R");
            linkCR3.setName("LinkCR3");
            linkCR3.addActionListener(floorSurfaceEditHandler);
            linkCR3.setPreferredSize(new Dimension(25, 21));
            extrudeCtrlPointPanel.add(linkCR3, cons1);

            surfacePanel.assignRevolveExtrudeContextMenu(reXCoord3, "C3", "X");
            surfacePanel.assignRevolveExtrudeContextMenu(reYCoord3, "C3", "Y");
            surfacePanel.assignRevolveExtrudeContextMenu(reZCoord3, "C3", "Z");

            surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3, "PC3", "D");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord3, "PC3", "H");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3, "PC3", "V");

            if (MainPanelDisplay.is2DFullView) {
                reYCoord3.setEnabled(false);
                reHCoord3.setEnabled(false);
            }

            //==== Control Point 4 ===============================
            if (controlPoints.size() >= 4) {
                Point3d point4 = controlPoints.get(3);
                Polar polar4 = polarPoints.get(3);

                cons1.gridx = 0;
                cons1.gridy++;
                label = new JLabel("4");
                cons1.insets = new Insets(0, 0, 0, 5);
                extrudeCtrlPointPanel.add(label, cons1);
                cons1.insets = new Insets(0, 0, 0, 0);

                reXCoord4 = new JTextField();
                reXCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reXCoord4.setText("" + point4.x);
                reXCoord4.setPreferredSize(coordBoxSize);
                reXCoord4.setBackground(Color.yellow);
                reXCoord4.setForeground(Color.black);
                reXCoord4.setName("xCoord4");
                reXCoord4.addActionListener(floorSurfaceEditHandler);
                reXCoord4.addFocusListener(floorSurfaceEditHandler);

                cons1.gridx++;
                extrudeCtrlPointPanel.add(reXCoord4, cons1);

                reYCoord4 = new JTextField();
                reYCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reYCoord4.setText("" + point4.y);
                reYCoord4.setPreferredSize(coordBoxSize);
                reYCoord4.setBackground(Color.yellow);
                reYCoord4.setForeground(Color.black);
                reYCoord4.setName("yCoord4");
                reYCoord4.addActionListener(floorSurfaceEditHandler);
                reYCoord4.addFocusListener(floorSurfaceEditHandler);

                cons1.gridx++;
                extrudeCtrlPointPanel.add(reYCoord4, cons1);

                reZCoord4 = new JTextField();
                reZCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reZCoord4.setText("" + point4.z);
                reZCoord4.setPreferredSize(coordBoxSize);
                reZCoord4.setBackground(Color.yellow);
                reZCoord4.setForeground(Color.black);
                reZCoord4.setName("zCoord4");
                reZCoord4.addActionListener(floorSurfaceEditHandler);
                reZCoord4.addFocusListener(floorSurfaceEditHandler);

                cons1.gridx++;
                extrudeCtrlPointPanel.add(reZCoord4, cons1);

                reDCoord4 = new JTextField();
                reDCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reDCoord4.setText("" + polar4.d);
                reDCoord4.setPreferredSize(coordBoxSize);
                reDCoord4.setForeground(Color.yellow);
                reDCoord4.setBackground(Color.black);
                reDCoord4.setName("dCoord4");
                reDCoord4.addActionListener(polarSurfaceEditHandler);
                reDCoord4.addFocusListener(polarSurfaceEditHandler);

                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                extrudeCtrlPointPanel.add(reDCoord4, cons1);

                reHCoord4 = new JTextField();
                reHCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reHCoord4.setText("" + polar4.h);
                reHCoord4.setPreferredSize(coordBoxSize);
                reHCoord4.setForeground(Color.yellow);
                reHCoord4.setBackground(Color.black);
                reHCoord4.setName("hCoord4");
                reHCoord4.addActionListener(polarSurfaceEditHandler);
                reHCoord4.addFocusListener(polarSurfaceEditHandler);

                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                extrudeCtrlPointPanel.add(reHCoord4, cons1);
                if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                    reHCoord4.setEnabled(false);
                }

                reVCoord4 = new JTextField();
                reVCoord4.setHorizontalAlignment(JTextField.RIGHT);
                reVCoord4.setText("" + polar4.v);
                reVCoord4.setPreferredSize(coordBoxSize);
                reVCoord4.setForeground(Color.yellow);
                reVCoord4.setBackground(Color.black);
                reVCoord4.setName("vCoord4");
                reVCoord4.addActionListener(polarSurfaceEditHandler);
                reVCoord4.addFocusListener(polarSurfaceEditHandler);

                cons1.gridx++;
                extrudeCtrlPointPanel.add(reVCoord4, cons1);

                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                linkCL4 = new JToggleButton("L");
                linkCL4.setName("LinkCL4");
                linkCL4.addActionListener(floorSurfaceEditHandler);
                linkCL4.setPreferredSize(new Dimension(25, 21));
                extrudeCtrlPointPanel.add(linkCL4, cons1);

                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                linkCR4 = new JToggleButton("R");
                linkCR4.setName("LinkCR4");
                linkCR4.addActionListener(floorSurfaceEditHandler);
                linkCR4.setPreferredSize(new Dimension(25, 21));
                extrudeCtrlPointPanel.add(linkCR4, cons1);

                surfacePanel.assignRevolveExtrudeContextMenu(reXCoord4, "C4", "X");
                surfacePanel.assignRevolveExtrudeContextMenu(reYCoord4, "C4", "Y");
                surfacePanel.assignRevolveExtrudeContextMenu(reZCoord4, "C4", "Z");

                surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4, "PC4", "D");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord4, "PC4", "H");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4, "PC4", "V");
                if (MainPanelDisplay.is2DFullView) {
                    reYCoord4.setEnabled(false);
                    reHCoord4.setEnabled(false);
                }

                //==== Control Point 5 ===============================
                if (controlPoints.size() >= 5) {
                    Point3d point5 = controlPoints.get(4);
                    Polar polar5 = polarPoints.get(4);

                    cons1.gridx = 0;
                    cons1.gridy++;
                    label = new JLabel("5");
                    cons1.insets = new Insets(0, 0, 0, 5);
                    extrudeCtrlPointPanel.add(label, cons1);
                    cons1.insets = new Insets(0, 0, 0, 0);

                    reXCoord5 = new JTextField();
                    reXCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reXCoord5.setText("" + point5.x);
                    reXCoord5.setPreferredSize(coordBoxSize);
                    reXCoord5.setBackground(Color.orange);
                    reXCoord5.setForeground(Color.black);
                    reXCoord5.setName("xCoord5");
                    reXCoord5.addActionListener(floorSurfaceEditHandler);
                    reXCoord5.addFocusListener(floorSurfaceEditHandler);

                    cons1.gridx++;
                    extrudeCtrlPointPanel.add(reXCoord5, cons1);

                    reYCoord5 = new JTextField();
                    reYCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reYCoord5.setText("" + point5.y);
                    reYCoord5.setPreferredSize(coordBoxSize);
                    reYCoord5.setBackground(Color.orange);
                    reYCoord5.setForeground(Color.black);
                    reYCoord5.setName("yCoord5");
                    reYCoord5.addActionListener(floorSurfaceEditHandler);
                    reYCoord5.addFocusListener(floorSurfaceEditHandler);

                    cons1.gridx++;
                    extrudeCtrlPointPanel.add(reYCoord5, cons1);

                    reZCoord5 = new JTextField();
                    reZCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reZCoord5.setText("" + point5.z);
                    reZCoord5.setPreferredSize(coordBoxSize);
                    reZCoord5.setBackground(Color.orange);
                    reZCoord5.setForeground(Color.black);
                    reZCoord5.setName("zCoord5");
                    reZCoord5.addActionListener(floorSurfaceEditHandler);
                    reZCoord5.addFocusListener(floorSurfaceEditHandler);

                    cons1.gridx++;
                    extrudeCtrlPointPanel.add(reZCoord5, cons1);

                    reDCoord5 = new JTextField();
                    reDCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reDCoord5.setText("" + polar5.d);
                    reDCoord5.setPreferredSize(coordBoxSize);
                    reDCoord5.setForeground(Color.orange);
                    reDCoord5.setBackground(Color.black);
                    reDCoord5.setName("dCoord5");
                    reDCoord5.addActionListener(polarSurfaceEditHandler);
                    reDCoord5.addFocusListener(polarSurfaceEditHandler);

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    extrudeCtrlPointPanel.add(reDCoord5, cons1);

                    reHCoord5 = new JTextField();
                    reHCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reHCoord5.setText("" + polar5.h);
                    reHCoord5.setPreferredSize(coordBoxSize);
                    reHCoord5.setForeground(Color.orange);
                    reHCoord5.setBackground(Color.black);
                    reHCoord5.setName("hCoord5");
                    reHCoord5.addActionListener(polarSurfaceEditHandler);
                    reHCoord5.addFocusListener(polarSurfaceEditHandler);

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    extrudeCtrlPointPanel.add(reHCoord5, cons1);
                    if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                        reHCoord5.setEnabled(false);
                    }

                    reVCoord5 = new JTextField();
                    reVCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    reVCoord5.setText("" + polar5.v);
                    reVCoord5.setPreferredSize(coordBoxSize);
                    reVCoord5.setForeground(Color.orange);
                    reVCoord5.setBackground(Color.black);
                    reVCoord5.setName("vCoord5");
                    reVCoord5.addActionListener(polarSurfaceEditHandler);
                    reVCoord5.addFocusListener(polarSurfaceEditHandler);

                    cons1.gridx++;
                    extrudeCtrlPointPanel.add(reVCoord5, cons1);

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    linkCL5 = new JToggleButton("L");
                    linkCL5.setName("LinkCL5");
                    linkCL5.addActionListener(floorSurfaceEditHandler);
                    linkCL5.setPreferredSize(new Dimension(25, 21));
                    extrudeCtrlPointPanel.add(linkCL5, cons1);

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    linkCR5 = new JToggleButton("R");
                    linkCR5.setName("LinkCR5");
                    linkCR5.addActionListener(floorSurfaceEditHandler);
                    linkCR5.setPreferredSize(new Dimension(25, 21));
                    extrudeCtrlPointPanel.add(linkCR5, cons1);

                    surfacePanel.assignRevolveExtrudeContextMenu(reXCoord5, "C5", "X");
                    surfacePanel.assignRevolveExtrudeContextMenu(reYCoord5, "C5", "Y");
                    surfacePanel.assignRevolveExtrudeContextMenu(reZCoord5, "C5", "Z");

                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord5, "PC5", "D");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord5, "PC5", "H");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord5, "PC5", "V");

                    if (MainPanelDisplay.is2DFullView) {
                        reYCoord5.setEnabled(false);
                        reHCoord5.setEnabled(false);
                    }

                    //==== Control Point 6 ===============================
                    if (controlPoints.size() == 6) {
                        Point3d point6 = controlPoints.get(5);
                        Polar polar6 = polarPoints.get(5);

                        cons1.gridx = 0;
                        cons1.gridy++;
                        label = new JLabel("6");
                        cons1.insets = new Insets(0, 0, 0, 5);
                        extrudeCtrlPointPanel.add(label, cons1);
                        cons1.insets = new Insets(0, 0, 0, 0);

                        reXCoord6 = new JTextField();
                        reXCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reXCoord6.setText("" + point6.x);
                        reXCoord6.setPreferredSize(coordBoxSize);
                        reXCoord6.setBackground(Color.cyan);
                        reXCoord6.setForeground(Color.black);
                        reXCoord6.setName("xCoord6");
                        reXCoord6.addActionListener(floorSurfaceEditHandler);
                        reXCoord6.addFocusListener(floorSurfaceEditHandler);

                        cons1.gridx++;
                        extrudeCtrlPointPanel.add(reXCoord6, cons1);

                        reYCoord6 = new JTextField();
                        reYCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reYCoord6.setText("" + point6.y);
                        reYCoord6.setPreferredSize(coordBoxSize);
                        reYCoord6.setBackground(Color.cyan);
                        reYCoord6.setForeground(Color.black);
                        reYCoord6.setName("yCoord6");
                        reYCoord6.addActionListener(floorSurfaceEditHandler);
                        reYCoord6.addFocusListener(floorSurfaceEditHandler);

                        cons1.gridx++;
                        extrudeCtrlPointPanel.add(reYCoord6, cons1);

                        reZCoord6 = new JTextField();
                        reZCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reZCoord6.setText("" + point6.z);
                        reZCoord6.setPreferredSize(coordBoxSize);
                        reZCoord6.setBackground(Color.cyan);
                        reZCoord6.setForeground(Color.black);
                        reZCoord6.setName("zCoord6");
                        reZCoord6.addActionListener(floorSurfaceEditHandler);
                        reZCoord6.addFocusListener(floorSurfaceEditHandler);

                        cons1.gridx++;
                        extrudeCtrlPointPanel.add(reZCoord6, cons1);

                        reDCoord6 = new JTextField();
                        reDCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reDCoord6.setText("" + polar6.d);
                        reDCoord6.setPreferredSize(coordBoxSize);
                        reDCoord6.setForeground(Color.cyan);
                        reDCoord6.setBackground(Color.black);
                        reDCoord6.setName("dCoord6");
                        reDCoord6.addActionListener(polarSurfaceEditHandler);
                        reDCoord6.addFocusListener(polarSurfaceEditHandler);

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        extrudeCtrlPointPanel.add(reDCoord6, cons1);

                        reHCoord6 = new JTextField();
                        reHCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reHCoord6.setText("" + polar6.h);
                        reHCoord6.setPreferredSize(coordBoxSize);
                        reHCoord6.setForeground(Color.cyan);
                        reHCoord6.setBackground(Color.black);
                        reHCoord6.setName("hCoord6");
                        reHCoord6.addActionListener(polarSurfaceEditHandler);
                        reHCoord6.addFocusListener(polarSurfaceEditHandler);

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        extrudeCtrlPointPanel.add(reHCoord6, cons1);
                        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                            reHCoord6.setEnabled(false);
                        }

                        reVCoord6 = new JTextField();
                        reVCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        reVCoord6.setText("" + polar6.v);
                        reVCoord6.setPreferredSize(coordBoxSize);
                        reVCoord6.setForeground(Color.cyan);
                        reVCoord6.setBackground(Color.black);
                        reVCoord6.setName("vCoord6");
                        reVCoord6.addActionListener(polarSurfaceEditHandler);
                        reVCoord6.addFocusListener(polarSurfaceEditHandler);

                        cons1.gridx++;
                        extrudeCtrlPointPanel.add(reVCoord6, cons1);

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        linkCL6 = new JToggleButton("L");
                        linkCL6.setName("LinkCL6");
                        linkCL6.addActionListener(floorSurfaceEditHandler);
                        linkCL6.setPreferredSize(new Dimension(25, 21));
                        extrudeCtrlPointPanel.add(linkCL6, cons1);

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        linkCR6 = new JToggleButton("R");
                        linkCR6.setName("LinkCR6");
                        linkCR6.addActionListener(floorSurfaceEditHandler);
                        linkCR6.setPreferredSize(new Dimension(25, 21));
                        extrudeCtrlPointPanel.add(linkCR6, cons1);

                        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord6, "C6", "X");
                        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord6, "C6", "Y");
                        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord6, "C6", "Z");

                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord6, "PC6", "D");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reHCoord6, "PC6", "H");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord6, "PC6", "V");

                        if (MainPanelDisplay.is2DFullView) {
                            reYCoord6.setEnabled(false);
                            reHCoord6.setEnabled(false);
                        }
                    }
                }
            }
        }

        // Runs updateUI over the rebuilt subtree, then invalidates, validates and repaints it.
        // Without this step the removed and newly added children may not be laid out or shown
        // until some other event revalidates the panel.
        SwingUtilities.updateComponentTreeUI(extrudeCtrlPointPanel);
    }


    /**
     * Picks the layout from the static EDIT_MODE. BOTH and XYZ_DISTANCE_V_ANGLE share the combined
     * layout. If EDIT_MODE matches none of these modes, nothing is rebuilt and the panel keeps its
     * previous rows.
     */
    public void updateExtrudeCtrlPointPanel(ExtrudeSurface surface) {

        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.COORDINATE) {
            updateExtrudePanelXYZ(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
            updateExtrudePanelDistanceAngle(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) {
            updateExtrudePanelDistanceVAngle(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH
                || SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            updateExtrudePanelBoth(surface);
        }
    }


    /**
     * Same mode dispatch as for extrude surfaces, applied to revolve surfaces. BOTH and
     * XYZ_DISTANCE_V_ANGLE again share one layout, and an unmatched mode leaves the panel as it
     * was.
     */
    public void updateRevolveCtrlPointPanel(RevolveSurface surface) {

        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.COORDINATE) {
            updateRevolvePanelXYZ(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_ANGLE) {
            updateRevolvePanelDistanceAngle(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.DISTANCE_V_ANGLE) {
            updateRevolvePanelDistanceVAngle(surface);
        } else if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.BOTH
                || SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            updateRevolvePanelBoth(surface);
        }
    }

}
