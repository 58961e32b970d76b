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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import shooter.controller.FloorSurfaceEditHandler;
import shooter.controller.MsgHandler;
import shooter.model.RevolveSurface;

/**
 * Builds the revolve control-point editor and holds references to the widgets from the most recent
 * build, so they can be read after the call.
 */
public class DesignRoomSurfacePanelHelper {
    /**
     * There is one L and one R link toggle per control point. All of them are replaced on each
     * rebuild that reaches their row.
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
     * These fields always point at the widgets from the latest rebuild for the points that surface
     * has. Fields for higher-numbered points the surface lacks are not reassigned, so they keep
     * whatever an earlier call left in them, or null.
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

    // Rebuilds the revolve control-point editor: x, y and z fields plus link
    // toggles for each control point of the surface (points 4 to 6 in a second column).
    public void updateRevolvePanelXYZ(RevolveSurface surface){
        // The target panel and the event handler come from the shared surface panel reached
        // through MsgHandler, not from parameters.
        DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;

        JPanel revolveCtrlPointPanel = surfacePanel.revolveCtrlPointPanel;
        FloorSurfaceEditHandler floorSurfaceEditHandler
                = surfacePanel.floorSurfaceEditHandler;

        // The panel is cleared first so that each call replaces the rows instead of appending a
        // second set below the old ones.
        revolveCtrlPointPanel.removeAll();
        List<Point3d> controlPoints = surface.getControlPoints();
        GridBagConstraints cons1 = new GridBagConstraints();
        // At least two control points are required, because get(0) and get(1) throw
        // IndexOutOfBoundsException on a shorter list. Rows 1 and 2 are always built; rows 3 to 6
        // depend on the list size.
        Point3d point1 = controlPoints.get(0);
        Point3d point2 = controlPoints.get(1);

        // The first block uses column 0 for the row number, columns 1 to 3 for x, y and z, and
        // columns 4 and 5 for the L and R toggles. Row 0 holds the headers, and points 1 to 3 sit
        // on rows 1 to 3.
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
        // The "link" header spans columns 4 and 5 so that it sits over both toggles. gridwidth
        // goes back to 1 because cons1 is reused for every cell, and a leftover width of 2 would
        // stretch the next cell.
        cons1.gridwidth = 2;
        label = new JLabel("link");
        revolveCtrlPointPanel.add(label, cons1);
        cons1.gridwidth = 1;


        // Every point row starts at column 0 with its number label. The right inset of 2 keeps the
        // number off the x field, and the inset is reset so the fields get none.
        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("1");
        cons1.insets = new Insets(0, 0, 0, 2);
        revolveCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);

        //define size for coord text boxes
        Dimension coordBoxSize = new Dimension(41, 21);

        // Each text field's initial value is the double rendered by string concatenation. For
        // example, 1.0 shows as "1.0" and 0.0001 shows as "1.0E-4".
        reXCoord1 = new JTextField();
        reXCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
        reXCoord1.setText("" + point1.x);
        reXCoord1.setPreferredSize(coordBoxSize);
        // All three fields of a point share one background colour, and each point has its own
        // colour. Point 1 uses RGB (98,183,255), and points 2 to 6 use red, green, yellow, orange
        // and cyan.
        reXCoord1.setBackground(new Color(98,183,255));
        reXCoord1.setForeground(Color.black);
        // Field names follow the pattern revXCoordN, revYCoordN and revZCoordN, and toggles follow
        // LinkCLN and LinkCRN. Every field and toggle is registered with the same handler, so the
        // name is the only per-widget identity attached here.
        reXCoord1.setName("revXCoord1");
        // The handler is registered for both action (Enter) and focus events, so an edit is
        // reported whether the user presses Enter or leaves the field.
        reXCoord1.addActionListener(floorSurfaceEditHandler);
        reXCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reXCoord1, cons1);

        reYCoord1 = new JTextField();
        reYCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
        reYCoord1.setText("" + point1.y);
        reYCoord1.setPreferredSize(coordBoxSize);
        reYCoord1.setBackground(new Color(98,183,255));
        reYCoord1.setForeground(Color.black);
        reYCoord1.setName("revYCoord1");
        reYCoord1.addActionListener(floorSurfaceEditHandler);
        reYCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reYCoord1, cons1);

        reZCoord1 = new JTextField();
        reZCoord1.setHorizontalAlignment(SwingConstants.RIGHT);
        reZCoord1.setText("" + point1.z);
        reZCoord1.setPreferredSize(coordBoxSize);
        reZCoord1.setBackground(new Color(98,183,255));
        reZCoord1.setForeground(Color.black);
        reZCoord1.setName("revZCoord1");
        reZCoord1.addActionListener(floorSurfaceEditHandler);
        reZCoord1.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reZCoord1, cons1);
        // Context menus are attached per field, keyed by the point label ("C1" to "C6") and the
        // axis ("X", "Y", "Z").
        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord1, "C1", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord1, "C1", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord1, "C1", "Z");

        cons1.gridx++;
        // The left inset of 5 sets the L toggle apart from the z field. The inset is reset before
        // R so that the two toggles sit together.
        cons1.insets = new Insets(0, 5, 0, 0);
        linkCL1 = new JToggleButton("L");
        linkCL1.setName("LinkCL1");
        linkCL1.addActionListener(floorSurfaceEditHandler);
        linkCL1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCL1, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        linkCR1 = new JToggleButton("R");
        linkCR1.setName("LinkCR1");
        linkCR1.addActionListener(floorSurfaceEditHandler);
        linkCR1.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCR1, cons1);


        cons1.gridx = 0;
        cons1.gridy++;
        label = new JLabel("2");
        cons1.insets = new Insets(0, 0, 0, 2);
        revolveCtrlPointPanel.add(label, cons1);
        cons1.insets = new Insets(0, 0, 0, 0);

        reXCoord2 = new JTextField();
        reXCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
        reXCoord2.setText("" + point2.x);
        reXCoord2.setPreferredSize(coordBoxSize);
        reXCoord2.setBackground(Color.red);
        reXCoord2.setForeground(Color.black);
        reXCoord2.setName("revXCoord2");
        reXCoord2.addActionListener(floorSurfaceEditHandler);
        reXCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reXCoord2, cons1);

        reYCoord2 = new JTextField();
        reYCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
        reYCoord2.setText("" + point2.y);
        reYCoord2.setPreferredSize(coordBoxSize);
        reYCoord2.setBackground(Color.red);
        reYCoord2.setForeground(Color.black);
        reYCoord2.setName("revYCoord2");
        reYCoord2.addActionListener(floorSurfaceEditHandler);
        reYCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reYCoord2, cons1);

        reZCoord2 = new JTextField();
        reZCoord2.setHorizontalAlignment(SwingConstants.RIGHT);
        reZCoord2.setText("" + point2.z);
        reZCoord2.setPreferredSize(coordBoxSize);
        reZCoord2.setBackground(Color.red);
        reZCoord2.setForeground(Color.black);
        reZCoord2.setName("revZCoord2");
        reZCoord2.addActionListener(floorSurfaceEditHandler);
        reZCoord2.addFocusListener(floorSurfaceEditHandler);
        cons1.gridx++;
        revolveCtrlPointPanel.add(reZCoord2, cons1);
        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord2, "C2", "X");
        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord2, "C2", "Y");
        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord2, "C2", "Z");


        cons1.gridx++;
        cons1.insets = new Insets(0, 5, 0, 0);
        linkCL2 = new JToggleButton("L");
        linkCL2.setName("LinkCL2");
        linkCL2.addActionListener(floorSurfaceEditHandler);
        linkCL2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCL2, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(0, 0, 0, 0);
        linkCR2 = new JToggleButton("R");
        linkCR2.setName("LinkCR2");
        linkCR2.addActionListener(floorSurfaceEditHandler);
        linkCR2.setPreferredSize(new Dimension(25, 21));
        revolveCtrlPointPanel.add(linkCR2, cons1);

        // In 2D full view only the Y fields are disabled; X and Z stay editable. The flag is read
        // once at rebuild time, so a later change of view takes effect only after another call.
        // The same check is repeated for each row that is built.
        if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
            reYCoord1.setEnabled(false);
            reYCoord2.setEnabled(false);
        }

        // The conditions are nested, so each row exists only if every earlier row does. Here is
        // how the size maps to rows: 2 gives rows 1 and 2, 3 adds row 3, 4 opens the second block,
        // and 5 and 6 fill it further.
        if(controlPoints.size() >= 3){
            Point3d point3 = controlPoints.get(2);

            cons1.gridx = 0;
            cons1.gridy++;
            label = new JLabel("3");
            cons1.insets = new Insets(0, 0, 0, 2);
            revolveCtrlPointPanel.add(label, cons1);
            cons1.insets = new Insets(0, 0, 0, 0);

            reXCoord3 = new JTextField();
            reXCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
            reXCoord3.setText("" + point3.x);
            reXCoord3.setPreferredSize(coordBoxSize);
            reXCoord3.setBackground(Color.green);
            reXCoord3.setForeground(Color.black);
            reXCoord3.setName("revXCoord3");
            reXCoord3.addActionListener(floorSurfaceEditHandler);
            reXCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(reXCoord3, cons1);

            reYCoord3 = new JTextField();
            reYCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
            reYCoord3.setText("" + point3.y);
            reYCoord3.setPreferredSize(coordBoxSize);
            reYCoord3.setBackground(Color.green);
            reYCoord3.setForeground(Color.black);
            reYCoord3.setName("revYCoord3");
            reYCoord3.addActionListener(floorSurfaceEditHandler);
            reYCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(reYCoord3, cons1);

            reZCoord3 = new JTextField();
            reZCoord3.setHorizontalAlignment(SwingConstants.RIGHT);
            reZCoord3.setText("" + point3.z);
            reZCoord3.setPreferredSize(coordBoxSize);
            reZCoord3.setBackground(Color.green);
            reZCoord3.setForeground(Color.black);
            reZCoord3.setName("revZCoord3");
            reZCoord3.addActionListener(floorSurfaceEditHandler);
            reZCoord3.addFocusListener(floorSurfaceEditHandler);
            cons1.gridx++;
            revolveCtrlPointPanel.add(reZCoord3, cons1);
            surfacePanel.assignRevolveExtrudeContextMenu(reXCoord3, "C3", "X");
            surfacePanel.assignRevolveExtrudeContextMenu(reYCoord3, "C3", "Y");
            surfacePanel.assignRevolveExtrudeContextMenu(reZCoord3, "C3", "Z");

            cons1.gridx++;
            cons1.insets = new Insets(0, 5, 0, 0);
            linkCL3 = new JToggleButton("L");
            linkCL3.setName("LinkCL3");
            linkCL3.addActionListener(floorSurfaceEditHandler);
            linkCL3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(linkCL3, cons1);

            cons1.gridx++;
            cons1.insets = new Insets(0, 0, 0, 0);
            linkCR3 = new JToggleButton("R");
            linkCR3.setName("LinkCR3");
            linkCR3.addActionListener(floorSurfaceEditHandler);
            linkCR3.setPreferredSize(new Dimension(25, 21));
            revolveCtrlPointPanel.add(linkCR3, cons1);

            if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
                reYCoord3.setEnabled(false);
            }



            if(controlPoints.size() >= 4){

                //second column of headers for control points 4 to 6
                cons1.gridx = 7;
                // Resetting gridy to 0 puts the second header row beside the first, so points 4, 5
                // and 6 share rows 1, 2 and 3 with points 1, 2 and 3.
                cons1.gridy = 0;
                label = new JLabel("x");
                revolveCtrlPointPanel.add(label, cons1);
                cons1.gridx++;
                label = new JLabel("y");
                revolveCtrlPointPanel.add(label, cons1);
                cons1.gridx++;
                label = new JLabel("z");
                revolveCtrlPointPanel.add(label, cons1);


                Point3d point4 = controlPoints.get(3);

                cons1.gridx++;
                cons1.gridwidth = 2;
                label = new JLabel("link");
                revolveCtrlPointPanel.add(label, cons1);
                cons1.gridwidth = 1;

                // Each second-block row starts at column 6. The cells that follow are numbered
                // like this: label 6, x 7, y 8, z 9, L 10, R 11. The header "link" at column 10
                // spans 10 and 11.
                cons1.gridx = 6;
                cons1.gridy++;
                label = new JLabel("4");
                // The left inset of 5 separates the second block's row number from the R toggle at
                // column 5.
                cons1.insets = new Insets(0, 5, 0, 2);
                revolveCtrlPointPanel.add(label, cons1);
                cons1.insets = new Insets(0, 0, 0, 0);

                reXCoord4 = new JTextField();
                reXCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
                reXCoord4.setText("" + point4.x);
                reXCoord4.setPreferredSize(coordBoxSize);
                reXCoord4.setBackground(Color.yellow);
                reXCoord4.setForeground(Color.black);
                reXCoord4.setName("revXCoord4");
                reXCoord4.addActionListener(floorSurfaceEditHandler);
                reXCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(reXCoord4, cons1);

                reYCoord4 = new JTextField();
                reYCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
                reYCoord4.setText("" + point4.y);
                reYCoord4.setPreferredSize(coordBoxSize);
                reYCoord4.setBackground(Color.yellow);
                reYCoord4.setForeground(Color.black);
                reYCoord4.setName("revYCoord4");
                reYCoord4.addActionListener(floorSurfaceEditHandler);
                reYCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(reYCoord4, cons1);

                reZCoord4 = new JTextField();
                reZCoord4.setHorizontalAlignment(SwingConstants.RIGHT);
                reZCoord4.setText("" + point4.z);
                reZCoord4.setPreferredSize(coordBoxSize);
                reZCoord4.setBackground(Color.yellow);
                reZCoord4.setForeground(Color.black);
                reZCoord4.setName("revZCoord4");
                reZCoord4.addActionListener(floorSurfaceEditHandler);
                reZCoord4.addFocusListener(floorSurfaceEditHandler);
                cons1.gridx++;
                revolveCtrlPointPanel.add(reZCoord4, cons1);
                surfacePanel.assignRevolveExtrudeContextMenu(reXCoord4, "C4", "X");
                surfacePanel.assignRevolveExtrudeContextMenu(reYCoord4, "C4", "Y");
                surfacePanel.assignRevolveExtrudeContextMenu(reZCoord4, "C4", "Z");


                cons1.gridx++;
                cons1.insets = new Insets(0, 5, 0, 0);
                linkCL4 = new JToggleButton("L");
                linkCL4.setName("LinkCL4");
                linkCL4.addActionListener(floorSurfaceEditHandler);
                linkCL4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(linkCL4, cons1);

                cons1.gridx++;
                cons1.insets = new Insets(0, 0, 0, 0);
                linkCR4 = new JToggleButton("R");
                linkCR4.setName("LinkCR4");
                linkCR4.addActionListener(floorSurfaceEditHandler);
                linkCR4.setPreferredSize(new Dimension(25, 21));
                revolveCtrlPointPanel.add(linkCR4, cons1);

                if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
                    reYCoord4.setEnabled(false);
                }


                if(controlPoints.size() >= 5){
                    Point3d point5 = controlPoints.get(4);

                    cons1.gridx = 6;
                    cons1.gridy++;
                    label = new JLabel("5");
                    cons1.insets = new Insets(0, 5, 0, 2);
                    revolveCtrlPointPanel.add(label, cons1);
                    cons1.insets = new Insets(0, 0, 0, 0);

                    reXCoord5 = new JTextField();
                    reXCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
                    reXCoord5.setText("" + point5.x);
                    reXCoord5.setPreferredSize(coordBoxSize);
                    reXCoord5.setBackground(Color.orange);
                    reXCoord5.setForeground(Color.black);
                    reXCoord5.setName("revXCoord5");
                    reXCoord5.addActionListener(floorSurfaceEditHandler);
                    reXCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(reXCoord5, cons1);

                    reYCoord5 = new JTextField();
                    reYCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
                    reYCoord5.setText("" + point5.y);
                    reYCoord5.setPreferredSize(coordBoxSize);
                    reYCoord5.setBackground(Color.orange);
                    reYCoord5.setForeground(Color.black);
                    reYCoord5.setName("revYCoord5");
                    reYCoord5.addActionListener(floorSurfaceEditHandler);
                    reYCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(reYCoord5, cons1);

                    reZCoord5 = new JTextField();
                    reZCoord5.setHorizontalAlignment(SwingConstants.RIGHT);
                    reZCoord5.setText("" + point5.z);
                    reZCoord5.setPreferredSize(coordBoxSize);
                    reZCoord5.setBackground(Color.orange);
                    reZCoord5.setForeground(Color.black);
                    reZCoord5.setName("revZCoord5");
                    reZCoord5.addActionListener(floorSurfaceEditHandler);
                    reZCoord5.addFocusListener(floorSurfaceEditHandler);
                    cons1.gridx++;
                    revolveCtrlPointPanel.add(reZCoord5, cons1);
                    surfacePanel.assignRevolveExtrudeContextMenu(reXCoord5, "C5", "X");
                    surfacePanel.assignRevolveExtrudeContextMenu(reYCoord5, "C5", "Y");
                    surfacePanel.assignRevolveExtrudeContextMenu(reZCoord5, "C5", "Z");


                    cons1.gridx++;
                    cons1.insets = new Insets(0, 5, 0, 0);
                    linkCL5 = new JToggleButton("L");
                    linkCL5.setName("LinkCL5");
                    linkCL5.addActionListener(floorSurfaceEditHandler);
                    linkCL5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(linkCL5, cons1);

                    cons1.gridx++;
                    cons1.insets = new Insets(0, 0, 0, 0);
                    linkCR5 = new JToggleButton("R");
                    linkCR5.setName("LinkCR5");
                    linkCR5.addActionListener(floorSurfaceEditHandler);
                    linkCR5.setPreferredSize(new Dimension(25, 21));
                    revolveCtrlPointPanel.add(linkCR5, cons1);

                    if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
                        reYCoord5.setEnabled(false);
                    }

                    // A sixth row appears only when the list holds exactly six points, so no more
                    // than six rows are ever built.
                    if(controlPoints.size() == 6){
                        Point3d point6 = controlPoints.get(5);

                        cons1.gridx = 6;
                        cons1.gridy++;
                        label = new JLabel("6");
                        cons1.insets = new Insets(0, 5, 0, 2);
                        revolveCtrlPointPanel.add(label, cons1);
                        cons1.insets = new Insets(0, 0, 0, 0);

                        reXCoord6 = new JTextField();
                        reXCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
                        reXCoord6.setText("" + point6.x);
                        reXCoord6.setPreferredSize(coordBoxSize);
                        reXCoord6.setBackground(Color.cyan);
                        reXCoord6.setForeground(Color.black);
                        reXCoord6.setName("revXCoord6");
                        reXCoord6.addActionListener(floorSurfaceEditHandler);
                        reXCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(reXCoord6, cons1);

                        reYCoord6 = new JTextField();
                        reYCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
                        reYCoord6.setText("" + point6.y);
                        reYCoord6.setPreferredSize(coordBoxSize);
                        reYCoord6.setBackground(Color.cyan);
                        reYCoord6.setForeground(Color.black);
                        reYCoord6.setName("revYCoord6");
                        reYCoord6.addActionListener(floorSurfaceEditHandler);
                        reYCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(reYCoord6, cons1);

                        reZCoord6 = new JTextField();
                        reZCoord6.setHorizontalAlignment(SwingConstants.RIGHT);
                        reZCoord6.setText("" + point6.z);
                        reZCoord6.setPreferredSize(coordBoxSize);
                        reZCoord6.setBackground(Color.cyan);
                        reZCoord6.setForeground(Color.black);
                        reZCoord6.setName("revZCoord6");
                        reZCoord6.addActionListener(floorSurfaceEditHandler);
                        reZCoord6.addFocusListener(floorSurfaceEditHandler);
                        cons1.gridx++;
                        revolveCtrlPointPanel.add(reZCoord6, cons1);
                        surfacePanel.assignRevolveExtrudeContextMenu(reXCoord6, "C6", "X");
                        surfacePanel.assignRevolveExtrudeContextMenu(reYCoord6, "C6", "Y");
                        surfacePanel.assignRevolveExtrudeContextMenu(reZCoord6, "C6", "Z");


                        cons1.gridx++;
                        cons1.insets = new Insets(0, 5, 0, 0);
                        linkCL6 = new JToggleButton("L");
                        linkCL6.setName("LinkCL6");
                        linkCL6.addActionListener(floorSurfaceEditHandler);
                        linkCL6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(linkCL6, cons1);

                        cons1.gridx++;
                        cons1.insets = new Insets(0, 0, 0, 0);
                        linkCR6 = new JToggleButton("R");
                        linkCR6.setName("LinkCR6");
                        linkCR6.addActionListener(floorSurfaceEditHandler);
                        linkCR6.setPreferredSize(new Dimension(25, 21));
                        revolveCtrlPointPanel.add(linkCR6, cons1);

                        if(MainPanelDisplay.is2DFullView){//disable some fields for 2D view
                            reYCoord6.setEnabled(false);
                        }

                    }

                }
            }
        }

        // After removeAll and the new adds, this call reapplies the look and feel to the fresh
        // children. It also invalidates, revalidates and repaints the panel, so the new rows are
        // laid out and shown.
        SwingUtilities.updateComponentTreeUI(revolveCtrlPointPanel);
    }
}
