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
import shooter.model.Polar;
import shooter.model.RevolveSurface;

public class DesignRoomSurfacePanelHelper {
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

    PolarSurfaceEditHandler polarSurfaceEditHandler = new PolarSurfaceEditHandler();

    /**
     * Update Revolve panel for both XYZ and Polar coordinate
     * 
     * @param surface Revolve Surface
     */
    public void updateRevolvePanelBoth(RevolveSurface surface) {
        // The surface panel is looked up through the message handler on every call, so the grid is
        // always built into whichever floor panel the handler holds at that moment.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler()
                .getRoomDataPanel().floorPanel.surfacePanel;
        JPanel revolveCtrlPointPanel = surfacePanel.revolveCtrlPointPanel;

        // The XYZ fields and the link toggles report to this handler, which belongs to the surface
        // panel. The polar fields use this helper's own handler instead.
        FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;

        // Clearing first makes every call a full rebuild. Without it, the components of the
        // previous build would stay in the panel at the same grid cells as the new ones.
        revolveCtrlPointPanel.removeAll();
        // Precondition: at least two control points, and at least as many polar points as control
        // points. Rows 1 and 2 are read unconditionally, and row n reads index n-1 of both lists
        // whenever controlPoints has n entries. Otherwise List.get throws
        // IndexOutOfBoundsException.
        List<Point3d> controlPoints = surface.getControlPoints();
        List<Polar> polarPoints = surface.getPolarPoints();
        // One constraints object is reused for every cell. GridBagLayout copies the constraints on
        // each add, so changing cons1 afterwards never moves a cell already placed. It also means
        // gridx, gridwidth and insets must be set before the add they are meant for.
        GridBagConstraints cons1 = new GridBagConstraints();
        // These reads run after removeAll, so a surface with fewer than two points leaves the
        // panel already emptied when the exception is thrown.
        Point3d point1 = controlPoints.get(0);
        Point3d point2 = controlPoints.get(1);
        Polar polar1 = polarPoints.get(0);
        Polar polar2 = polarPoints.get(1);

        // Column layout: 0 holds the row number, 1 to 3 hold x/y/z, 4 to 6 hold d/Θ/Φ, and 7 and 8
        // hold the L and R toggles. The header row starts at column 1, leaving column 0 empty
        // above the row numbers.
        cons1.gridx = 1;
        cons1.gridy = 0;
        cons1.gridwidth = 1;
        cons1.insets = new Insets(0, 0, 0, 0);

        JLabel label = new JLabel("x");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("y");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("z");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        // A 5-pixel left inset before "d" separates the polar group from the XYZ group. Every D
        // field gets the same inset so the header and the fields line up. It is reset right after
        // so it is not carried to Θ and Φ.
        cons1.insets = new Insets(0, 5, 0, 0);
        label = new JLabel("d");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        // Θ heads the H fields and Φ heads the V fields.
        label = new JLabel("\u0398");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        label = new JLabel("\u03A6");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridx++;
        // The link header spans columns 7 and 8, over the L and R toggles. The width goes back to
        // 1 so that no later cell spans two columns.
        cons1.gridwidth = 2;
        label = new JLabel("link");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridwidth = 1;

        // Each row starts back at column 0 and one row lower. Every cell in the row then advances
        // gridx by one before its own add, so cells land at columns 1 to 8.
        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("1");
        // The right inset keeps the row number off the x field. It is reset before the fields so
        // they are not padded.
        cons1.insets = new Insets(0, 0, 0, 5);
        revolveCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);
        // Every coordinate box is 41 by 21 pixels. The link toggles use the same height of 21 so
        // the rows stay even.
        Dimension coordBoxSize = new Dimension(41, 21);
        
        // Fields of the first point
        this.reXCoord1 = new JTextField();
        this.reXCoord1.setHorizontalAlignment(JTextField.RIGHT);
        // Point3d coordinates are doubles, so concatenation gives the Double.toString form. For
        // example, 2 shows as "2.0" and 0.5 as "0.5".
        this.reXCoord1.setText(point1.x + "");
        this.reXCoord1.setPreferredSize(coordBoxSize);
        // Each point has one colour. The XYZ fields use it as the background with black text, and
        // the polar fields invert it as coloured text on black. Point 1 uses an RGB colour; points
        // 2 to 6 use red, green, yellow, orange and cyan.
        this.reXCoord1.setBackground(new Color(98, 183, 255));
        this.reXCoord1.setForeground(Color.black);
        // Every XYZ field of every row shares one listener, so the component name is the only
        // per-field tag set here. Rows and axes must keep distinct names, e.g. "revXCoord1" and
        // "revYCoord1".
        this.reXCoord1.setName("revXCoord1");
        // An action listener and a focus listener are both registered, so the handler hears the
        // Enter key as well as focus changes on the field.
        this.reXCoord1.addActionListener(floorSurfaceEditHandler);
        this.reXCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reXCoord1, cons1);

        this.reYCoord1 = new JTextField();
        this.reYCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reYCoord1.setText(point1.y + "");
        this.reYCoord1.setPreferredSize(coordBoxSize);
        this.reYCoord1.setBackground(new Color(98, 183, 255));
        this.reYCoord1.setForeground(Color.black);
        this.reYCoord1.setName("revYCoord1");
        this.reYCoord1.addActionListener(floorSurfaceEditHandler);
        this.reYCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reYCoord1, cons1);

        this.reZCoord1 = new JTextField();
        this.reZCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reZCoord1.setText(point1.z + "");
        this.reZCoord1.setPreferredSize(coordBoxSize);
        this.reZCoord1.setBackground(new Color(98, 183, 255));
        this.reZCoord1.setForeground(Color.black);
        this.reZCoord1.setName("revZCoord1");
        this.reZCoord1.addActionListener(floorSurfaceEditHandler);
        this.reZCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reZCoord1, cons1);

        this.reDCoord1 = new JTextField();
        this.reDCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reDCoord1.setText(polar1.d + "");
        this.reDCoord1.setPreferredSize(coordBoxSize);
        // The polar fields invert the row colour: coloured text on a black background.
        this.reDCoord1.setForeground(new Color(98, 183, 255));
        this.reDCoord1.setBackground(Color.black);
        this.reDCoord1.setName("revDCoord1");
        // Polar fields report to this helper's own handler and are named "revDCoord", "revHCoord"
        // or "revVCoord" plus the row number.
        this.reDCoord1.addActionListener(this.polarSurfaceEditHandler);
        this.reDCoord1.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        // The inset is set before this add so it applies to the D field. It is reset before the H
        // field below.
        cons1.insets = new Insets(0, 5, 0, 0);
        revolveCtrlPointPanel.add(this.reDCoord1, cons1);

        this.reHCoord1 = new JTextField();
        this.reHCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reHCoord1.setText(polar1.h + "");
        this.reHCoord1.setPreferredSize(coordBoxSize);
        this.reHCoord1.setForeground(new Color(98, 183, 255));
        this.reHCoord1.setBackground(Color.black);
        this.reHCoord1.setName("revHCoord1");
        this.reHCoord1.addActionListener(this.polarSurfaceEditHandler);
        this.reHCoord1.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        revolveCtrlPointPanel.add(this.reHCoord1, cons1);
        // In the XYZ_DISTANCE_V_ANGLE edit mode, the H field of every row is disabled. It is still
        // built and added, so its column stays filled and still shows the current h value.
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            this.reHCoord1.setEnabled(false);
        }

        this.reVCoord1 = new JTextField();
        this.reVCoord1.setHorizontalAlignment(JTextField.RIGHT);
        this.reVCoord1.setText(polar1.v + "");
        this.reVCoord1.setPreferredSize(coordBoxSize);
        this.reVCoord1.setForeground(new Color(98, 183, 255));
        this.reVCoord1.setBackground(Color.black);
        this.reVCoord1.setName("revVCoord1");
        this.reVCoord1.addActionListener(this.polarSurfaceEditHandler);
        this.reVCoord1.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reVCoord1, cons1);

        // Context menus are tagged by row, "C1" to "C6", and by axis. The polar fields use "PC"
        // plus the row number, so the two groups of one row carry different tags.
        surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord1, "C1", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord1, "C1", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord1, "C1", "Z");

        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord1, "PC1", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord1, "PC1", "H");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord1, "PC1", "V");

        // The left inset separates the toggles from the polar group. The R toggle resets it to
        // zero.
        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        // The "L" and "R" toggles are named "LinkCL" and "LinkCR" plus the row number and share
        // the XYZ handler. Their selected state is not set here, so every rebuild starts them
        // unselected.
        this.linkCL1 = new JToggleButton("L");
        this.linkCL1.setName("LinkCL1");
        this.linkCL1.addActionListener(floorSurfaceEditHandler);
        this.linkCL1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(this.linkCL1, cons1);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        this.linkCR1 = new JToggleButton("R");
        this.linkCR1.setName("LinkCR1");
        this.linkCR1.addActionListener(floorSurfaceEditHandler);
        this.linkCR1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(this.linkCR1, cons1);
        
        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("2");
        cons1.insets = new Insets(0, 0, 0, 5);
        revolveCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);
        
        // Fields of the second point
        this.reXCoord2 = new JTextField();
        this.reXCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reXCoord2.setText(point2.x + "");
        this.reXCoord2.setPreferredSize(coordBoxSize);
        // Row 2 follows the same pattern as row 1, with red as its colour and "2" in every name
        // and tag.
        this.reXCoord2.setBackground(Color.red);
        this.reXCoord2.setForeground(Color.black);
        this.reXCoord2.setName("revXCoord2");
        this.reXCoord2.addActionListener(floorSurfaceEditHandler);
        this.reXCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reXCoord2, cons1);

        this.reYCoord2 = new JTextField();
        this.reYCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reYCoord2.setText(point2.y + "");
        this.reYCoord2.setPreferredSize(coordBoxSize);
        this.reYCoord2.setBackground(Color.red);
        this.reYCoord2.setForeground(Color.black);
        this.reYCoord2.setName("revYCoord2");
        this.reYCoord2.addActionListener(floorSurfaceEditHandler);
        this.reYCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reYCoord2, cons1);

        this.reZCoord2 = new JTextField();
        this.reZCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reZCoord2.setText(point2.z + "");
        this.reZCoord2.setPreferredSize(coordBoxSize);
        this.reZCoord2.setBackground(Color.red);
        this.reZCoord2.setForeground(Color.black);
        this.reZCoord2.setName("revZCoord2");
        this.reZCoord2.addActionListener(floorSurfaceEditHandler);
        this.reZCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reZCoord2, cons1);
        
        this.reDCoord2 = new JTextField();
        this.reDCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reDCoord2.setText(polar2.d + "");
        this.reDCoord2.setPreferredSize(coordBoxSize);
        this.reDCoord2.setForeground(Color.red);
        this.reDCoord2.setBackground(Color.black);
        this.reDCoord2.setName("revDCoord2");
        this.reDCoord2.addActionListener(this.polarSurfaceEditHandler);
        this.reDCoord2.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        revolveCtrlPointPanel.add(this.reDCoord2, cons1);

        this.reHCoord2 = new JTextField();
        this.reHCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reHCoord2.setText(polar2.h + "");
        this.reHCoord2.setPreferredSize(coordBoxSize);
        this.reHCoord2.setForeground(Color.red);
        this.reHCoord2.setBackground(Color.black);
        this.reHCoord2.setName("revHCoord2");
        this.reHCoord2.addActionListener(this.polarSurfaceEditHandler);
        this.reHCoord2.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        revolveCtrlPointPanel.add(this.reHCoord2, cons1);
        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
            this.reHCoord2.setEnabled(false);
        }

        this.reVCoord2 = new JTextField();
        this.reVCoord2.setHorizontalAlignment(JTextField.RIGHT);
        this.reVCoord2.setText(polar2.v + "");
        this.reVCoord2.setPreferredSize(coordBoxSize);
        this.reVCoord2.setForeground(Color.red);
        this.reVCoord2.setBackground(Color.black);
        this.reVCoord2.setName("revVCoord2");
        this.reVCoord2.addActionListener(this.polarSurfaceEditHandler);
        this.reVCoord2.addFocusListener(this.polarSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(this.reVCoord2, cons1);

        surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord2, "C2", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord2, "C2", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord2, "C2", "Z");

        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord2, "PC2", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord2, "PC2", "H");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord2, "PC2", "V");

        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        this.linkCL2 = new JToggleButton("L");
        this.linkCL2.setName("LinkCL2");
        this.linkCL2.addActionListener(floorSurfaceEditHandler);
        this.linkCL2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(this.linkCL2, cons1);
        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        this.linkCR2 = new JToggleButton("R");
        this.linkCR2.setName("LinkCR2");
        this.linkCR2.addActionListener(floorSurfaceEditHandler);
        this.linkCR2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(this.linkCR2, cons1);

        // In 2D full view, the H and Y fields are disabled. For rows 1 and 2 this check runs once
        // both rows exist. Rows 3 to 6 repeat it inside their own blocks, so any added row needs
        // its own copy.
        if (MainPanelDisplay.is2DFullView) {
            this.reHCoord1.setEnabled(false);
            this.reHCoord2.setEnabled(false);

            this.reYCoord1.setEnabled(false);
            this.reYCoord2.setEnabled(false);
        }
        // Rows 3 to 6 are nested, so a row is built only if every lower-numbered row was. Each row
        // reads polarPoints at the same index as controlPoints.
        if (controlPoints.size() >= 3) {
            Point3d point3 = controlPoints.get(2);
            Polar polar3 = polarPoints.get(2);

            cons1.gridx = 0;
            cons1.gridy++;
            label = new JLabel("3");
            cons1.insets = new Insets(0, 0, 0, 5);
            revolveCtrlPointPanel.add(label, cons1);
            cons1.insets = new Insets(0, 0, 0, 0);

            // Fields of the third point
            this.reXCoord3 = new JTextField();
            this.reXCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reXCoord3.setText(point3.x + "");
            this.reXCoord3.setPreferredSize(coordBoxSize);
            this.reXCoord3.setBackground(Color.green);
            this.reXCoord3.setForeground(Color.black);
            this.reXCoord3.setName("revXCoord3");
            this.reXCoord3.addActionListener(floorSurfaceEditHandler);
            this.reXCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(this.reXCoord3, cons1);

            this.reYCoord3 = new JTextField();
            this.reYCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reYCoord3.setText(point3.y + "");
            this.reYCoord3.setPreferredSize(coordBoxSize);
            this.reYCoord3.setBackground(Color.green);
            this.reYCoord3.setForeground(Color.black);
            this.reYCoord3.setName("revYCoord3");
            this.reYCoord3.addActionListener(floorSurfaceEditHandler);
            this.reYCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(this.reYCoord3, cons1);

            this.reZCoord3 = new JTextField();
            this.reZCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reZCoord3.setText(point3.z + "");
            this.reZCoord3.setPreferredSize(coordBoxSize);
            this.reZCoord3.setBackground(Color.green);
            this.reZCoord3.setForeground(Color.black);
            this.reZCoord3.setName("revZCoord3");
            this.reZCoord3.addActionListener(floorSurfaceEditHandler);
            this.reZCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(this.reZCoord3, cons1);

            this.reDCoord3 = new JTextField();
            this.reDCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reDCoord3.setText(polar3.d + "");
            this.reDCoord3.setPreferredSize(coordBoxSize);
            this.reDCoord3.setForeground(Color.green);
            this.reDCoord3.setBackground(Color.black);
            this.reDCoord3.setName("revDCoord3");
            this.reDCoord3.addActionListener(this.polarSurfaceEditHandler);
            this.reDCoord3.addFocusListener(this.polarSurfaceEditHandler);
            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            revolveCtrlPointPanel.add(this.reDCoord3, cons1);

            this.reHCoord3 = new JTextField();
            this.reHCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reHCoord3.setText(polar3.h + "");
            this.reHCoord3.setPreferredSize(coordBoxSize);
            this.reHCoord3.setForeground(Color.green);
            this.reHCoord3.setBackground(Color.black);
            this.reHCoord3.setName("revHCoord3");
            this.reHCoord3.addActionListener(this.polarSurfaceEditHandler);
            this.reHCoord3.addFocusListener(this.polarSurfaceEditHandler);
            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            revolveCtrlPointPanel.add(this.reHCoord3, cons1);
            if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                this.reHCoord3.setEnabled(false);
            }

            this.reVCoord3 = new JTextField();
            this.reVCoord3.setHorizontalAlignment(JTextField.RIGHT);
            this.reVCoord3.setText(polar3.v + "");
            this.reVCoord3.setPreferredSize(coordBoxSize);
            this.reVCoord3.setForeground(Color.green);
            this.reVCoord3.setBackground(Color.black);
            this.reVCoord3.setName("revVCoord3");
            this.reVCoord3.addActionListener(this.polarSurfaceEditHandler);
            this.reVCoord3.addFocusListener(this.polarSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(this.reVCoord3, cons1);

            surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord3, "C3", "X");
            surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord3, "C3", "Y");
            surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord3, "C3", "Z");

            surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord3, "PC3", "D");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord3, "PC3", "H");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord3, "PC3", "V");

            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            this.linkCL3 = new JToggleButton("L");
            this.linkCL3.setName("LinkCL3");
            this.linkCL3.addActionListener(floorSurfaceEditHandler);
            this.linkCL3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(this.linkCL3, cons1);
            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            this.linkCR3 = new JToggleButton("R");
            this.linkCR3.setName("LinkCR3");
            this.linkCR3.addActionListener(floorSurfaceEditHandler);
            this.linkCR3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(this.linkCR3, cons1);
            // This is the same 2D full-view rule as rows 1 and 2, applied as soon as row 3 exists.
            if (MainPanelDisplay.is2DFullView) {
                this.reHCoord3.setEnabled(false);
                this.reYCoord3.setEnabled(false);
            }

            // Row 4 is built only inside row 3's block, so a four-point surface shows rows 1 to 4.
            if (controlPoints.size() >= 4) {
                Point3d point4 = controlPoints.get(3);
                Polar polar4 = polarPoints.get(3);

                cons1.gridx = 0;
                cons1.gridy++;
                label = new JLabel("4");
                cons1.insets = new Insets(0, 0, 0, 5);
                revolveCtrlPointPanel.add(label, cons1);
                cons1.insets = new Insets(0, 0, 0, 0);

                // Fields of the fourth point
                this.reXCoord4 = new JTextField();
                this.reXCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reXCoord4.setText(point4.x + "");
                this.reXCoord4.setPreferredSize(coordBoxSize);
                this.reXCoord4.setBackground(Color.yellow);
                this.reXCoord4.setForeground(Color.black);
                this.reXCoord4.setName("revXCoord4");
                this.reXCoord4.addActionListener(floorSurfaceEditHandler);
                this.reXCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(this.reXCoord4, cons1);

                this.reYCoord4 = new JTextField();
                this.reYCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reYCoord4.setText(point4.y + "");
                this.reYCoord4.setPreferredSize(coordBoxSize);
                this.reYCoord4.setBackground(Color.yellow);
                this.reYCoord4.setForeground(Color.black);
                this.reYCoord4.setName("revYCoord4");
                this.reYCoord4.addActionListener(floorSurfaceEditHandler);
                this.reYCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(this.reYCoord4, cons1);

                this.reZCoord4 = new JTextField();
                this.reZCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reZCoord4.setText(point4.z + "");
                this.reZCoord4.setPreferredSize(coordBoxSize);
                this.reZCoord4.setBackground(Color.yellow);
                this.reZCoord4.setForeground(Color.black);
                this.reZCoord4.setName("revZCoord4");
                this.reZCoord4.addActionListener(floorSurfaceEditHandler);
                this.reZCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(this.reZCoord4, cons1);

                this.reDCoord4 = new JTextField();
                this.reDCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reDCoord4.setText(polar4.d + "");
                this.reDCoord4.setPreferredSize(coordBoxSize);
                this.reDCoord4.setForeground(Color.yellow);
                this.reDCoord4.setBackground(Color.black);
                this.reDCoord4.setName("revDCoord4");
                this.reDCoord4.addActionListener(this.polarSurfaceEditHandler);
                this.reDCoord4.addFocusListener(this.polarSurfaceEditHandler);
                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                revolveCtrlPointPanel.add(this.reDCoord4, cons1);

                this.reHCoord4 = new JTextField();
                this.reHCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reHCoord4.setText(polar4.h + "");
                this.reHCoord4.setPreferredSize(coordBoxSize);
                this.reHCoord4.setForeground(Color.yellow);
                this.reHCoord4.setBackground(Color.black);
                this.reHCoord4.setName("revHCoord4");
                this.reHCoord4.addActionListener(this.polarSurfaceEditHandler);
                this.reHCoord4.addFocusListener(this.polarSurfaceEditHandler);
                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                revolveCtrlPointPanel.add(this.reHCoord4, cons1);
                if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                    this.reHCoord4.setEnabled(false);
                }

                this.reVCoord4 = new JTextField();
                this.reVCoord4.setHorizontalAlignment(JTextField.RIGHT);
                this.reVCoord4.setText(polar4.v + "");
                this.reVCoord4.setPreferredSize(coordBoxSize);
                this.reVCoord4.setForeground(Color.yellow);
                this.reVCoord4.setBackground(Color.black);
                this.reVCoord4.setName("revVCoord4");
                this.reVCoord4.addActionListener(this.polarSurfaceEditHandler);
                this.reVCoord4.addFocusListener(this.polarSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(this.reVCoord4, cons1);

                surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord4, "C4", "X");
                surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord4, "C4", "Y");
                surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord4, "C4", "Z");

                surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord4, "PC4", "D");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord4, "PC4", "H");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord4, "PC4", "V");

                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                this.linkCL4 = new JToggleButton("L");
                this.linkCL4.setName("LinkCL4");
                this.linkCL4.addActionListener(floorSurfaceEditHandler);
                this.linkCL4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(this.linkCL4, cons1);
                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                this.linkCR4 = new JToggleButton("R");
                this.linkCR4.setName("LinkCR4");
                this.linkCR4.addActionListener(floorSurfaceEditHandler);
                this.linkCR4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(this.linkCR4, cons1);
                if (MainPanelDisplay.is2DFullView) {
                    this.reHCoord4.setEnabled(false);
                    this.reYCoord4.setEnabled(false);
                }

                // Row 5 is built only inside row 4's block.
                if (controlPoints.size() >= 5) {
                    Point3d point5 = controlPoints.get(4);
                    Polar polar5 = polarPoints.get(4);

                    cons1.gridx = 0;
                    cons1.gridy++;
                    label = new JLabel("5");
                    cons1.insets = new Insets(0, 0, 0, 5);
                    revolveCtrlPointPanel.add(label, cons1);
                    cons1.insets = new Insets(0, 0, 0, 0);

                    // Fields of the fifth point
                    this.reXCoord5 = new JTextField();
                    this.reXCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reXCoord5.setText(point5.x + "");
                    this.reXCoord5.setPreferredSize(coordBoxSize);
                    this.reXCoord5.setBackground(Color.orange);
                    this.reXCoord5.setForeground(Color.black);
                    this.reXCoord5.setName("revXCoord5");
                    this.reXCoord5.addActionListener(floorSurfaceEditHandler);
                    this.reXCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(this.reXCoord5, cons1);

                    this.reYCoord5 = new JTextField();
                    this.reYCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reYCoord5.setText(point5.y + "");
                    this.reYCoord5.setPreferredSize(coordBoxSize);
                    this.reYCoord5.setBackground(Color.orange);
                    this.reYCoord5.setForeground(Color.black);
                    this.reYCoord5.setName("revYCoord5");
                    this.reYCoord5.addActionListener(floorSurfaceEditHandler);
                    this.reYCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(this.reYCoord5, cons1);

                    this.reZCoord5 = new JTextField();
                    this.reZCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reZCoord5.setText(point5.z + "");
                    this.reZCoord5.setPreferredSize(coordBoxSize);
                    this.reZCoord5.setBackground(Color.orange);
                    this.reZCoord5.setForeground(Color.black);
                    this.reZCoord5.setName("revZCoord5");
                    this.reZCoord5.addActionListener(floorSurfaceEditHandler);
                    this.reZCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(this.reZCoord5, cons1);

                    this.reDCoord5 = new JTextField();
                    this.reDCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reDCoord5.setText(polar5.d + "");
                    this.reDCoord5.setPreferredSize(coordBoxSize);
                    this.reDCoord5.setForeground(Color.orange);
                    this.reDCoord5.setBackground(Color.black);
                    this.reDCoord5.setName("revDCoord5");
                    this.reDCoord5.addActionListener(this.polarSurfaceEditHandler);
                    this.reDCoord5.addFocusListener(this.polarSurfaceEditHandler);
                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    revolveCtrlPointPanel.add(this.reDCoord5, cons1);

                    this.reHCoord5 = new JTextField();
                    this.reHCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reHCoord5.setText(polar5.h + "");
                    this.reHCoord5.setPreferredSize(coordBoxSize);
                    this.reHCoord5.setForeground(Color.orange);
                    this.reHCoord5.setBackground(Color.black);
                    this.reHCoord5.setName("revHCoord5");
                    this.reHCoord5.addActionListener(this.polarSurfaceEditHandler);
                    this.reHCoord5.addFocusListener(this.polarSurfaceEditHandler);
                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    revolveCtrlPointPanel.add(this.reHCoord5, cons1);
                    if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                        this.reHCoord5.setEnabled(false);
                    }

                    this.reVCoord5 = new JTextField();
                    this.reVCoord5.setHorizontalAlignment(JTextField.RIGHT);
                    this.reVCoord5.setText(polar5.v + "");
                    this.reVCoord5.setPreferredSize(coordBoxSize);
                    this.reVCoord5.setForeground(Color.orange);
                    this.reVCoord5.setBackground(Color.black);
                    this.reVCoord5.setName("revVCoord5");
                    this.reVCoord5.addActionListener(this.polarSurfaceEditHandler);
                    this.reVCoord5.addFocusListener(this.polarSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(this.reVCoord5, cons1);

                    surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord5, "C5", "X");
                    surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord5, "C5", "Y");
                    surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord5, "C5", "Z");

                    surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord5, "PC5", "D");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord5, "PC5", "H");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord5, "PC5", "V");

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    this.linkCL5 = new JToggleButton("L");
                    this.linkCL5.setName("LinkCL5");
                    this.linkCL5.addActionListener(floorSurfaceEditHandler);
                    this.linkCL5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(this.linkCL5, cons1);
                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    this.linkCR5 = new JToggleButton("R");
                    this.linkCR5.setName("LinkCR5");
                    this.linkCR5.addActionListener(floorSurfaceEditHandler);
                    this.linkCR5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(this.linkCR5, cons1);
                    if (MainPanelDisplay.is2DFullView) {
                        this.reHCoord5.setEnabled(false);
                        this.reYCoord5.setEnabled(false);
                    }

                    // This is an exact match on six, unlike the "at least" checks for rows 3 to 5.
                    if (controlPoints.size() == 6) {
                        Point3d point6 = controlPoints.get(5);
                        Polar polar6 = polarPoints.get(5);

                        cons1.gridx = 0;
                        cons1.gridy++;
                        label = new JLabel("6");
                        cons1.insets = new Insets(0, 0, 0, 5);
                        revolveCtrlPointPanel.add(label, cons1);
                        cons1.insets = new Insets(0, 0, 0, 0);

                        // Fields of the sixth point
                        this.reXCoord6 = new JTextField();
                        this.reXCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reXCoord6.setText(point6.x + "");
                        this.reXCoord6.setPreferredSize(coordBoxSize);
                        this.reXCoord6.setBackground(Color.cyan);
                        this.reXCoord6.setForeground(Color.black);
                        this.reXCoord6.setName("revXCoord6");
                        this.reXCoord6.addActionListener(floorSurfaceEditHandler);
                        this.reXCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(this.reXCoord6, cons1);

                        this.reYCoord6 = new JTextField();
                        this.reYCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reYCoord6.setText(point6.y + "");
                        this.reYCoord6.setPreferredSize(coordBoxSize);
                        this.reYCoord6.setBackground(Color.cyan);
                        this.reYCoord6.setForeground(Color.black);
                        this.reYCoord6.setName("revYCoord6");
                        this.reYCoord6.addActionListener(floorSurfaceEditHandler);
                        this.reYCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(this.reYCoord6, cons1);

                        this.reZCoord6 = new JTextField();
                        this.reZCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reZCoord6.setText(point6.z + "");
                        this.reZCoord6.setPreferredSize(coordBoxSize);
                        this.reZCoord6.setBackground(Color.cyan);
                        this.reZCoord6.setForeground(Color.black);
                        this.reZCoord6.setName("revZCoord6");
                        this.reZCoord6.addActionListener(floorSurfaceEditHandler);
                        this.reZCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(this.reZCoord6, cons1);

                        this.reDCoord6 = new JTextField();
                        this.reDCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reDCoord6.setText(polar6.d + "");
                        this.reDCoord6.setPreferredSize(coordBoxSize);
                        this.reDCoord6.setForeground(Color.cyan);
                        this.reDCoord6.setBackground(Color.black);
                        this.reDCoord6.setName("revDCoord6");
                        this.reDCoord6.addActionListener(this.polarSurfaceEditHandler);
                        this.reDCoord6.addFocusListener(this.polarSurfaceEditHandler);
                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        revolveCtrlPointPanel.add(this.reDCoord6, cons1);

                        this.reHCoord6 = new JTextField();
                        this.reHCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reHCoord6.setText(polar6.h + "");
                        this.reHCoord6.setPreferredSize(coordBoxSize);
                        this.reHCoord6.setForeground(Color.cyan);
                        this.reHCoord6.setBackground(Color.black);
                        this.reHCoord6.setName("revHCoord6");
                        this.reHCoord6.addActionListener(this.polarSurfaceEditHandler);
                        this.reHCoord6.addFocusListener(this.polarSurfaceEditHandler);
                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        revolveCtrlPointPanel.add(this.reHCoord6, cons1);
                        if (SurfaceEditOption.EDIT_MODE == SurfaceEditOption.XYZ_DISTANCE_V_ANGLE) {
                            this.reHCoord6.setEnabled(false);
                        }

                        this.reVCoord6 = new JTextField();
                        this.reVCoord6.setHorizontalAlignment(JTextField.RIGHT);
                        this.reVCoord6.setText(polar6.v + "");
                        this.reVCoord6.setPreferredSize(coordBoxSize);
                        this.reVCoord6.setForeground(Color.cyan);
                        this.reVCoord6.setBackground(Color.black);
                        this.reVCoord6.setName("revVCoord6");
                        this.reVCoord6.addActionListener(this.polarSurfaceEditHandler);
                        this.reVCoord6.addFocusListener(this.polarSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(this.reVCoord6, cons1);

                        surfacePanel.assignRevolveExtrudeContextMenu(this.reXCoord6, "C6", "X");
                        surfacePanel.assignRevolveExtrudeContextMenu(this.reYCoord6, "C6", "Y");
                        surfacePanel.assignRevolveExtrudeContextMenu(this.reZCoord6, "C6", "Z");

                        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reDCoord6, "PC6", "D");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reHCoord6, "PC6", "H");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(this.reVCoord6, "PC6", "V");

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        this.linkCL6 = new JToggleButton("L");
                        this.linkCL6.setName("LinkCL6");
                        this.linkCL6.addActionListener(floorSurfaceEditHandler);
                        this.linkCL6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(this.linkCL6, cons1);
                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        this.linkCR6 = new JToggleButton("R");
                        this.linkCR6.setName("LinkCR6");
                        this.linkCR6.addActionListener(floorSurfaceEditHandler);
                        this.linkCR6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(this.linkCR6, cons1);
                        if (MainPanelDisplay.is2DFullView) {
                            this.reHCoord6.setEnabled(false);
                            this.reYCoord6.setEnabled(false);
                        }
                    }
                }
            }
        }
        // updateComponentTreeUI refreshes the UI delegates of the rebuilt subtree, then
        // invalidates, validates and repaints it. Without a revalidation, the added rows would not
        // be laid out or shown until some later layout pass.
        SwingUtilities.updateComponentTreeUI(revolveCtrlPointPanel);
    }

}
