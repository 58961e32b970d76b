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

/**
 * Builds the revolve control point grid for two to six points. Each point has a d field, a y
 * field, a Φ field and an L/R pair of link toggles.
 */
public class DesignRoomSurfacePanelHelper {

    // *******************************GIUNTO************************************
    JToggleButton linkCL1 ;
    JToggleButton linkCR1 ;
    JToggleButton linkCL2 ;
    JToggleButton linkCR2 ;
    JToggleButton linkCL3 ;
    JToggleButton linkCR3 ;
    JToggleButton linkCL4 ;
    JToggleButton linkCR4 ;
    JToggleButton linkCL5 ;
    JToggleButton linkCR5 ;
    JToggleButton linkCL6 ;
    JToggleButton linkCR6 ;

    /**
     * These fields are replaced by new objects on every rebuild. A reference held from an earlier
     * call points to a field that is no longer in the panel. The fields of rows not rebuilt keep
     * whatever an earlier call put in them; nothing here resets them to null.
     */
    public JTextField reYCoord1 = null;
    public JTextField reYCoord2 = null;
    public JTextField reYCoord3 = null;
    public JTextField reYCoord4 = null;
    public JTextField reYCoord5 = null;
    public JTextField reYCoord6 = null;

    public JTextField reDCoord1 = null;
    public JTextField reVCoord1 = null;
    public JTextField reDCoord2 = null;
    public JTextField reVCoord2 = null;
    public JTextField reDCoord3 = null;
    public JTextField reVCoord3 = null;
    public JTextField reDCoord4 = null;
    public JTextField reVCoord4 = null;
    public JTextField reDCoord5 = null;
    public JTextField reVCoord5 = null;
    public JTextField reDCoord6 = null;
    public JTextField reVCoord6 = null;

    /**
     * One instance is shared by every d and Φ field of this helper. The y fields and link toggles
     * instead share the handler owned by the surface panel.
     */
    PolarSurfaceEditHandler polarSurfaceEditHandler = new PolarSurfaceEditHandler();

    /**
     * Rebuilds the revolve control-point panel with the distance, height and
     * angle fields and the link toggles of each control point.
     *
     * @param rsurf RevolveSurface object.
     */

    public void updateRevolvePanelDistanceVAngle(RevolveSurface rsurf) {
        // The panel is reached through the MsgHandler singleton, so the room data panel and its
        // floor panel must already exist. Like any Swing change, this should run on the event
        // dispatch thread.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
        JPanel revolveCtrlPointPanel = surfacePanel.revolveCtrlPointPanel;
        FloorSurfaceEditHandler floorSurfaceEditHandler = surfacePanel.floorSurfaceEditHandler;

        // Everything is removed before rebuilding. Otherwise each call would stack a second set of
        // labels and fields onto the same grid cells.
        revolveCtrlPointPanel.removeAll();
        GridBagConstraints cons = new GridBagConstraints();
        List<Point3d> ctrlPnts = rsurf.getControlPoints();
        // This needs at least two control points and two polar points. With fewer, get(1) throws
        // before anything is added, and the panel is left empty after removeAll.
        Point3d cPnt0 = ctrlPnts.get(0);
        Point3d cPnt1 = ctrlPnts.get(1);

        // The polar list sets how many rows are built, while y is read from the control point list
        // at the same index. The control point list must be at least as long as the polar list, or
        // ctrlPnts.get throws IndexOutOfBoundsException.
        List<Polar> polarPnts = rsurf.getPolarPoints();
        Polar polar0 = polarPnts.get(0);
        Polar polar1 = polarPnts.get(1);

        // Column 0 holds the point numbers, so the header starts at column 1. Columns 1, 2 and 3
        // are d, y and Φ, and columns 4 and 5 are the L and R toggles.
        cons.gridx = 1;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 0, 0);
        JLabel label = new JLabel("d");
        revolveCtrlPointPanel.add(label, cons);

        cons.gridx += 1;
        label = new JLabel("y");
        revolveCtrlPointPanel.add(label, cons);
        cons.gridx += 1;
        label = new JLabel("Φ");
        revolveCtrlPointPanel.add(label, cons);
        cons.gridx += 1;
        cons.gridwidth = 2;
        label = new JLabel("link");
        revolveCtrlPointPanel.add(label, cons);

        // The link header spans two columns. Without setting gridwidth back to 1, every later cell
        // would also span two columns and shift the grid.
        cons.gridwidth = 1;// ricorda di rimettere a 1; serve in label point1 e
        cons.gridx = 0;
        cons.gridy += 1;
        label = new JLabel("1");
        cons.insets = new Insets(0, 0, 0, 2);
        revolveCtrlPointPanel.add(label, cons);

        cons.insets = new Insets(0, 0, 0, 0);

        // One Dimension object is shared by every coordinate field, giving each a preferred size
        // of 41 by 21.
        Dimension coordBoxSize = new Dimension(41, 21);

        reDCoord1 = new JTextField();
        reDCoord1.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        // The string concatenation shows the value in its default Java text form, so a double 3
        // appears as "3.0".
        reDCoord1.setText("" + polar0.d);
        reDCoord1.setPreferredSize(coordBoxSize);
        // Each row has its own colour: light blue, red, green, yellow, orange and cyan for points
        // 1 to 6. The d and Φ fields show the colour as text on black. The y field uses the
        // reverse, black text on the colour.
        reDCoord1.setForeground(new Color(98, 183, 255));
        reDCoord1.setBackground(Color.BLACK);
        // All d and Φ fields share one listener instance, and the set name is what tells them
        // apart. The pattern is revDCoordN, revYCoordN and revVCoordN, where N is the 1-based
        // point number, for example revDCoord3 for the third point.
        reDCoord1.setName("revDCoord1");
        reDCoord1.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
        reDCoord1.addFocusListener(polarSurfaceEditHandler);

        cons.gridx += 1;
        revolveCtrlPointPanel.add(reDCoord1, cons);

        reYCoord1 = new JTextField();
        reYCoord1.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reYCoord1.setText("" + cPnt0.y);
        reYCoord1.setPreferredSize(coordBoxSize);
        reYCoord1.setBackground(new Color(98, 183, 255));
        reYCoord1.setForeground(Color.BLACK);
        reYCoord1.setName("revYCoord1");
        reYCoord1.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        reYCoord1.addFocusListener(floorSurfaceEditHandler);
        cons.gridx += 1;
        revolveCtrlPointPanel.add(reYCoord1, cons);
        reVCoord1 = new JTextField();
        reVCoord1.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reVCoord1.setText("" + polar0.v);
        reVCoord1.setPreferredSize(coordBoxSize);
        reVCoord1.setForeground(new Color(98, 183, 255));
        reVCoord1.setBackground(Color.BLACK);
        reVCoord1.setName("revVCoord1");
        reVCoord1.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
        reVCoord1.addFocusListener(polarSurfaceEditHandler);
        cons.gridx += 1;
        revolveCtrlPointPanel.add(reVCoord1, cons);

        cons.gridx += 1;
        // Only the L toggle gets a left inset of 5, which separates the link pair from the Φ
        // field. The R toggle follows with no gap.
        cons.insets = new Insets(0, 5, 0, 0);
        linkCL1 = new JToggleButton("L");
        linkCL1.setName("LinkCL1");
        linkCL1.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        linkCL1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCL1, cons);
        cons.gridx += 1;
        cons.insets = new Insets(0, 0, 0, 0);
        linkCR1 = new JToggleButton("R");
        linkCR1.setName("LinkCR1");
        linkCR1.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        linkCR1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCR1, cons);
        // Only the d and Φ fields get the context menu. The menu is tagged with the point, PC1 to
        // PC6, and the axis, D or V. The y field has none.
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1, "PC1", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1, "PC1", "V");
        cons.gridx = 0;
        cons.gridy += 1;
        //RIGA 2
        label = new JLabel("2");
        cons.insets = new Insets(0, 0, 0, 2);
        revolveCtrlPointPanel.add(label, cons);
        cons.insets = new Insets(0, 0, 0, 0);
        reDCoord2 = new JTextField();
        reDCoord2.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reDCoord2.setText("" + polar1.d);
        reDCoord2.setPreferredSize(coordBoxSize);
        reDCoord2.setForeground(Color.RED);
        reDCoord2.setBackground(Color.BLACK);
        reDCoord2.setName("revDCoord2");
        reDCoord2.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
        reDCoord2.addFocusListener(polarSurfaceEditHandler);

        cons.gridx += 1;
        revolveCtrlPointPanel.add(reDCoord2, cons);
        reYCoord2 = new JTextField();
        reYCoord2.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reYCoord2.setText("" + cPnt1.y);
        reYCoord2.setPreferredSize(coordBoxSize);
        reYCoord2.setBackground(Color.RED);
        reYCoord2.setForeground(Color.BLACK);
        reYCoord2.setName("revYCoord2");
        reYCoord2.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        reYCoord2.addFocusListener(floorSurfaceEditHandler);
        cons.gridx += 1;
        revolveCtrlPointPanel.add(reYCoord2, cons);

        reVCoord2 = new JTextField();
        reVCoord2.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        reVCoord2.setText("" + polar1.v);
        reVCoord2.setPreferredSize(coordBoxSize);
        reVCoord2.setForeground(Color.RED);
        reVCoord2.setBackground(Color.BLACK);
        reVCoord2.setName("revVCoord2");
        reVCoord2.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
        reVCoord2.addFocusListener(polarSurfaceEditHandler);
        cons.gridx += 1;
        revolveCtrlPointPanel.add(reVCoord2, cons);
        cons.gridx += 1;
        cons.insets = new Insets(0, 5, 0, 0);
        linkCL2 = new JToggleButton("L");
        linkCL2.setName("LinkCL2");
        linkCL2.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        linkCL2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCL2, cons);
        cons.gridx += 1;
        cons.insets = new Insets(0, 0, 0, 0);
        linkCR2 = new JToggleButton("R");
        linkCR2.setName("LinkCR2");
        linkCR2.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
        linkCR2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCR2, cons);
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2, "PC2", "D");
        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2, "PC2", "V");
        // In 2D full view the y fields are disabled, but d and Φ stay editable. Only the rows
        // built so far are affected, and each later row repeats the check for its own y field.
        if (MainPanelDisplay.is2DFullView) {
            reYCoord1.setEnabled(false);
            reYCoord2.setEnabled(false);
        }
        //******FINE SECONDAORIGA******
        if (polarPnts.size() >= 3) {
            Point3d cPnt2 = ctrlPnts.get(2);
            Polar polar2 = polarPnts.get(2);

            cons.gridx = 0;
            cons.gridy += 1;
            //RIGA 3
            label = new JLabel("3");
            cons.insets = new Insets(0, 0, 0, 2);
            revolveCtrlPointPanel.add(label, cons);
            cons.insets = new Insets(0, 0, 0, 0);
            reDCoord3 = new JTextField();
            reDCoord3.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            reDCoord3.setText("" + polar2.d);
            reDCoord3.setPreferredSize(coordBoxSize);
            reDCoord3.setForeground(Color.GREEN);
            reDCoord3.setBackground(Color.BLACK);
            reDCoord3.setName("revDCoord3");
            reDCoord3.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
            reDCoord3.addFocusListener(polarSurfaceEditHandler);
            cons.gridx += 1;
            revolveCtrlPointPanel.add(reDCoord3, cons);

            reYCoord3 = new JTextField();
            reYCoord3.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            reYCoord3.setText("" + cPnt2.y);
            reYCoord3.setPreferredSize(coordBoxSize);
            reYCoord3.setBackground(Color.GREEN);
            reYCoord3.setForeground(Color.BLACK);
            reYCoord3.setName("revYCoord3");
            reYCoord3.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
            reYCoord3.addFocusListener(floorSurfaceEditHandler);
            cons.gridx += 1;
            revolveCtrlPointPanel.add(reYCoord3, cons);

            reVCoord3 = new JTextField();
            reVCoord3.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            reVCoord3.setText("" + polar2.v);
            reVCoord3.setPreferredSize(coordBoxSize);
            reVCoord3.setForeground(Color.GREEN);
            reVCoord3.setBackground(Color.BLACK);
            reVCoord3.setName("revVCoord3");
            reVCoord3.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
            reVCoord3.addFocusListener(polarSurfaceEditHandler);
            cons.gridx += 1;
            revolveCtrlPointPanel.add(reVCoord3, cons);
            cons.gridx += 1;
            cons.insets = new Insets(0, 5, 0, 0);
            linkCL3 = new JToggleButton("L");
            linkCL3.setName("LinkCL3");
            linkCL3.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
            linkCL3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(linkCL3, cons);
            cons.gridx += 1;
            cons.insets = new Insets(0, 0, 0, 0);
            linkCR3 = new JToggleButton("R");
            linkCR3.setName("LinkCR3");
            linkCR3.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
            linkCR3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(linkCR3, cons);
            surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3, "PC3", "D");
            surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3, "PC3", "V");
            if (MainPanelDisplay.is2DFullView) {
                reYCoord3.setEnabled(false);
            }
            if (polarPnts.size() >= 4) {
                Point3d cPnt3 = ctrlPnts.get(3);
                Polar polar3 = polarPnts.get(3);
                //RIGA 1 (di intestazione)
                cons.gridx = 7;
                // Resetting gridy to 0 makes points 4 to 6 share grid rows 1 to 3 with points 1 to
                // 3, in a second block to their right. Point 4 sits beside point 1, point 5 beside
                // point 2 and point 6 beside point 3. This header repeats d, y, Φ and link above
                // that block, in columns 7 to 11.
                cons.gridy = 0;//0

                label = new JLabel("d");
                revolveCtrlPointPanel.add(label, cons);
                cons.gridx += 1;
                label = new JLabel("y");
                revolveCtrlPointPanel.add(label, cons);
                cons.gridx += 1;
                label = new JLabel("Φ");
                revolveCtrlPointPanel.add(label, cons);
                cons.gridx += 1;
                cons.gridwidth = 2;
                label = new JLabel("link");
                revolveCtrlPointPanel.add(label, cons);

                cons.gridwidth = 1;// ricorda di rimettere a 1; serve in label point1 e

                // In the second block the point label takes column 6. The d, y and Φ fields take
                // columns 7, 8 and 9, and the L and R toggles take 10 and 11. The left inset of 5
                // on the label below keeps it apart from the R toggle of the first block in column
                // 5.
                cons.gridx = 6;
                cons.gridy += 1;//1
                label = new JLabel("4");
                cons.insets = new Insets(0, 5, 0, 2);
                revolveCtrlPointPanel.add(label, cons);
                cons.insets = new Insets(0, 0, 0, 0);
                reDCoord4 = new JTextField();
                reDCoord4.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                reDCoord4.setText("" + polar3.d);
                reDCoord4.setPreferredSize(coordBoxSize);
                reDCoord4.setForeground(Color.YELLOW);
                reDCoord4.setBackground(Color.BLACK);
                reDCoord4.setName("revDCoord4");
                reDCoord4.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                reDCoord4.addFocusListener(polarSurfaceEditHandler);
                cons.gridx += 1;
                revolveCtrlPointPanel.add(reDCoord4, cons);

                reYCoord4 = new JTextField();
                reYCoord4.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                reYCoord4.setText("" + cPnt3.y);
                reYCoord4.setPreferredSize(coordBoxSize);
                reYCoord4.setBackground(Color.YELLOW);
                reYCoord4.setForeground(Color.BLACK);
                reYCoord4.setName("revYCoord4");
                reYCoord4.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                reYCoord4.addFocusListener(floorSurfaceEditHandler);
                cons.gridx += 1;
                revolveCtrlPointPanel.add(reYCoord4, cons);

                reVCoord4 = new JTextField();
                reVCoord4.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                reVCoord4.setText("" + polar3.v);
                reVCoord4.setPreferredSize(coordBoxSize);
                reVCoord4.setForeground(Color.YELLOW);
                reVCoord4.setBackground(Color.BLACK);
                reVCoord4.setName("revVCoord4");
                reVCoord4.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                reVCoord4.addFocusListener(polarSurfaceEditHandler);
                cons.gridx += 1;
                revolveCtrlPointPanel.add(reVCoord4, cons);
                cons.gridx += 1;
                cons.insets = new Insets(0, 5, 0, 0);
                linkCL4 = new JToggleButton("L");
                linkCL4.setName("LinkCL4");
                linkCL4.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                linkCL4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(linkCL4, cons);
                cons.gridx += 1;
                cons.insets = new Insets(0, 0, 0, 0);
                linkCR4 = new JToggleButton("R");
                linkCR4.setName("LinkCR4");
                linkCR4.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                linkCR4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(linkCR4, cons);
                surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4, "PC4", "D");
                surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4, "PC4", "V");
                if (MainPanelDisplay.is2DFullView) {
                    reYCoord4.setEnabled(false);
                }
                if (polarPnts.size() >= 5) {
                    Point3d cPnt4 = ctrlPnts.get(4);
                    Polar polar4 = polarPnts.get(4);

                    cons.gridx = 6;
                    cons.gridy += 1;//2
                    label = new JLabel("5");
                    cons.insets = new Insets(0, 5, 0, 2);
                    revolveCtrlPointPanel.add(label, cons);
                    cons.insets = new Insets(0, 0, 0, 0);
                    reDCoord5 = new JTextField();
                    reDCoord5.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                    reDCoord5.setText("" + polar4.d);
                    reDCoord5.setPreferredSize(coordBoxSize);
                    reDCoord5.setForeground(Color.ORANGE);
                    reDCoord5.setBackground(Color.BLACK);
                    reDCoord5.setName("revDCoord5");
                    reDCoord5.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                    reDCoord5.addFocusListener(polarSurfaceEditHandler);
                    cons.gridx += 1;
                    revolveCtrlPointPanel.add(reDCoord5, cons);

                    reYCoord5 = new JTextField();
                    reYCoord5.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                    reYCoord5.setText("" + cPnt4.y);
                    reYCoord5.setPreferredSize(coordBoxSize);
                    reYCoord5.setBackground(Color.ORANGE);
                    reYCoord5.setForeground(Color.BLACK);
                    reYCoord5.setName("revYCoord5");
                    reYCoord5.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                    reYCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons.gridx += 1;
                    revolveCtrlPointPanel.add(reYCoord5, cons);

                    reVCoord5 = new JTextField();
                    reVCoord5.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                    reVCoord5.setText("" + polar4.v);
                    reVCoord5.setPreferredSize(coordBoxSize);
                    reVCoord5.setForeground(Color.ORANGE);
                    reVCoord5.setBackground(Color.BLACK);
                    reVCoord5.setName("revVCoord5");
                    reVCoord5.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                    reVCoord5.addFocusListener(polarSurfaceEditHandler);
                    cons.gridx += 1;
                    revolveCtrlPointPanel.add(reVCoord5, cons);
                    cons.gridx += 1;
                    cons.insets = new Insets(0, 5, 0, 0);
                    linkCL5 = new JToggleButton("L");
                    linkCL5.setName("LinkCL5");
                    linkCL5.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                    linkCL5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(linkCL5, cons);
                    cons.gridx += 1;
                    cons.insets = new Insets(0, 0, 0, 0);
                    linkCR5 = new JToggleButton("R");
                    linkCR5.setName("LinkCR5");
                    linkCR5.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                    linkCR5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(linkCR5, cons);
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord5, "PC5", "D");
                    surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord5, "PC5", "V");
                    if (MainPanelDisplay.is2DFullView) {
                        reYCoord5.setEnabled(false);
                    }

                    // The sixth row is built only when there are exactly six polar points. With
                    // seven or more, rows 1 to 5 are built and the sixth is not, so the panel
                    // never shows more than six points.
                    if (polarPnts.size() == 6) {
                        Point3d cPnt5 = ctrlPnts.get(5);
                        Polar polar5 = polarPnts.get(5);
                        cons.gridx = 6;
                        cons.gridy += 1;//3
                        label = new JLabel("6");
                        cons.insets = new Insets(0, 5, 0, 2);
                        revolveCtrlPointPanel.add(label, cons);
                        cons.insets = new Insets(0, 0, 0, 0);
                        reDCoord6 = new JTextField();
                        reDCoord6.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                        reDCoord6.setText("" + polar5.d);
                        reDCoord6.setPreferredSize(coordBoxSize);
                        reDCoord6.setForeground(Color.CYAN);
                        reDCoord6.setBackground(Color.BLACK);
                        reDCoord6.setName("revDCoord6");
                        reDCoord6.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                        reDCoord6.addFocusListener(polarSurfaceEditHandler);
                        cons.gridx += 1;
                        revolveCtrlPointPanel.add(reDCoord6, cons);

                        reYCoord6 = new JTextField();
                        reYCoord6.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                        reYCoord6.setText("" + cPnt5.y);
                        reYCoord6.setPreferredSize(coordBoxSize);
                        reYCoord6.setBackground(Color.CYAN);
                        reYCoord6.setForeground(Color.BLACK);
                        reYCoord6.setName("revYCoord6");
                        reYCoord6.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                        reYCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons.gridx += 1;
                        revolveCtrlPointPanel.add(reYCoord6, cons);

                        reVCoord6 = new JTextField();
                        reVCoord6.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
                        reVCoord6.setText("" + polar5.v);
                        reVCoord6.setPreferredSize(coordBoxSize);
                        reVCoord6.setForeground(Color.CYAN);
                        reVCoord6.setBackground(Color.BLACK);
                        reVCoord6.setName("revVCoord6");
                        reVCoord6.addActionListener(polarSurfaceEditHandler);//aggiungo l'handler
                        reVCoord6.addFocusListener(polarSurfaceEditHandler);
                        cons.gridx += 1;
                        revolveCtrlPointPanel.add(reVCoord6, cons);
                        cons.gridx += 1;
                        cons.insets = new Insets(0, 5, 0, 0);
                        linkCL6 = new JToggleButton("L");
                        linkCL6.setName("LinkCL6");
                        linkCL6.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                        linkCL6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(linkCL6, cons);
                        cons.gridx += 1;
                        cons.insets = new Insets(0, 0, 0, 0);
                        linkCR6 = new JToggleButton("R");
                        linkCR6.setName("LinkCR6");
                        linkCR6.addActionListener(floorSurfaceEditHandler);//aggiungo l'handler
                        linkCR6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(linkCR6, cons);
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord6, "PC6", "D");
                        surfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord6, "PC6", "V");
                        if (MainPanelDisplay.is2DFullView) {
                            reYCoord6.setEnabled(false);
                        }
                    }
                }
            }
        }
        // This also invalidates, validates and repaints the panel tree. Without it, the components
        // added after removeAll would not be laid out or shown.
        SwingUtilities.updateComponentTreeUI(revolveCtrlPointPanel);
    }
}
