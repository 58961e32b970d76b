/*
 * Builds a Swing panel for time-graph work: a north row with a dB difference selector, a central
 * tree table of cabinet groups and their cabinets, and a south bar with a start toggle and a
 * cancel button. A separate graph panel with Grid, Hi Res, Max and Range controls is also built,
 * but it is exposed through timeBarGraphPanel rather than added here. The panel listens to its own
 * controls, and its handlers dispatch on each source's runtime class name and component name. They
 * then write static settings in this class or call SimulationTimeUtil, the bar graph and the
 * MsgHandler singleton. Registration with MsgHandler lets clear-all and data-loaded notifications
 * empty or rebuild the table, while byPassRefreshSelection stops table selections from echoing
 * back into the table.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.ReadDataListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetTreeTableModel;
import shooter.model.Floor;
import shooter.model.Stage;
import shooter.model.Surface;

/**
 * One instance serves as the listener for clear-all, data-loaded, spinner, action, item and focus
 * events, so each handler must first work out which control fired.
 */
public class DesignTimePanel extends JPanel implements ClearAllDataListener, ChangeListener, ActionListener, ItemListener, ReadDataListener, FocusListener {

    //South Panel : Buttons
    public static JToggleButton timeGraph = new JToggleButton(Icons.drawIcon);

    /**
     * Static and shared, and told apart in actionPerformed by the name "CancelClear", which
     * getButtonPanel assigns when it registers this panel as a listener.
     */
    public static JButton cancelClearButton = new JButton(Icons.drawCancelIcon);

    /**
     * Records whether this panel started a time graph. actionPerformed uses it to ignore a second
     * start and to restore the toggle's state when a click arrives while any simulation is still
     * drawing.
     */
    private boolean isTimeSelected = false;

    //Time BarChart
    public JPanel timeBarGraphPanel;

    /**
     * Created in createTimeBarGraphPanel. refreshTimeBarGraph and the clamp handlers check it for
     * null before repainting, while itemStateChanged uses it directly.
     */
    public TimeBarGraphPanel timeBarGraph;

    //Time BarChart : West Panel
    public SpinnerModel gridModel = new SpinnerNumberModel(new Double(SimulationTimeUtil.gridSize), new Double(0.5), new Double(5.0), new Double(0.1));

    /**
     * The model behind it starts at SimulationTimeUtil.gridSize and allows 0.5 to 5.0 in steps of
     * 0.1. stateChanged forwards each accepted value to SimulationTimeUtil.updateGridSize.
     */
    public JSpinner gridSize = new JSpinner(gridModel);

    /**
     * Its name "HiRes" routes clicks in actionPerformed to SimulationTimeUtil.updateHiRes, with a
     * wait cursor shown while that call runs.
     */
    public JCheckBox hiRes = new JCheckBox();

    //Time BarChart : Title Left Panel
    JPanel titleLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    //Center Panel : Cabinet Table
    JXTreeTable cabinetTable;

    /**
     * Attached to the cabinet table in getTablePanel, so a row the user picks here is pushed out
     * through MsgHandler.
     */
    public TreeSelectionHandler treeSelectionHandler = new TreeSelectionHandler();

    /**
     * Set true only while TreeSelectionHandler forwards a selection to MsgHandler. Any
     * refreshCabinetTableSelection call made during that forwarding returns without touching the
     * table it came from.
     */
    public static boolean byPassRefreshSelection = false;

    /**
     * Built in getWestPanel and null until then, which is why refreshTimeBarGraph checks it before
     * syncing.
     */
    JComboBox rangeBox;

    /**
     * Offers only 6 and 10. actionPerformed parses the chosen string into the static dbDiff.
     */
    public JComboBox dbDiffField;

    /**
     * Shared static default of 10.0. getNorthPanel preselects the matching combo item.
     */
    public static double dbDiff = 10.0;

    JTextField lowDBRangeField;

    /**
     * Updated from any text field named "LowDBRange" when it commits or loses focus. Unparsable
     * text is replaced by this value's text.
     */
    public static double lowDBRange = 20.0;

    /**
     * True once a numeric time maximum has been committed. Together with clampMaxVal it decides
     * whether the Max field shows a number or stays blank, and each change to it is paired with a
     * SimulationTimeUtil.toggleClampTimeMax call.
     */
    public static boolean isClampMaxValSet = false;

    /**
     * Only meaningful while isClampMaxValSet is true. It keeps its last value after the clamp is
     * cleared.
     */
    public static double clampMaxVal;

    /**
     * Static, so clearAllData and every getWestPanel call share one field. Its name "ClampMaxVal"
     * routes Enter presses and focus loss to the clamp logic.
     */
    public static JTextField maxField = new JTextField();

    /**
     * Builds the top row. gridy is bumped to 1 before the first add, and GridBagLayout gives the
     * empty row 0 no height. The left-aligned FlowLayout wrapper keeps the input block at its
     * preferred size.
     */
    public JPanel getNorthPanel() {
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        centerPanel.setOpaque(false);

        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(2, 5, 5, 0);

        cons.gridx = 0;
        cons.gridy++;
        JLabel label = new JLabel("dB Diff:");
        inputPanel.add(label, cons);
        cons.gridx++;
        String[] diffVals = { "6", "10" };
        dbDiffField = new JComboBox(diffVals);
        dbDiffField.setName("dbDiff");
        dbDiffField.setPreferredSize(new Dimension(80, 23));
        dbDiffField.addActionListener(this);
        dbDiffField.setOpaque(false);
        // Only exact values of 10 or 6 match. Any other dbDiff leaves the combo's initial first
        // item, 6, shown while dbDiff itself is unchanged. The listener is already attached, so
        // this selection fires actionPerformed, which parses the same value back into dbDiff.
        if (dbDiff == 10) {
            dbDiffField.setSelectedItem("10");
        }
        else if (dbDiff == 6) {
            dbDiffField.setSelectedItem("6");
        }
        inputPanel.add(dbDiffField, cons);

        centerPanel.add(inputPanel);

        return centerPanel;
    }

    /**
     * Snapshots the groups in DesignCabinetConfigPanel.cabinetGroupMap, in the map's iteration
     * order, and wraps them in a tree table whose columns 1 to 4 get their own renderers and
     * editors. refresh later swaps a new list into this same model.
     */
    public JPanel getTablePanel() {
        List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
        // Only the map's values are used; its keys play no part in the table.
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            CabinetGroup group = (CabinetGroup) entry.getValue();
            groupList.add(group);
        }
        CabinetTreeTableModel cabinetTreeTableModel = new CabinetTreeTableModel(groupList);
        cabinetTable = new JXTreeTable(cabinetTreeTableModel);
        cabinetTable.setOpaque(false);
        // Hiding the root makes groups the top-level rows, with their cabinets nested beneath
        // them.
        cabinetTable.setRootVisible(false);
        cabinetTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
        // Turned off so that model structure changes do not recreate the columns and discard the
        // renderers and editors installed below.
        cabinetTable.setAutoCreateColumnsFromModel(false);
        cabinetTreeTableModel.setTable(cabinetTable);
        // Indexes 1 to 4 are fixed positions in CabinetTreeTableModel's column order. Any
        // reordering there must be mirrored here.
        cabinetTable.getColumnModel().getColumn(1).setCellRenderer(new ActivateCabCellRenderer());
        cabinetTable.getColumnModel().getColumn(1).setCellEditor(new ActivateCabCellEditor());
        cabinetTable.getColumnModel().getColumn(2).setCellRenderer(new CabinetMainDelayCellRenderer());
        cabinetTable.getColumnModel().getColumn(2).setCellEditor(new CabinetMainDelayCellEditor());
        cabinetTable.getColumnModel().getColumn(3).setCellRenderer(new GainCellRenderer());
        cabinetTable.getColumnModel().getColumn(3).setCellEditor(new GainCellEditor());
        cabinetTable.getColumnModel().getColumn(4).setCellRenderer(new PolarityCellRenderer());
        cabinetTable.getColumnModel().getColumn(4).setCellEditor(new PolarityCellEditor());
        cabinetTable.setTreeCellRenderer(new NameCellRenderer());
        JScrollPane cabinetTableSP = new JScrollPane(cabinetTable);
        // The table and its viewport both take the panel background color, so the area below the
        // last row matches the table.
        cabinetTable.setBackground(UIManager.getColor ( "Panel.background" ));
        cabinetTableSP.getViewport().setBackground(UIManager.getColor ( "Panel.background" ));
        cabinetTable.addTreeSelectionListener(treeSelectionHandler);

        Font titleFont = new Font("Helvatica", Font.BOLD, 12);
        JLabel label = new JLabel("CABINET");
        label.setFont(titleFont);
        JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        titlePanel.add(label);

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.setOpaque(true);
        tablePanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        tablePanel.add(titlePanel, BorderLayout.NORTH);
        tablePanel.add(cabinetTableSP, BorderLayout.CENTER);
        return tablePanel;
    }

    /**
     * Mirrors the cabinet selected elsewhere into this table by expanding and selecting its node.
     * It does nothing while byPassRefreshSelection is set.
     */
    public void refreshCabinetTableSelection() {
        CabinetTreeTableModel cabinetTableModel = (CabinetTreeTableModel) cabinetTable.getTreeTableModel();
        if (!byPassRefreshSelection) {
            Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
            if (selectedCabinet != null) {
                // A null node, for a cabinet this model does not hold, leaves the table selection
                // as it was.
                DefaultMutableTreeNode treeNode = cabinetTableModel.getTreeNode(selectedCabinet);
                if (treeNode != null) {
                    TreePath path = new TreePath(treeNode.getPath());
                    // Expanding first puts the cabinet's row under its open group, so the
                    // selection path maps to a visible row.
                    cabinetTable.expandPath(path);
                    cabinetTable.getTreeSelectionModel().setSelectionPath(path);
                }
            }
            else {
                // With no selected cabinet, the table selection is not cleared; instead the
                // table's UI is refreshed later on the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        SwingUtilities.updateComponentTreeUI(cabinetTable);
                    }
                });
            }
        }
    }

    //Constructor
    public DesignTimePanel() {
        this.setOpaque(false);
        this.setLayout(new BorderLayout());
        // Built first, but only reachable through timeBarGraphPanel; it is not placed in this
        // panel's layout.
        createTimeBarGraphPanel();
        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setOpaque(false);
        buttonPanel.setBorder(new LineBorder(Color.darkGray, 1));
        buttonPanel.add(getButtonPanel(), BorderLayout.WEST);
        this.add(getNorthPanel(), BorderLayout.NORTH);
        this.add(new JScrollPane(getTablePanel()), BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);
        // Registering lets MsgHandler reach clearAllData and dataLoaded on this instance. Each
        // constructed panel adds its own registration.
        MsgHandler.getHandler().addClearAllDataListener(this);
        MsgHandler.getHandler().addReadDataListener(this);

    }

    /**
     * Empties the table model rather than rebuilding it, switches off an active time graph through
     * a simulated click, and forgets the committed clamp maximum and its text.
     */
    public void clearAllData() {
        if (cabinetTable != null) {
            CabinetTreeTableModel tableModel = (CabinetTreeTableModel) cabinetTable.getTreeTableModel();
            tableModel.clearGroupList();
            SwingUtilities.updateComponentTreeUI(cabinetTable);
        }
        if (timeGraph.isSelected()) {
            // doClick deselects the toggle and fires actionPerformed. That calls removeTimeGraph
            // when no simulation is drawing; otherwise the handler reselects the button from
            // isTimeSelected.
            timeGraph.doClick();
        }
        isClampMaxValSet = false;
        maxField.setText("");
    }

    /**
     * Places the start toggle and the cancel button side by side in one GridBag row. Both buttons
     * are static, so each call attaches this panel as a listener to instances shared across
     * panels.
     */
    public JPanel getButtonPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.insets = new Insets(5, 2, 2, 0);

        timeGraph.setPreferredSize(new Dimension(23, 21));
        timeGraph.setToolTipText("Start");
        timeGraph.addActionListener(this);
        panel.add(timeGraph, cons);

        cons.gridx++;
        cancelClearButton.setName("CancelClear");
        cancelClearButton.setToolTipText("Cancel / Clear");
        cancelClearButton.setPreferredSize(new Dimension(23, 21));
        cancelClearButton.addActionListener(this);
        panel.add(cancelClearButton, cons);

        return panel;
    }

    /**
     * Adds the pin button only when the title's left slot is empty, so repeated calls do not stack
     * a second button. After removePinBox empties the slot, the next call adds a fresh one.
     */
    public void addPinBox() {
        if (titleLeftPanel.getComponentCount() == 0) {
            JButton pinBox = new JButton(Icons.pinIcon);
            pinBox.setPreferredSize(new Dimension(35, 18));
            // actionPerformed matches this name to create a pinned graph and close the graph
            // dialog.
            pinBox.setName("PinBox");
            pinBox.addActionListener(this);
            titleLeftPanel.add(pinBox);
            SwingUtilities.updateComponentTreeUI(titleLeftPanel);
        }
    }

    public void removePinBox() {
        titleLeftPanel.removeAll();
    }

    /**
     * Assembles the graph panel: a title row with the pin slot on the left and the caption
     * centered, the bar graph in the center and the controls column on the west. Each call
     * replaces timeBarGraph.
     */
    public void createTimeBarGraphPanel() {
        timeBarGraphPanel = new JPanel(new BorderLayout());
        timeBarGraphPanel.setOpaque(false);

        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.add(titleLeftPanel, BorderLayout.WEST);

        String title = "Time (ms)";
        JLabel titleLabel = new JLabel(title);
        JPanel titleLabelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
        titleLabelPanel.add(titleLabel);
        titlePanel.add(titleLabelPanel, BorderLayout.CENTER);
        timeBarGraphPanel.add(titlePanel, BorderLayout.NORTH);

        timeBarGraph = new TimeBarGraphPanel();
        timeBarGraphPanel.add(timeBarGraph, BorderLayout.CENTER);

        //West Panel : graph controls
        timeBarGraphPanel.add(getWestPanel(), BorderLayout.WEST);
    }

    /**
     * Stacks label and control pairs in one GridBag column, bumping gridy for each component. The
     * outer BorderLayout's WEST slot keeps the column at its preferred width.
     */
    public JPanel getWestPanel() {
        JPanel westPanel = new JPanel(new BorderLayout());

        JPanel westCenterPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.insets = new Insets(0, 0, 0, 0);

        Dimension buttonSize = new Dimension(42, 20);

        JLabel label = new JLabel("Grid");
        westCenterPanel.add(label, cons);
        gridSize.setName("GridSize");
        gridSize.setPreferredSize(buttonSize);
        // The listener is added after the model already holds its starting value, so building the
        // panel does not trigger updateGridSize.
        gridSize.addChangeListener(this);
        cons.gridy++;
        westCenterPanel.add(gridSize, cons);

        cons.gridy++;
        cons.insets = new Insets(5, 0, 0, 0);
        label = new JLabel("Hi Res");
        westCenterPanel.add(label, cons);
        cons.gridy++;
        cons.insets = new Insets(1, 0, 0, 0);
        hiRes.setPreferredSize(new Dimension(22, 18));
        hiRes.setOpaque(false);
        // Starts from SimulationSPLUtil's flag; updateGraphControls later overwrites it from
        // SimulationTimeUtil's flag.
        hiRes.setSelected(SimulationSPLUtil.hiRes);
        hiRes.setName("HiRes");
        hiRes.addActionListener(this);
        westCenterPanel.add(hiRes, cons);

        label = new JLabel("Max");
        cons.gridy++;
        cons.insets = new Insets(5, 0, 0, 0);
        westCenterPanel.add(label, cons);
        cons.insets = new Insets(0, 0, 0, 0);

        cons.gridy++;
        maxField.setPreferredSize(buttonSize);
        maxField.setName("ClampMaxVal");
        maxField.setHorizontalAlignment(JTextField.RIGHT);
        // Restores the clamp text whenever the panel is rebuilt. For example, a clampMaxVal of
        // 250.0 shows as "250.0", and an unset clamp shows blank.
        if (isClampMaxValSet) {
            maxField.setText("" + clampMaxVal);
        }
        else {
            maxField.setText("");
        }
        // Both Enter and focus loss commit the text, through the same clamp rules in
        // actionPerformed and focusLost.
        maxField.addActionListener(this);
        maxField.addFocusListener(this);
        westCenterPanel.add(maxField, cons);

        cons.gridy++;
        cons.insets = new Insets(5, 0, 0, 0);
        label = new JLabel("Range");
        westCenterPanel.add(label, cons);
        cons.gridy++;
        cons.insets = new Insets(0, 0, 0, 0);
        // The leading empty entry stands in the combo for any range that is not one of the listed
        // values.
        String[] ranges = { "", "10", "30", "60", "100", "200", "300", "400", "500", "600" };
        rangeBox = new JComboBox(ranges);
        int range = TimeBarGraphPanel.range;
        // TimeBarGraphPanel.range is shown only when it is a listed value; for example, 250
        // selects the empty entry. The selection is made before the item listener is attached, so
        // it does not rescale the graph.
        if (range == 10 || range == 30 || range == 60 || range == 100 || range == 200 || range == 300 || range == 400 || range == 500 || range == 600) {
            rangeBox.setSelectedItem("" + range);
        }
        else {
            rangeBox.setSelectedItem("");
        }
        rangeBox.setPreferredSize(buttonSize);
        rangeBox.setName("MaxTimeGraphVal");
        // Programmatic setSelectedItem calls made after this point also fire it, and one change
        // delivers both a DESELECTED and a SELECTED event to itemStateChanged.
        rangeBox.addItemListener(this);
        westCenterPanel.add(rangeBox, cons);

        westPanel.add(westCenterPanel, BorderLayout.WEST);
        return westPanel;
    }

    /**
     * Recolors and repaints the graph for the current static range, then syncs the combo to it. If
     * the combo's item actually changes, its item listener also calls updateParams and
     * rescaleTimeGraph.
     */
    public void refreshTimeBarGraph() {
        if (timeBarGraph != null) {
            int range = TimeBarGraphPanel.range;
            timeBarGraph.initTimeBarColor(range);
            timeBarGraph.repaint();
            if (range == 10 || range == 30 || range == 60 || range == 100 || range == 200 || range == 300 || range == 400 || range == 500 || range == 600) {
                if (rangeBox != null) {
                    rangeBox.setSelectedItem("" + range);
                }
            }
            else {
                if (rangeBox != null) {
                    rangeBox.setSelectedItem("");
                }
            }
        }
    }

    public void focusGained(FocusEvent e) {}

    /**
     * Commits text fields on focus loss by the same rules as the Enter path in actionPerformed, so
     * values take effect when the user tabs away. The source must be exactly JTextField by class
     * name; subclasses fall through.
     */
    public void focusLost(FocusEvent e) {
        Object obj = e.getSource();
        if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
            JTextField field = (JTextField) obj;
            if (field.getName().equalsIgnoreCase("LowDBRange")) {
                try {
                    // The trimmed text passes through Util.replaceCommaAndColon before parsing.
                    // Any failure resets the field to the current lowDBRange.
                    double val = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    if (val != lowDBRange) {
                        lowDBRange = val;
                    }
                }
                catch (Exception exc) {
                    field.setText("" + lowDBRange);
                }
            }
            else if (field.getName().equalsIgnoreCase("ClampMaxVal")) {
                try {
                    // Blank text clears an existing clamp and toggles it in SimulationTimeUtil.
                    // Blank text with no clamp set goes on to the parse below, which throws, and
                    // the catch writes the field blank again.
                    if (isClampMaxValSet && field.getText().trim().equalsIgnoreCase("")) {
                        isClampMaxValSet = false;
                        SimulationTimeUtil.toggleClampTimeMax();
                        if (timeBarGraph != null) {
                            timeBarGraph.repaint();
                        }
                    }
                    else {
                        // Unparsable text such as "abc" throws here, and the catch restores the
                        // previous clamp text or a blank.
                        double maxVal = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                        // The clamp is toggled and the graph repainted only when no clamp is set
                        // or the parsed value differs from clampMaxVal.
                        if (!isClampMaxValSet || maxVal != clampMaxVal) {
                            // Example: with no clamp set, committing 300 sets the flag, stores
                            // 300.0 and toggles once. Committing 300 again does nothing, while 350
                            // stores the new value and toggles again.
                            isClampMaxValSet = true;
                            clampMaxVal = maxVal;
                            SimulationTimeUtil.toggleClampTimeMax();
                            if (timeBarGraph != null) {
                                timeBarGraph.repaint();
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    if (isClampMaxValSet) {
                        field.setText("" + clampMaxVal);
                    }
                    else {
                        field.setText("");
                    }
                }
            }
        }
    }

    /**
     * Single entry point for action events from every control. It dispatches first on the source's
     * exact runtime class name and then on its component name, and names it does not know fall
     * through silently.
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
            JComboBox comboBox = (JComboBox) e.getSource();
            if (comboBox.getName().equalsIgnoreCase("dbDiff")) {
                String selectedItem = (String) comboBox.getSelectedItem();
                try {
                    // A parse failure is swallowed and dbDiff keeps its old value.
                    double val = Double.parseDouble(selectedItem);
                    dbDiff = val;
                }
                catch (Exception exc) {
                }
            }
        }
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
            JButton button = (JButton) e.getSource();
            if (button.getName().equalsIgnoreCase("PinBox")) {
                // The graph dialog is closed later on the event thread, after createPinGraph has
                // already run in this call.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        DesignPanelDisplay.closeGraphDialog(true);
                    }
                });
                MsgHandler.getHandler().createPinGraph();
            }
            else if (button.getName().equalsIgnoreCase("CancelClear")) {
                // When cancelTimeGraph returns true, the toggle is cleared with setSelected. That
                // fires no action event, so removeTimeGraph is not called on this path.
                if (SimulationTimeUtil.cancelTimeGraph()) {
                    timeGraph.setSelected(false);
                    isTimeSelected = false;
                }
                // Otherwise, if no time drawing is in progress and the toggle is still on, a
                // simulated click turns it off through the toggle branch below, which removes the
                // graph.
                if (!SimulationTimeUtil.drawingTime && timeGraph.isSelected()) {
                    timeGraph.doClick();
                }
            }
        } //end button handling
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
            JToggleButton button = (JToggleButton) obj;
            // Clicks take effect only while no SPL, directivity, time or delta-time drawing is in
            // progress. Otherwise the else branch puts the toggle back to match isTimeSelected.
            if (!SimulationSPLUtil.drawing3dSPL && !SimulationDIRUtil.drawingDIR && !SimulationTimeUtil.drawingTime && !SimulationDeltaTimeUtil.drawingDeltaTime) {
                // isTimeSelected blocks a second start while this panel's graph is already
                // requested.
                if (button.isSelected() && !isTimeSelected) {
                	
                    // Switching off the directivity and SPL graphs first, through simulated
                    // clicks, leaves the time graph as the only one requested.
                    if (DesignDIRPanel.directivity.isSelected()) {
                        DesignDIRPanel.directivity.doClick();
                    }
                    if (DesignSPLPanel.spl.isSelected()) {
                        DesignSPLPanel.spl.doClick();
                    }
                    boolean noCabinetActivated = false;
                    // Counts activated cabinets across all groups; only whether the count is zero
                    // matters below.
                    int nActivated = 0;

                    Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        CabinetGroup group = (CabinetGroup) entry.getValue();
                        for (Cabinet cabinet : group.getCabinetList()) {

                            if (cabinet.isActivated()) {
                                nActivated += 1;
                            }
                        }
                    }

                    // Surfaces are checked only when some cabinet is active: first any activated
                    // stage, then any activated floor surface, stopping at the first hit. The flag
                    // stays true when both maps are empty.
                    boolean noSurfaceActivated = true;
                    if (nActivated == 0) {
                        noCabinetActivated = true;
                    }
                    else {
                        it = DesignRoomStagePanel.stageMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry entry = (Map.Entry) it.next();
                            Stage stage = (Stage) entry.getValue();
                            if (stage.isActivated()) {
                                noSurfaceActivated = false;
                                break;
                            }
                        }

                        if (noSurfaceActivated) {
                            it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                Floor floor = (Floor) entry.getValue();
                                for (Surface surface : floor.getSurfaceList()) {
                                    if (surface.isActivated()) {
                                        noSurfaceActivated = false;
                                        // This break leaves only the surface loop; the check after
                                        // it exits the floor loop.
                                        break;
                                    }
                                }
                                if (!noSurfaceActivated) {
                                    break;
                                }
                            }
                        }

                    }
                    
                    // Each failure path clears the toggle and the flag, closes the graph dialog
                    // later on the event thread and shows a modal message. With no active cabinet,
                    // both flags are true and this message wins.
                    if (noCabinetActivated) {
                        timeGraph.setSelected(false);
                        isTimeSelected = false;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                DesignPanelDisplay.closeGraphDialog(true);
                            }
                        });
                        JOptionPane.showMessageDialog(Main.frame, "No cabinet is activated.");
                        
                    }
                    else if (noSurfaceActivated) {
                        timeGraph.setSelected(false);
                        isTimeSelected = false;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                DesignPanelDisplay.closeGraphDialog(true);
                            }
                        });
                        JOptionPane.showMessageDialog(Main.frame, "No surface is activated.");
                    }
                    else {
                        // The flag becomes true only after drawTimeGraph has been requested from
                        // the design canvas.
                        MsgHandler.getHandler().getDesignCanvas().drawTimeGraph();
                        isTimeSelected = true;
                    }
                }
                else if (!button.isSelected()) {
                    // Deselecting removes the graph from the canvas and clears the flag.
                    MsgHandler.getHandler().getDesignCanvas().removeTimeGraph();
                    isTimeSelected = false;
                }
            }
            else {
                if (isTimeSelected) {
                	button.setSelected(true);
                }
                else {
                	button.setSelected(false);
                }
            } // end button handling
        }
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
            JCheckBox box = (JCheckBox) obj;
            if (box.getName().equalsIgnoreCase("HiRes")) {
                // The wait cursor covers the synchronous updateHiRes call.
                box.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                SimulationTimeUtil.updateHiRes(box.isSelected());
                box.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
            // Same commit rules as focusLost, triggered here by Enter.
            JTextField field = (JTextField) obj;
            if (field.getName().equalsIgnoreCase("LowDBRange")) {
                try {
                    double val = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    if (val != lowDBRange) {
                        lowDBRange = val;
                    }
                }
                catch (Exception exc) {
                    field.setText("" + lowDBRange);
                }
            }
            else if (field.getName().equalsIgnoreCase("ClampMaxVal")) {
                try {
                    if (isClampMaxValSet && field.getText().trim().equalsIgnoreCase("")) {
                        isClampMaxValSet = false;
                        SimulationTimeUtil.toggleClampTimeMax();
                        if (timeBarGraph != null) {
                            timeBarGraph.repaint();
                        }
                    }
                    else {
                        double maxVal = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                        if (!isClampMaxValSet || maxVal != clampMaxVal) {
                            isClampMaxValSet = true;
                            clampMaxVal = maxVal;
                            SimulationTimeUtil.toggleClampTimeMax();
                            if (timeBarGraph != null) {
                                timeBarGraph.repaint();
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    if (isClampMaxValSet) {
                        field.setText("" + clampMaxVal);
                    }
                    else {
                        field.setText("");
                    }
                }
            }
        }
    }

    /**
     * Lets users type a decimal with the separator their editor's locale does not use. For
     * example, with a comma locale, text "1.5" is passed through Util.replaceCommaAndColon, parsed
     * and set on the model, and the model's number then goes to updateGridSize.
     */
    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        if (spinner.getName().equalsIgnoreCase("GridSize")) {
            spinner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
                JComponent editor = spinner.getEditor();
                boolean isCommaDecimalSeparator = false;
                try {
                    // A failure while reading the locale or casting the format leaves a dot
                    // assumed as the separator.
                    Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
                    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
                    if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
                        isCommaDecimalSeparator = true;
                    }
                }
                catch (Exception ex) {
                }
                String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
                if (isCommaDecimalSeparator) {
                    if (str.contains(":") || str.contains(".")) {
                        try {
                            str = Util.replaceCommaAndColon(str);
                            Double newValue = new Double(str);
                            // Detaching the listener stops setValue from re-entering this method,
                            // so the single updateGridSize call below covers the new value.
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        }
                        catch (Exception ex) {
                        }
                    }
                }
                else {
                    if (str.contains(":") || str.contains(",")) {
                        try {
                            str = Util.replaceCommaAndColon(str);
                            Double newValue = new Double(str);
                            spinner.removeChangeListener(this);
                            model.setValue(newValue);
                            spinner.addChangeListener(this);
                        }
                        catch (Exception ex) {
                        }
                    }
                }
                // The cast holds because the model was built from Double values and is only set
                // with them. Any exception here skips updateGridSize, but the cursor is still
                // reset afterwards.
                Double spinnerVal = (Double) model.getNumber();
                double val = spinnerVal;
                SimulationTimeUtil.updateGridSize(val);
            }
            catch (Exception ex) {
            }
            spinner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Runs for both the deselected and the selected event of one change, and each time passes the
     * combo's current item, possibly the empty string, to updateParams before rescaling.
     */
    public void itemStateChanged(ItemEvent e) {
        JComboBox comboBox = (JComboBox) e.getSource();
        if (comboBox.getName().equalsIgnoreCase("MaxTimeGraphVal")) {
            String timeRange = comboBox.getSelectedItem().toString().trim();
            timeBarGraph.updateParams(timeRange);
            SimulationTimeUtil.rescaleTimeGraph();
        }
    }

    /**
     * Rebuilds the table only when the Time window is the current one; otherwise the table keeps
     * its previous groups.
     */
    public void dataLoaded() {
        if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Time")) {
            refresh();
        }
    }

    /**
     * Clears the model and hands it a fresh list built from cabinetGroupMap, then pulls grid size
     * and Hi Res back from SimulationTimeUtil so the controls match the loaded data.
     */
    public void refresh() {
        CabinetTreeTableModel cabinetTableModel = (CabinetTreeTableModel) cabinetTable.getTreeTableModel();

        cabinetTableModel.clearGroupList();
        List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            CabinetGroup group = (CabinetGroup) entry.getValue();

            groupList.add(group);
        }
        cabinetTableModel.setGroupList(groupList);
        SwingUtilities.updateComponentTreeUI(cabinetTable);
        updateGraphControls();
    }

    /**
     * The spinner listener is detached during setValue, so loading data does not call
     * updateGridSize. hiRes.setSelected fires no action event, so updateHiRes is not called
     * either.
     */
    public void updateGraphControls() {
        double gridSizeVal = SimulationTimeUtil.gridSize;
        boolean hiResVal = SimulationTimeUtil.hiRes;
        try {
            gridSize.removeChangeListener(this);
            gridSize.setValue(gridSizeVal);
            gridSize.addChangeListener(this);
            hiRes.setSelected(hiResVal);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Turns a table row selection into a MsgHandler selection change, deferred to the event
     * thread, with byPassRefreshSelection raised around the call so refreshCabinetTableSelection
     * skips the echo.
     */
    class TreeSelectionHandler implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            // Reads the table's selected row rather than the event's paths; -1 means nothing is
            // selected and nothing is sent.
            int row = cabinetTable.getSelectedRow();
            if (row != -1) {
                TreePath path = cabinetTable.getPathForRow(row);
                if (path != null) {
                    Object o = path.getLastPathComponent();
                    if (o != null && o instanceof DefaultMutableTreeNode) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
                        Object nodeInfo = node.getUserObject();
                        if (nodeInfo != null && nodeInfo instanceof Cabinet) {
                            Cabinet cabinet = (Cabinet) nodeInfo;
                            Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                            final String cabinetName = cabinet.getName();
                            final String groupName = cabinet.getGroupName();
                            // A cabinet is forwarded only when it differs by name or group from
                            // the current selection. A row chosen by refreshCabinetTableSelection
                            // therefore is not sent straight back.
                            if (selectedCabinet == null || !selectedCabinet.getName().equals(cabinetName) || !selectedCabinet.getGroupName().equals(groupName)) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        byPassRefreshSelection = true;
                                        MsgHandler.getHandler().changeCabinetSelection(cabinetName, groupName);
                                        byPassRefreshSelection = false;
                                    }
                                });
                            }

                        }
                        else if (nodeInfo != null && nodeInfo instanceof CabinetGroup) {
                            // Group rows are forwarded without comparing against the current
                            // selection, with an empty string as the cabinet name.
                            final CabinetGroup group = (CabinetGroup) nodeInfo;
                            final String groupName = group.getName();
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    byPassRefreshSelection = true;
                                    MsgHandler.getHandler().changeCabinetSelection("", groupName);
                                    byPassRefreshSelection = false;
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
