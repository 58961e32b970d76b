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

/**
 * Helper for the design room surface panel. Rebuilds the extrude control point panel,
 * creating the distance, height and angle fields and the link toggle buttons for each
 * control point.
 */
public class DesignRoomSurfacePanelHelper {

    /**
     * Left and right link toggles, one pair per control point row, replaced on every call to
     * updateExtrudePanelDistanceVAngle.
     */
    JToggleButton    linkCL1;
    JToggleButton    linkCR1;
    JToggleButton    linkCL2;
    JToggleButton    linkCR2;
    JToggleButton    linkCL3;
    JToggleButton    linkCR3;
    JToggleButton    linkCL4;
    JToggleButton    linkCR4;
    JToggleButton    linkCL5;
    JToggleButton    linkCR5;
    JToggleButton    linkCL6;
    JToggleButton    linkCR6;

    /**
     * Height (y) fields for control points 1 to 6. They are filled from the surface's control
     * points and edited through the floor panel's handler.
     */
    public JTextField   reYCoord1 = null;
    public JTextField   reYCoord2 = null;
    public JTextField   reYCoord3 = null;
    public JTextField   reYCoord4 = null;
    public JTextField   reYCoord5 = null;
    public JTextField   reYCoord6 = null;

    /**
     * Distance (d) and angle fields for control points 1 to 6. The angle fields sit under the Φ
     * header and show polar v. Both kinds go through polarSurfaceEditHandler.
     */
    public JTextField   reDCoord1 = null;
    public JTextField   reVCoord1 = null;
    public JTextField   reDCoord2 = null;
    public JTextField   reVCoord2 = null;
    public JTextField   reDCoord3 = null;
    public JTextField   reVCoord3 = null;
    public JTextField   reDCoord4 = null;
    public JTextField   reVCoord4 = null;
    public JTextField   reDCoord5 = null;
    public JTextField   reVCoord5 = null;
    public JTextField   reDCoord6 = null;
    public JTextField   reVCoord6 = null;

    /**
     * One instance serves every d and Φ field this helper builds, across all rebuilds.
     */
    PolarSurfaceEditHandler          polarSurfaceEditHandler   = new PolarSurfaceEditHandler();


/**
 * Rebuilds the control point grid from scratch for the given surface. Both lists must hold at
 * least two points. The control point list must hold at least as many points as the polar list,
 * because the row count follows polarPoints.size() while each y value is read from extrPoints at
 * the same index. Rows 1 to 3 fill the left block: the row number in column 0, d, y and Φ in
 * columns 1 to 3, and the link toggles in columns 4 and 5. Rows 4 to 6 fill a right block at
 * columns 6 to 11, beside the first.
 */
public void updateExtrudePanelDistanceVAngle(ExtrudeSurface eSurface)
{
    // The target panel and the floor handler are taken from the room data panel reached through
    // MsgHandler, not held by this helper.
    DesignRoomSurfacePanel drpSurfacePanel = MsgHandler.getHandler().getRoomDataPanel().floorPanel.surfacePanel;
    JPanel ctrlPointPanel = drpSurfacePanel.extrudeCtrlPointPanel;
    FloorSurfaceEditHandler floorSurfEditHandler = drpSurfacePanel.floorSurfaceEditHandler;

    // Clearing first is required because every call adds a fresh set of components. Without it,
    // repeated calls would stack duplicate labels and fields in the same cells.
    ctrlPointPanel.removeAll();
    GridBagConstraints gbConstraints = new GridBagConstraints();

    List<Point3d> extrPoints = eSurface.getControlPoints();
    Point3d extrPoint1 = extrPoints.get(0);
    Point3d extrPoint2 = extrPoints.get(1);

    List<Polar> polarPoints = eSurface.getPolarPoints();
    Polar      polarPoint1 = polarPoints.get(0);
    Polar      polarPoint2 = polarPoints.get(1);

    gbConstraints.gridx = 1;
    gbConstraints.gridy = 0;
    gbConstraints.insets = new Insets(0,0,0,0);
    gbConstraints.anchor = GridBagConstraints.CENTER;
    JLabel ptLabel = new JLabel("d");
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.gridx += 1;
    ptLabel = new JLabel("y");
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.gridx += 1;
    ptLabel = new JLabel("Φ");
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.gridx += 1;
    // The "link" header spans both toggle columns (L and R). gridwidth must go back to 1 right
    // after, since the constraints object is reused for every later cell.
    gbConstraints.gridwidth = 2;
    ptLabel = new JLabel("link");
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.gridwidth = 1;

    // Shared preferred size of 41 by 21 pixels for every d, y and Φ field. The link toggles are 25
    // by 21, so the whole row has the same height.
    Dimension boxSize = new Dimension(41,21);
    gbConstraints.gridx = 0;
    gbConstraints.gridy += 1;
    ptLabel = new JLabel("1");
    // A 2 pixel right inset keeps the row number off its d field. The inset is reset to zero
    // before the field is added.
    gbConstraints.insets = new Insets(0,0,0,2);
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.insets = new Insets(0,0,0,0);
    reDCoord1 = new JTextField();
    reDCoord1.setHorizontalAlignment(JTextField.RIGHT);
    reDCoord1.setText(polarPoint1.d + "");
    reDCoord1.setPreferredSize(boxSize);
    // Each point has its own colour. The d and Φ fields draw it as text on black, and the y field
    // uses it as a background under black text. Row 1 uses RGB 98,183,255, and rows 2 to 6 use
    // red, green, yellow, orange and cyan.
    reDCoord1.setForeground(new Color(98,183,255));
    reDCoord1.setBackground(Color.black);
    // All d and Φ fields share the single polarSurfaceEditHandler, and all y fields and link
    // toggles share the floor panel's handler. The name set on each component is therefore the
    // only per-row tag it carries.
    reDCoord1.setName("dCoord1");
    reDCoord1.addActionListener(polarSurfaceEditHandler);
    reDCoord1.addFocusListener(polarSurfaceEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reDCoord1, gbConstraints);
    reYCoord1 = new JTextField();
    reYCoord1.setHorizontalAlignment(JTextField.RIGHT);
    // Point3d.y is a double, so a height of 2 shows as "2.0".
    reYCoord1.setText(extrPoint1.y + "");
    reYCoord1.setPreferredSize(boxSize);
    reYCoord1.setBackground(new Color(98,183,255));
    reYCoord1.setForeground(Color.black);
    reYCoord1.setName("yCoord1");
    reYCoord1.addActionListener(floorSurfEditHandler);
    reYCoord1.addFocusListener(floorSurfEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reYCoord1, gbConstraints);
    reVCoord1 = new JTextField();
    reVCoord1.setHorizontalAlignment(JTextField.RIGHT);
    reVCoord1.setText(polarPoint1.v + "");
    reVCoord1.setPreferredSize(boxSize);
    reVCoord1.setForeground(new Color(98,183,255));
    reVCoord1.setBackground(Color.black);
    reVCoord1.setName("vCoord1");
    reVCoord1.addActionListener(polarSurfaceEditHandler);
    reVCoord1.addFocusListener(polarSurfaceEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reVCoord1, gbConstraints);
    gbConstraints.gridx += 1;
    // A 5 pixel left gap sets the L/R toggles apart from the Φ field. The R toggle goes back to
    // zero inset so the pair sits together.
    gbConstraints.insets = new Insets(0,5,0,0);
    linkCL1 = new JToggleButton("L");    
    linkCL1.setName("LinkCL1");
    linkCL1.addActionListener(floorSurfEditHandler);
    linkCL1.setPreferredSize(new Dimension(25,21));
    ctrlPointPanel.add(linkCL1,gbConstraints);
    gbConstraints.gridx += 1;
    gbConstraints.insets = new Insets(0,0,0,0);
    linkCR1 = new JToggleButton("R");
    linkCR1.setName("LinkCR1");
    linkCR1.addActionListener(floorSurfEditHandler);
    linkCR1.setPreferredSize(new Dimension(25,21));
    ctrlPointPanel.add(linkCR1,gbConstraints);
    // Only the d and Φ fields get the context menu. It is keyed by point ("PC1") and by coordinate
    // ("D" or "V"). The y field gets none.
    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord1,"PC1","D");
    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord1,"PC1","V");

    gbConstraints.gridx = 0;
    gbConstraints.gridy += 1;
    ptLabel = new JLabel("2");
    gbConstraints.insets = new Insets(0,0,0,2);
    ctrlPointPanel.add(ptLabel, gbConstraints);
    gbConstraints.insets = new Insets(0,0,0,0);
    reDCoord2 = new JTextField();
    reDCoord2.setHorizontalAlignment(JTextField.RIGHT);
    reDCoord2.setText(polarPoint2.d + "");
    reDCoord2.setPreferredSize(boxSize);
    reDCoord2.setForeground(Color.red);
    reDCoord2.setBackground(Color.black);
    reDCoord2.setName("dCoord2");
    reDCoord2.addActionListener(polarSurfaceEditHandler);
    reDCoord2.addFocusListener(polarSurfaceEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reDCoord2, gbConstraints);
    reYCoord2 = new JTextField();
    reYCoord2.setHorizontalAlignment(JTextField.RIGHT);
    reYCoord2.setText(extrPoint2.y + "");
    reYCoord2.setPreferredSize(boxSize);
    reYCoord2.setBackground(Color.red);
    reYCoord2.setForeground(Color.black);
    reYCoord2.setName("yCoord2");
    reYCoord2.addActionListener(floorSurfEditHandler);
    reYCoord2.addFocusListener(floorSurfEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reYCoord2, gbConstraints);
    reVCoord2 = new JTextField();
    reVCoord2.setHorizontalAlignment(JTextField.RIGHT);
    reVCoord2.setText(polarPoint2.v + "");
    reVCoord2.setPreferredSize(boxSize);
    reVCoord2.setForeground(Color.red);
    reVCoord2.setBackground(Color.black);
    reVCoord2.setName("vCoord2");
    reVCoord2.addActionListener(polarSurfaceEditHandler);
    reVCoord2.addFocusListener(polarSurfaceEditHandler);
    gbConstraints.gridx += 1;
    ctrlPointPanel.add(reVCoord2, gbConstraints);
    gbConstraints.gridx += 1;
    gbConstraints.insets = new Insets(0,5,0,0);
    linkCL2 = new JToggleButton("L");
    linkCL2.setName("LinkCL2");
    linkCL2.addActionListener(floorSurfEditHandler);
    linkCL2.setPreferredSize(new Dimension(25,21));
    ctrlPointPanel.add(linkCL2,gbConstraints);
    gbConstraints.gridx += 1;
    gbConstraints.insets = new Insets(0,0,0,0);
    linkCR2 = new JToggleButton("R");
    linkCR2.setName("LinkCR2");
    linkCR2.addActionListener(floorSurfEditHandler);
    linkCR2.setPreferredSize(new Dimension(25,21));
    ctrlPointPanel.add(linkCR2,gbConstraints);
    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord2,"PC2","D");
    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord2,"PC2","V");

    // In the 2D full view only the y fields are disabled; d, Φ and the link toggles stay editable.
    // Each later row repeats this check for its own y field.
    if (MainPanelDisplay.is2DFullView)
    {
        reYCoord1.setEnabled(false);
        reYCoord2.setEnabled(false);
    }

    // Rows 3 to 6 are nested, so each row appears only if all earlier rows exist. With two points,
    // only rows 1 and 2 are shown.
    if (polarPoints.size() >= 3)
    {
        Point3d extrPoint3 = extrPoints.get(2);
        Polar polarPoint3 = polarPoints.get(2);

        gbConstraints.gridx = 0;
        gbConstraints.gridy += 1;
        ptLabel = new JLabel("3");
        gbConstraints.insets = new Insets(0,0,0,2);
        ctrlPointPanel.add(ptLabel, gbConstraints);
        gbConstraints.insets = new Insets(0,0,0,0);
        reDCoord3 = new JTextField();
        reDCoord3.setHorizontalAlignment(JTextField.RIGHT);
        reDCoord3.setText(polarPoint3.d + "");
        reDCoord3.setPreferredSize(boxSize);
        reDCoord3.setForeground(Color.green);
        reDCoord3.setBackground(Color.black);
        reDCoord3.setName("dCoord3");
        reDCoord3.addActionListener(polarSurfaceEditHandler);
        reDCoord3.addFocusListener(polarSurfaceEditHandler);
        gbConstraints.gridx += 1;
        ctrlPointPanel.add(reDCoord3, gbConstraints);
        reYCoord3 = new JTextField();
        reYCoord3.setHorizontalAlignment(JTextField.RIGHT);
        reYCoord3.setText(extrPoint3.y + "");
        reYCoord3.setPreferredSize(boxSize);
        reYCoord3.setBackground(Color.green);
        reYCoord3.setForeground(Color.black);
        reYCoord3.setName("yCoord3");
        reYCoord3.addActionListener(floorSurfEditHandler);
        reYCoord3.addFocusListener(floorSurfEditHandler);
        gbConstraints.gridx += 1;
        ctrlPointPanel.add(reYCoord3, gbConstraints);
        reVCoord3 = new JTextField();
        reVCoord3.setHorizontalAlignment(JTextField.RIGHT);
        reVCoord3.setText(polarPoint3.v + "");
        reVCoord3.setPreferredSize(boxSize);
        reVCoord3.setForeground(Color.green);
        reVCoord3.setBackground(Color.black);
        reVCoord3.setName("vCoord3");
        reVCoord3.addActionListener(polarSurfaceEditHandler);
        reVCoord3.addFocusListener(polarSurfaceEditHandler);
        gbConstraints.gridx += 1;
        ctrlPointPanel.add(reVCoord3, gbConstraints);
        gbConstraints.gridx += 1;
        gbConstraints.insets = new Insets(0,5,0,0);
        linkCL3 = new JToggleButton("L");
        linkCL3.setName("LinkCL3");
        linkCL3.addActionListener(floorSurfEditHandler);
        linkCL3.setPreferredSize(new Dimension(25,21));
        ctrlPointPanel.add(linkCL3,gbConstraints);
        gbConstraints.gridx += 1;
        gbConstraints.insets = new Insets(0,0,0,0);
        linkCR3 = new JToggleButton("R");        
        linkCR3.setName("LinkCR3");
        linkCR3.addActionListener(floorSurfEditHandler);
        linkCR3.setPreferredSize(new Dimension(25,21));
        ctrlPointPanel.add(linkCR3,gbConstraints);
        drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord3,"PC3","D");
        drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord3,"PC3","V");

        if (MainPanelDisplay.is2DFullView)
        {
            reYCoord3.setEnabled(false);
        }

        if (polarPoints.size() >= 4)
        {
            Point3d extrPoint4 = extrPoints.get(3);
            Polar polarPoint4 = polarPoints.get(3);

            // The second block gets its own header at row 0, columns 7 to 11, mirroring the first
            // block at columns 1 to 5. Resetting gridy to 0 here means the gridy += 1 below puts
            // point 4 on row 1, level with point 1. Points 5 and 6 then follow on rows 2 and 3.
            gbConstraints.gridx = 7;
            gbConstraints.gridy = 0;
            ptLabel = new JLabel("d");
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.gridx += 1;
            ptLabel = new JLabel("y");
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.gridx += 1;
            ptLabel = new JLabel("Φ");
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.gridx += 1;
            gbConstraints.gridwidth = 2;
            ptLabel = new JLabel("link");
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.gridwidth = 1;

            gbConstraints.gridx = 6;
            gbConstraints.gridy += 1;
            ptLabel = new JLabel("4");
            // The 7 pixel left inset separates the second block from the R toggles of the first
            // block.
            gbConstraints.insets = new Insets(0,7,0,2);
            ctrlPointPanel.add(ptLabel, gbConstraints);
            gbConstraints.insets = new Insets(0,0,0,0);
            reDCoord4 = new JTextField();
            reDCoord4.setHorizontalAlignment(JTextField.RIGHT);
            reDCoord4.setText(polarPoint4.d + "");
            reDCoord4.setPreferredSize(boxSize);
            reDCoord4.setForeground(Color.yellow);
            reDCoord4.setBackground(Color.black);
            reDCoord4.setName("dCoord4");
            reDCoord4.addActionListener(polarSurfaceEditHandler);
            reDCoord4.addFocusListener(polarSurfaceEditHandler);
            gbConstraints.gridx += 1;
            ctrlPointPanel.add(reDCoord4, gbConstraints);
            reYCoord4 = new JTextField();
            reYCoord4.setHorizontalAlignment(JTextField.RIGHT);
            reYCoord4.setText(extrPoint4.y + "");
            reYCoord4.setPreferredSize(boxSize);
            reYCoord4.setBackground(Color.yellow);
            reYCoord4.setForeground(Color.black);
            reYCoord4.setName("yCoord4");
            reYCoord4.addActionListener(floorSurfEditHandler);
            reYCoord4.addFocusListener(floorSurfEditHandler);
            gbConstraints.gridx += 1;
            ctrlPointPanel.add(reYCoord4, gbConstraints);
            reVCoord4 = new JTextField();
            reVCoord4.setHorizontalAlignment(JTextField.RIGHT);
            reVCoord4.setText(polarPoint4.v + "");
            reVCoord4.setPreferredSize(boxSize);
            reVCoord4.setForeground(Color.yellow);
            reVCoord4.setBackground(Color.black);
            reVCoord4.setName("vCoord4");
            reVCoord4.addActionListener(polarSurfaceEditHandler);
            reVCoord4.addFocusListener(polarSurfaceEditHandler);
            gbConstraints.gridx += 1;
            ctrlPointPanel.add(reVCoord4, gbConstraints);
            gbConstraints.gridx += 1;
            gbConstraints.insets = new Insets(0,5,0,0);
            linkCL4 = new JToggleButton("L");
            linkCL4.setName("LinkCL4");
            linkCL4.addActionListener(floorSurfEditHandler);
            linkCL4.setPreferredSize(new Dimension(25,21));
            ctrlPointPanel.add(linkCL4,gbConstraints);
            gbConstraints.gridx += 1;
            gbConstraints.insets = new Insets(0,0,0,0);
            linkCR4 = new JToggleButton("R");
            linkCR4.setName("LinkCR4");
            linkCR4.addActionListener(floorSurfEditHandler);
            linkCR4.setPreferredSize(new Dimension(25,21));
            ctrlPointPanel.add(linkCR4,gbConstraints);
            drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord4,"PC4","D");
            drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord4,"PC4","V");

            if (MainPanelDisplay.is2DFullView)
            {
                reYCoord4.setEnabled(false);
            }

            if (polarPoints.size() >= 5)
            {
                Point3d extrPoint5 = extrPoints.get(4);
                Polar polarPoint5 = polarPoints.get(4);

                gbConstraints.gridx = 6;
                gbConstraints.gridy += 1;
                ptLabel = new JLabel("5");
                gbConstraints.insets = new Insets(0,7,0,2);
                ctrlPointPanel.add(ptLabel, gbConstraints);
                gbConstraints.insets = new Insets(0,0,0,0);
                reDCoord5 = new JTextField();
                reDCoord5.setHorizontalAlignment(JTextField.RIGHT);
                reDCoord5.setText(polarPoint5.d + "");
                reDCoord5.setPreferredSize(boxSize);
                reDCoord5.setForeground(Color.orange);
                reDCoord5.setBackground(Color.black);
                reDCoord5.setName("dCoord5");
                reDCoord5.addActionListener(polarSurfaceEditHandler);
                reDCoord5.addFocusListener(polarSurfaceEditHandler);
                gbConstraints.gridx += 1;
                ctrlPointPanel.add(reDCoord5, gbConstraints);
                reYCoord5 = new JTextField();
                reYCoord5.setHorizontalAlignment(JTextField.RIGHT);
                reYCoord5.setText(extrPoint5.y + "");
                reYCoord5.setPreferredSize(boxSize);
                reYCoord5.setBackground(Color.orange);
                reYCoord5.setForeground(Color.black);
                reYCoord5.setName("yCoord5");
                reYCoord5.addActionListener(floorSurfEditHandler);
                reYCoord5.addFocusListener(floorSurfEditHandler);
                gbConstraints.gridx += 1;
                ctrlPointPanel.add(reYCoord5, gbConstraints);
                reVCoord5 = new JTextField();
                reVCoord5.setHorizontalAlignment(JTextField.RIGHT);
                reVCoord5.setText(polarPoint5.v + "");
                reVCoord5.setPreferredSize(boxSize);
                reVCoord5.setForeground(Color.orange);
                reVCoord5.setBackground(Color.black);
                reVCoord5.setName("vCoord5");
                reVCoord5.addActionListener(polarSurfaceEditHandler);
                reVCoord5.addFocusListener(polarSurfaceEditHandler);
                gbConstraints.gridx += 1;
                ctrlPointPanel.add(reVCoord5, gbConstraints);
                gbConstraints.gridx += 1;
                gbConstraints.insets = new Insets(0,5,0,0);
                linkCL5 = new JToggleButton("L");
                linkCL5.setName("LinkCL5");
                linkCL5.addActionListener(floorSurfEditHandler);
                linkCL5.setPreferredSize(new Dimension(25,21));
                ctrlPointPanel.add(linkCL5,gbConstraints);
                gbConstraints.gridx += 1;
                gbConstraints.insets = new Insets(0,0,0,0);
                linkCR5 = new JToggleButton("R");
                linkCR5.setName("LinkCR5");
                linkCR5.addActionListener(floorSurfEditHandler);
                linkCR5.setPreferredSize(new Dimension(25,21));
                ctrlPointPanel.add(linkCR5,gbConstraints);
                drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord5,"PC5","D");
                drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord5,"PC5","V");

                if (MainPanelDisplay.is2DFullView)
                {
                    reYCoord5.setEnabled(false);
                }

                // Row 6 is built only when the polar list holds exactly six points.
                if (polarPoints.size() == 6)
                {
                    Point3d extrPoint6 = extrPoints.get(5);
                    Polar polarPoint6 = polarPoints.get(5);

                    gbConstraints.gridx = 6;
                    gbConstraints.gridy += 1;
                    ptLabel = new JLabel("6");
                    gbConstraints.insets = new Insets(0,7,0,2);
                    ctrlPointPanel.add(ptLabel, gbConstraints);
                    gbConstraints.insets = new Insets(0,0,0,0);
                    reDCoord6 = new JTextField();
                    reDCoord6.setHorizontalAlignment(JTextField.RIGHT);
                    reDCoord6.setText(polarPoint6.d + "");
                    reDCoord6.setPreferredSize(boxSize);
                    reDCoord6.setForeground(Color.cyan);
                    reDCoord6.setBackground(Color.black);
                    reDCoord6.setName("dCoord6");
                    reDCoord6.addActionListener(polarSurfaceEditHandler);
                    reDCoord6.addFocusListener(polarSurfaceEditHandler);
                    gbConstraints.gridx += 1;
                    ctrlPointPanel.add(reDCoord6, gbConstraints);
                    reYCoord6 = new JTextField();
                    reYCoord6.setHorizontalAlignment(JTextField.RIGHT);
                    reYCoord6.setText(extrPoint6.y + "");
                    reYCoord6.setPreferredSize(boxSize);
                    reYCoord6.setBackground(Color.cyan);
                    reYCoord6.setForeground(Color.black);
                    reYCoord6.setName("yCoord6");
                    reYCoord6.addActionListener(floorSurfEditHandler);
                    reYCoord6.addFocusListener(floorSurfEditHandler);
                    gbConstraints.gridx += 1;
                    ctrlPointPanel.add(reYCoord6, gbConstraints);
                    reVCoord6 = new JTextField();
                    reVCoord6.setHorizontalAlignment(JTextField.RIGHT);
                    reVCoord6.setText(polarPoint6.v + "");
                    reVCoord6.setPreferredSize(boxSize);
                    reVCoord6.setForeground(Color.cyan);
                    reVCoord6.setBackground(Color.black);
                    reVCoord6.setName("vCoord6");
                    reVCoord6.addActionListener(polarSurfaceEditHandler);
                    reVCoord6.addFocusListener(polarSurfaceEditHandler);
                    gbConstraints.gridx += 1;
                    ctrlPointPanel.add(reVCoord6, gbConstraints);
                    gbConstraints.gridx += 1;
                    gbConstraints.insets = new Insets(0,5,0,0);
                    linkCL6 = new JToggleButton("L");
                    linkCL6.setName("LinkCL6");
                    linkCL6.addActionListener(floorSurfEditHandler);
                    linkCL6.setPreferredSize(new Dimension(25,21));
                    ctrlPointPanel.add(linkCL6,gbConstraints);
                    gbConstraints.gridx += 1;
                    gbConstraints.insets = new Insets(0,0,0,0);
                    linkCR6 = new JToggleButton("R");
                    linkCR6.setName("LinkCR6");
                    linkCR6.addActionListener(floorSurfEditHandler);
                    linkCR6.setPreferredSize(new Dimension(25,21));
                    ctrlPointPanel.add(linkCR6,gbConstraints);
                    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reDCoord6,"PC6","D");
                    drpSurfacePanel.assignPolarRevolveExtrudeContextMenu(reVCoord6,"PC6","V");

                    if (MainPanelDisplay.is2DFullView)
                    {
                        reYCoord6.setEnabled(false);
                    }

                }
            }
        }
    }

    // After removeAll and the adds, this updates the look and feel of the new children, then
    // revalidates and repaints the panel so the new grid is laid out and shown.
    SwingUtilities.updateComponentTreeUI(ctrlPointPanel);
}

}
