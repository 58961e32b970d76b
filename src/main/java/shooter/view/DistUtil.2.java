package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
import shooter.model.DistLine;
import shooter.model.MIC;

/**
 * Keeps the single active distance measurement in static state: the two endpoints, the line drawn
 * between them in the 3D scene, and the floating dialog that shows the result.
 */
public class DistUtil {
    
    public static Point3d distFrom = null;
    public static Point3d distTo = null;
    
    public static BranchGroup lineBG;
    
    public static JDialog distDialog = null;
    
    public static JTextField xDistField = null;
    public static JTextField yDistField = null;
    public static JTextField zDistField = null;
    public static JTextField overallDistField = null;
    
    public static JLabel xDistUnit = null;
    public static JLabel yDistUnit = null;
    public static JLabel zDistUnit = null;
    public static JLabel overallDistUnit = null;
    
    public static JComboBox micSelectBox = new JComboBox();

    /**
     * Reads distFrom and distTo as they are at call time, in the same units as they were stored,
     * so both must be set before this is called.
     */
    public static DistLine getDistLine() {
        DistLine distLine = new DistLine();
        Point3d[] points = new Point3d[2];
        points[0] = distFrom;
        points[1] = distTo;
        populateLineData(distFrom, distTo, distLine);
        return distLine;
    }
    
    /**
     * x and y are used only to place the result dialog. Each call replaces the previous line and
     * the previous dialog, so at most one measurement is shown.
     */
    public static void drawDistanceLine(int x, int y) {

        // lineBG is null on the first call. Only a live group is attached to the scene, so only
        // that one needs detaching before the new line is added.
        if (lineBG != null && lineBG.isLive()) {
            lineBG.detach();
        }
        
        Point3d[] points = new Point3d[2];
        // The scene is drawn in drawing units, so only the rendered copy is converted. The
        // distances below come from the unconverted endpoints.
        points[0] = Util.convertToDrawingUnit(distFrom);
        points[1] = Util.convertToDrawingUnit(distTo);

        // Two vertices make one line segment.
        LineArray larray = new LineArray(2, LineArray.COORDINATES);
        larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
        larray.setCapability(17);
        larray.setCapability(LineArray.ALLOW_COUNT_READ);
        larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
        larray.setCapability(18);

        larray.setCoordinates(0, points);
        Color3f color = new Color3f(1.0f, 1.0f, 0.0f);
        Appearance app=SimulationUtil.createAppearance(color);

        Shape3D line = new Shape3D(larray, app);
        
        lineBG = new BranchGroup();
        // Capabilities must be set before addChild below makes the group live. Without
        // ALLOW_DETACH, the detach on the next call or on delete would fail.
        lineBG.setCapability(BranchGroup.ALLOW_DETACH);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        lineBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        
        lineBG.addChild(line);

        DesignCanvas.root.addChild(lineBG);
        
        DistLine distLine = getDistLine();
        
        String resultStr = "";

        // Any unit other than METRIC is reported in feet here. The dialog fields, by contrast,
        // stay blank for a unit that is neither METRIC nor ENGLISH.
        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            resultStr = "x: " + distLine.getXDistMeters() + " m, " +
                        "y: " + distLine.getYDistMeters() + " m, " +
                        "z: " + distLine.getZDistMeters() + " m, " +
                        "Overall: " + distLine.getDistMeters() + " m";
            DesignPanelDisplayUtil.appendToCommandLine("\n>" + resultStr);
        } else {
            resultStr = "x: " + distLine.getXDistFeet() + " ft, " +
                        "y: " + distLine.getYDistFeet() + " ft, " +
                        "z: " + distLine.getZDistFeet() + " ft, " +
                        "Overall: " + distLine.getDistFeet() + " ft";
            DesignPanelDisplayUtil.appendToCommandLine("\n>" + resultStr);
        }
        createDialog(x, y, distLine);
    }

    public static void createDialog(int x, int y, DistLine distLine) {
        // dispose() does not fire windowClosing, so replacing an open dialog keeps the line that
        // drawDistanceLine has just drawn.
        if (distDialog != null) {
            distDialog.dispose();
            distDialog = null;
        }
        distDialog = new JDialog();
        // Only a user close request gets here. It removes the line and ends the distance command.
        distDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);
                deleteDistanceLine();
                DesignPanelDisplayUtil.appendToCommandLine("\n>Distance Done");
                DesignPanelDisplayUtil.resetCommandLineImpl(false);
            }
        });
        distDialog.setTitle("Distance / Time");
        distDialog.setLayout(new BorderLayout());
        // The dialog is non-modal and always on top, so the user can keep working in the design
        // view while it floats.
        distDialog.setAlwaysOnTop(true);
        distDialog.setModal(false);

        JPanel centerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();

        JLabel label = new JLabel("Distance ");
        // The grid has label, value and unit columns, with rows for x, y, z, Overall, Time and
        // MIC. cons is reused throughout, so every cell resets the anchor and insets it depends
        // on.
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(10, 10, 2, 2);
        centerPanel.add(label, cons);

        label = new JLabel("x");
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        centerPanel.add(label, cons);

        cons.anchor = GridBagConstraints.WEST;
        cons.gridx++;
        xDistField = new JTextField();
        xDistField.setHorizontalAlignment(JTextField.RIGHT);
        xDistField.setPreferredSize(new Dimension(80, 20));
        xDistField.setBorder(new LineBorder(Color.GRAY));
        xDistField.setEditable(false);
        centerPanel.add(xDistField, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            xDistField.setText("" + distLine.getXDistMeters());
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            xDistField.setText("" + distLine.getXDistFeet());
        }

        cons.gridx++;
        cons.insets = new Insets(2, 2, 2, 10);
        xDistUnit = new JLabel();
        centerPanel.add(xDistUnit, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            xDistUnit.setText("m");
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            xDistUnit.setText("ft");
        }

        label = new JLabel("y");
        cons.gridx = 0;
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        centerPanel.add(label, cons);

        cons.anchor = GridBagConstraints.WEST;
        cons.gridx++;
        yDistField = new JTextField();
        yDistField.setHorizontalAlignment(JTextField.RIGHT);
        yDistField.setPreferredSize(new Dimension(80, 20));
        yDistField.setBorder(new LineBorder(Color.GRAY));
        yDistField.setEditable(false);
        centerPanel.add(yDistField, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            yDistField.setText("" + distLine.getYDistMeters());
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            yDistField.setText("" + distLine.getYDistFeet());
        }

        cons.gridx++;
        cons.insets = new Insets(2, 2, 2, 10);
        yDistUnit = new JLabel();
        centerPanel.add(yDistUnit, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            yDistUnit.setText("m");
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            yDistUnit.setText("ft");
        }

        label = new JLabel("z");
        cons.gridx = 0;
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        centerPanel.add(label, cons);

        cons.anchor = GridBagConstraints.WEST;
        cons.gridx++;
        zDistField = new JTextField();
        zDistField.setHorizontalAlignment(JTextField.RIGHT);
        zDistField.setPreferredSize(new Dimension(80, 20));
        zDistField.setBorder(new LineBorder(Color.GRAY));
        zDistField.setEditable(false);
        centerPanel.add(zDistField, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            zDistField.setText("" + distLine.getZDistMeters());
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            zDistField.setText("" + distLine.getZDistFeet());
        }

        cons.gridx++;
        cons.insets = new Insets(2, 2, 2, 10);
        zDistUnit = new JLabel();
        centerPanel.add(zDistUnit, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            zDistUnit.setText("m");
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            zDistUnit.setText("ft");
        }

        label = new JLabel("Overall");
        cons.gridx = 0;
        cons.gridy++;
        cons.insets = new Insets(2, 2, 2, 2);
        cons.anchor = GridBagConstraints.EAST;
        centerPanel.add(label, cons);

        cons.anchor = GridBagConstraints.WEST;
        cons.gridx++;
        overallDistField = new JTextField();
        overallDistField.setHorizontalAlignment(JTextField.RIGHT);
        overallDistField.setPreferredSize(new Dimension(80, 20));
        overallDistField.setBorder(new LineBorder(Color.GRAY));
        overallDistField.setEditable(false);
        centerPanel.add(overallDistField, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            overallDistField.setText("" + distLine.getDistMeters());
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            overallDistField.setText("" + distLine.getDistFeet());
        }

        cons.gridx++;
        cons.insets = new Insets(2, 2, 2, 10);
        overallDistUnit = new JLabel();
        centerPanel.add(overallDistUnit, cons);

        if (Main.unit.equalsIgnoreCase(Unit.METRIC)) {
            overallDistUnit.setText("m");
        } else if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            overallDistUnit.setText("ft");
        }

        cons.gridx = 0;
        cons.gridy++;
        cons.insets = new Insets(10, 10, 2, 2);
        label = new JLabel("Time: ");
        centerPanel.add(label, cons);

        cons.gridx++;
        cons.insets = new Insets(10, 2, 2, 2);
        JTextField timeField = new JTextField();
        timeField.setHorizontalAlignment(JTextField.RIGHT);
        timeField.setPreferredSize(new Dimension(80, 20));
        timeField.setBorder(new LineBorder(Color.GRAY));
        timeField.setEditable(false);
        centerPanel.add(timeField, cons);

        timeField.setText("" + distLine.getTimeMS());

        cons.gridx++;
        cons.insets = new Insets(10, 2, 2, 10);
        cons.anchor = GridBagConstraints.WEST;
        JLabel timeUnit = new JLabel("ms");
        centerPanel.add(timeUnit, cons);

        // The button is created here but placed after the MIC selector, as the last cell of the
        // MIC row.
        JButton insertDelay = new JButton("Insert Delay");
        insertDelay.setPreferredSize(new Dimension(80, 20));
        insertDelay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Uses the distLine this dialog was built with, not any later measurement.
                double time = distLine.getTimeMS();

                // Nothing is selected when the MIC list is empty.
                String micName = (String) micSelectBox.getSelectedItem();

                if (micName == null || micName.trim().length() == 0) {
                    JOptionPane.showMessageDialog(distDialog, "Please select MIC");
                } else {
                    // Looked up by name again because the MIC list may have changed since the box
                    // was filled.
                    MIC mic = DesignMicPanel.getMIC(micName);

                    if (mic == null) {
                        JOptionPane.showMessageDialog(distDialog, "MIC " + micName + " does not exist.");
                    } else {
                        MsgHandler.getHandler().getSimulationPanel().micPanel.updateMicDelay(mic, time);
                        // Refreshes the table so the new delay shows at once.
                        SwingUtilities.updateComponentTreeUI(MsgHandler.getHandler().getSimulationPanel().micPanel.micTable);
                    }
                }
            }
        });

        cons.gridy++;
        cons.gridx = 0;
        cons.insets = new Insets(10, 10, 2, 2);
        label = new JLabel("MIC:");
        centerPanel.add(label, cons);

        cons.gridx++;
        cons.insets = new Insets(10, 1, 2, 2);
        // micSelectBox is a single shared static component. It is cleared to avoid duplicate
        // names, and adding it to this panel moves it out of the previous dialog.
        micSelectBox.removeAllItems();
        for (int i = 0; i < DesignMicPanel.micList.size(); i++) {
            MIC mic = DesignMicPanel.micList.get(i);
            String micName = mic.getName();
            micSelectBox.addItem(micName);
        }
        micSelectBox.setPreferredSize(new Dimension(82, 20));
        centerPanel.add(micSelectBox, cons);

        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        // REMAINDER makes the button the last cell in its row.
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(10, 2, 2, 10);
        centerPanel.add(insertDelay, cons);

        distDialog.add(centerPanel, BorderLayout.CENTER);

        // pack() sizes the dialog before it is positioned at x, y and shown.
        distDialog.pack();
        distDialog.setLocation(x, y);
        distDialog.setVisible(true);
    }
    
}
