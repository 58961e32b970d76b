/*
 * Swing panel that runs a delta-time graph between two activated cabinets and edits that graph's
 * settings. It shows a tree table of cabinet groups taken from
 * DesignCabinetConfigPanel.cabinetGroupMap, a start toggle, a cancel/clear button, a dB difference
 * selector, and a column of graph controls: grid spinner, hi-res box, max clamp field and range
 * box. One instance is the change, action, item and focus listener for all of these, and it picks
 * the handler from the source's class name and component name. Most settings are static and shared
 * with the simulation code. Table selection and the config panel's cabinet selection stay in step
 * in both directions, and byPassRefreshSelection stops the two from echoing each other.
 */
package shooter.view;

import java.awt.BorderLayout;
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

public class DesignDeltaTimePanel extends JPanel implements ClearAllDataListener,
		ChangeListener, ActionListener, ItemListener,
		ReadDataListener, FocusListener {
	
	/**
	 * Built by getTablePanel, which the constructor calls. clearAllData checks it for null, but
	 * refresh and refreshCabinetTableSelection expect it to be set.
	 */
	JXTreeTable cabinetTable;

	public TreeSelectionHandler treeSelectionHandler = new TreeSelectionHandler();

	/**
	 * Set true only inside the runnables queued by TreeSelectionHandler, around
	 * changeCabinetSelection. While it is set, refreshCabinetTableSelection does nothing, so a
	 * selection that came from this table is not pushed back into it.
	 */
	public static boolean byPassRefreshSelection = false;

	/**
	 * Static, so every panel shares this one toggle, and each new panel adds itself again as its
	 * action listener in getButtonPanel.
	 */
	public static JToggleButton deltaTimeGraph = new JToggleButton(Icons.drawIcon);

	public static JButton cancelClearButton = new JButton(Icons.drawCancelIcon);

	/**
	 * True while this panel has a delta-time graph drawn. When another simulation is busy,
	 * actionPerformed uses it to put the toggle back to its previous state after a click.
	 */
	private boolean isDeltaTimeSelected = false;
		
	public JPanel deltaTimeBarGraphPanel;
	
	public DeltaTimeBarGraphPanel deltaTimeBarGraph;
	
	JPanel titleLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
		
	/**
	 * Range 0.5 to 5.0 in steps of 0.1, starting from SimulationDeltaTimeUtil.gridSize.
	 * SpinnerNumberModel rejects a start value outside its bounds, so gridSize must lie in that
	 * range when the panel is built.
	 */
	public SpinnerModel gridModel = new SpinnerNumberModel(new Double(SimulationDeltaTimeUtil.gridSize),
			   new Double(0.5), new Double(5.0), new Double(0.1));
		   
	public JSpinner gridSize = new JSpinner(gridModel);
	
	public JCheckBox hiRes = new JCheckBox();

	/**
	 * clampMaxVal holds a value only while this flag is true. The flag becomes true only when the
	 * max field commits a number of at least 10.
	 */
	public static boolean isClampMaxValSet = false;
	
	public static double clampMaxVal;

	public static JTextField maxField = new JTextField();
	
	/**
	 * Created in getWestPanel. refreshDeltaTimeBarGraph checks it for null.
	 */
	JComboBox rangeBox;
	
	public JComboBox dbDiffField;
	
	/**
	 * Only 6 or 10 can be chosen in dbDiffField. Any other starting value leaves the combo on its
	 * first item, "6".
	 */
	public static double dbDiff = 6.0;
	
	JTextField lowDBRangeField;
	
	/**
	 * Replaced by the parsed text of a field named LowDBRange when that field commits. Text that
	 * cannot be parsed puts this value back into the field.
	 */
	public static double lowDBRange = 20.0;
	
	public DesignDeltaTimePanel() {
	
		setOpaque(false);
		
		setLayout(new BorderLayout());
		
		// Builds deltaTimeBarGraph, rangeBox and the control column. The listeners use these, so
		// this must run first. The finished panel is kept in deltaTimeBarGraphPanel and is not
		// added to this panel.
		createDeltaTimeBarGraphPanel();
		
		// Called to size and wire the shared toggle and cancel buttons. The returned panel is not
		// used here.
		getButtonPanel();
		
		add(getNorthPanel(), BorderLayout.NORTH);
		
		add(new JScrollPane(getTablePanel()), BorderLayout.CENTER);
			
		// After this, MsgHandler calls clearAllData and dataLoaded on this panel.
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addReadDataListener(this);
	}
	
	public JPanel getButtonPanel() {
				
	    JPanel panel = new JPanel(new GridBagLayout());
	    
	    panel.setOpaque(false);
	    	    
	    GridBagConstraints cons = new GridBagConstraints();
	    
	    cons.gridx=0;
	    cons.gridy=0;
	    cons.insets = new Insets(5, 2, 2, 0);
	    	    
	    deltaTimeGraph.setPreferredSize(new Dimension(23,21));
	    deltaTimeGraph.setToolTipText("Start");
	    deltaTimeGraph.addActionListener(this);	    	    	    
	    panel.add(deltaTimeGraph, cons);
	    
	    cons.gridx++;	    
	    // The listeners choose a handler by component name, so each setName string must match the
	    // name tested in actionPerformed, stateChanged, itemStateChanged or focusLost.
	    cancelClearButton.setName("CancelClear");
	    cancelClearButton.setToolTipText("Cancel / Clear");
	    cancelClearButton.setPreferredSize(new Dimension(23, 21));
	    cancelClearButton.addActionListener(this);
	    panel.add(cancelClearButton, cons);
	    
	    return panel;
	}
	
	public JPanel getTablePanel() {
		// Copies the group map's values in the map's iteration order. refresh repeats this same
		// copy when data changes.
		List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
               Map.Entry entry = (Map.Entry) it.next();
               CabinetGroup group = (CabinetGroup) entry.getValue();
               groupList.add(group);
        }
		CabinetTreeTableModel cabinetTreeTableModel = new CabinetTreeTableModel(groupList);
        cabinetTable = new JXTreeTable(cabinetTreeTableModel);
        
        cabinetTable.setOpaque(false);
        cabinetTable.setRootVisible(false);
        cabinetTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
        // With auto-create off, a model change keeps the renderers and editors set below instead
        // of rebuilding the columns. The model must have at least five columns for indices 1 to 4.
        cabinetTable.setAutoCreateColumnsFromModel(false);
        // Gives the model a back-reference to the table it feeds.
        cabinetTreeTableModel.setTable(cabinetTable);
        
        cabinetTable.getColumnModel().getColumn(1).setCellRenderer(new ActivateCabCellRenderer());
        cabinetTable.getColumnModel().getColumn(1).setCellEditor(new ActivateCabCellEditor());
        	        
        cabinetTable.getColumnModel().getColumn(2).setCellRenderer(new CabinetMainDelayCellRenderer());
        cabinetTable.getColumnModel().getColumn(2).setCellEditor(new CabinetMainDelayCellEditor());        

        cabinetTable.getColumnModel().getColumn(3).setCellRenderer(new GainCellRenderer());
        cabinetTable.getColumnModel().getColumn(3).setCellEditor(new GainCellEditor());
        
        cabinetTable.getColumnModel().getColumn(4).setCellRenderer(new PolarityCellRenderer());
        cabinetTable.getColumnModel().getColumn(4).setCellEditor(new PolarityCellEditor());
        
        // The tree (name) cells use NameCellRenderer. The other columns use the custom renderer
        // and editor pairs above.
        cabinetTable.setTreeCellRenderer(new NameCellRenderer());
        
        JScrollPane cabinetTableSP = new JScrollPane(cabinetTable);
        
        cabinetTable.setBackground(UIManager.getColor("Panel.background"));
        cabinetTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));
	               
        // The shared handler forwards clicks on the table to MsgHandler.changeCabinetSelection.
        cabinetTable.addTreeSelectionListener(treeSelectionHandler);

        Font titleFont = new Font("Helvatica", Font.BOLD, 12);
        JLabel label = new JLabel("CABINET");
        label.setFont(titleFont);        		
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,0));
		titlePanel.add(label);
        
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.setOpaque(true);
        tablePanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        
        tablePanel.add(titlePanel, BorderLayout.NORTH);
        tablePanel.add(cabinetTableSP, BorderLayout.CENTER);
        
        return tablePanel;
        
	}
	
    /**
     * Mirrors the config panel's selected cabinet into the table by expanding its path and
     * selecting it. getTreeNode returns null for a cabinet the model does not hold, and then
     * nothing changes. With no cabinet selected, only a deferred UI refresh is queued.
     */
    public void refreshCabinetTableSelection() {
    	CabinetTreeTableModel cabinetTableModel = (CabinetTreeTableModel) cabinetTable.getTreeTableModel();
        		 
		if (!byPassRefreshSelection) {
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			if (selectedCabinet != null) {
			    DefaultMutableTreeNode treeNode = cabinetTableModel.getTreeNode(selectedCabinet);
			    if (treeNode != null) {
			    	// Selecting the path fires TreeSelectionHandler. The handler returns early
			    	// because the clicked cabinet equals the selected one, so no new selection
			    	// change is sent.
			    	TreePath path = new TreePath(treeNode.getPath());
			    	cabinetTable.expandPath(path);
			    	cabinetTable.getTreeSelectionModel().setSelectionPath(path);
			    }
			}
			else {
		        SwingUtilities.invokeLater(new Runnable() {
		            public void run () {
		                SwingUtilities.updateComponentTreeUI(cabinetTable);            
		            }
		        });								
			}
		}
    }
	
	/*
	 * Get the panel with the dB difference selector
	 */
	 public JPanel getNorthPanel() {
	    JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));	    
	    centerPanel.setOpaque(false);	    
	    JPanel inputPanel = new JPanel(new GridBagLayout());
	    inputPanel.setOpaque(false);	    
	    GridBagConstraints cons = new GridBagConstraints();
	    
	    cons.gridx=0;
	    cons.gridy=0;
	    cons.gridwidth = 1;
	    cons.anchor = GridBagConstraints.WEST;
	    cons.insets = new Insets(2, 5, 5, 0);
	    cons.gridwidth = 1;
	    	    
	    JLabel label = new JLabel("dB Diff:");
	    inputPanel.add(label, cons);
	    
	    cons.gridx++;
	    
	    String diffVals[] = { "6", "10" };
	    dbDiffField = new JComboBox(diffVals);
	    dbDiffField.setName("dbDiff");
	    dbDiffField.setPreferredSize(new Dimension(80,23));
	    // The listener is attached before the selection is set. When dbDiff is 10, choosing "10"
	    // fires actionPerformed, which parses it back into the same value.
	    dbDiffField.addActionListener(this);
	    dbDiffField.setOpaque(false);
	    // Exact double comparison works because dbDiff is only ever parsed from "6" or "10", or
	    // left at its default of 6.0.
	    if (dbDiff == 10.0)
	       dbDiffField.setSelectedItem("10");
	    else if (dbDiff == 6.0)
	       dbDiffField.setSelectedItem("6");
	    inputPanel.add(dbDiffField, cons);
	    
	    cons.gridx=0;
	    cons.gridy++;
	    cons.gridwidth = GridBagConstraints.REMAINDER;
	    label = new JLabel("Activate 2 Cabinets");
	    inputPanel.add(label, cons);
	    centerPanel.add(inputPanel);
	    
	    return centerPanel;
	  }
	
    /**
     * Empties the table model, turns off the graph and forgets the max clamp. doClick flips the
     * toggle to unselected and runs actionPerformed. If no simulation is drawing, that branch
     * calls removeDeltaTimeGraph.
     */
    public void clearAllData() {
    	if (cabinetTable != null) {
	        CabinetTreeTableModel tableModel = (CabinetTreeTableModel) cabinetTable.getTreeTableModel();
    		tableModel.clearGroupList();
    		SwingUtilities.updateComponentTreeUI(cabinetTable);
    	}
    	
        if (deltaTimeGraph.isSelected()) {
        	deltaTimeGraph.doClick();
        }
        
     	isClampMaxValSet = false;
		maxField.setText("");
	
    }

	/*
	 * Refresh the table if the delta time window is the current one.
	 */
	public void dataLoaded() {
		// Compared without regard to case, so "deltatime" matches too. Data loaded while another
		// window is showing is picked up by a later refresh call.
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DeltaTime")) {
			refresh();
		}
	}

	/**
	 * Recolours and repaints the graph for the current static range, then shows that range in the
	 * combo. For example, range 200 selects "200", while 150 is not a listed value and selects the
	 * blank entry.
	 */
	public void refreshDeltaTimeBarGraph() {
		 int range;
		 
		 if (deltaTimeBarGraph != null) {
			 range = DeltaTimeBarGraphPanel.range;
			 deltaTimeBarGraph.initTimeBarColor(range);
			 deltaTimeBarGraph.repaint();
			 if (range == 10 || range == 30 || range == 60 || range == 100 || range == 200 || 
					 range == 300 || range == 400 || range == 500 || range == 600) {
			     // The item listener stays attached here. A change of selection therefore runs
			     // itemStateChanged, which clears the max clamp and rescales the graph.
			     if (rangeBox != null)
				    rangeBox.setSelectedItem("" + range);
			 }
			 else {
				if (rangeBox != null)
				    rangeBox.setSelectedItem("");
			}
		}
	}

	public void refresh() {
    	CabinetTreeTableModel cabinetTableModel = (CabinetTreeTableModel) cabinetTable.getTreeTableModel();
    	// Clears the model first, then fills it with a fresh snapshot of every group in the map.
    	// Groups removed from the map disappear this way.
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
        
        // Brings the grid spinner and hi-res box in line with SimulationDeltaTimeUtil after a
        // load.
        updateGraphControls();
	}
	
	public void updateGraphControls() {
			double gridSize = SimulationDeltaTimeUtil.gridSize;
			boolean hiRes = SimulationDeltaTimeUtil.hiRes;

			try {
				// The change listener is removed so that setting the value in code does not reach
				// stateChanged and call updateGridSize. setSelected on the check box fires no
				// ActionEvent, so updateHiRes is not called either.
				this.gridSize.removeChangeListener(this);
				this.gridSize.setValue(new Double(gridSize));
				this.gridSize.addChangeListener(this);
				this.hiRes.setSelected(hiRes);
			}
			catch (Exception ex) {}
	}
	
	public void createDeltaTimeBarGraphPanel() {
        
	    deltaTimeBarGraphPanel = new JPanel(new BorderLayout());
	    deltaTimeBarGraphPanel.setOpaque(false);
	    
	    JPanel titlePanel = new JPanel(new BorderLayout());
	    // titleLeftPanel is the slot addPinBox fills with the pin button, to the left of the
	    // title.
	    titlePanel.add(titleLeftPanel, BorderLayout.WEST);
	    
		String title = "\u0394 Time (ms)";

		JLabel titleLabel = new JLabel(title);
		
		JPanel titleLabelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
		titleLabelPanel.add(titleLabel);
		
	    titlePanel.add(titleLabelPanel, BorderLayout.CENTER);
	    	    	    
	    deltaTimeBarGraphPanel.add(titlePanel, BorderLayout.NORTH);
	    	    
	    deltaTimeBarGraph = new DeltaTimeBarGraphPanel();
	    deltaTimeBarGraphPanel.add(deltaTimeBarGraph, BorderLayout.CENTER);
	    
	    // The grid, hi-res, max and range controls sit west of the bar graph.
	    deltaTimeBarGraphPanel.add(getWestPanel(), BorderLayout.WEST);
	    
	 }
		
	public JPanel getWestPanel() {
		int range;
		
		JPanel westPanel = new JPanel(new BorderLayout());
		
		JPanel westCenterPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx=0;
		cons.gridy=0;
		cons.insets = new Insets(0, 0, 0, 0);

		// The spinner, max field and range box share one preferred size.
		Dimension buttonSize = new Dimension(42, 20);

		JLabel label = new JLabel("Grid");
		westCenterPanel.add(label, cons);
		gridSize.setName("GridSize");
		gridSize.setPreferredSize(buttonSize);
		gridSize.addChangeListener(this);
		// Each gridy increment puts the next control on a new row, which builds a single vertical
		// column.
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
		hiRes.setSelected(SimulationDeltaTimeUtil.hiRes);
		hiRes.setName("HiRes");
		hiRes.addActionListener(this);		
		westCenterPanel.add(hiRes, cons);
		
		label = new JLabel("Max");
		cons.gridy++;
		cons.insets = new Insets(5, 0, 0, 0);
		westCenterPanel.add(label, cons);
		cons.insets = new Insets(0, 0, 0, 0);
		label = new JLabel("(>=10)");
		cons.gridy++;		
		westCenterPanel.add(label, cons);

		cons.gridy++;
		maxField.setPreferredSize(buttonSize);
		maxField.setName("ClampMaxVal");
		maxField.setHorizontalAlignment(JTextField.RIGHT);
		// maxField is static, so a rebuilt column shows the clamp that is already in force.
		if (isClampMaxValSet)
			maxField.setText("" + clampMaxVal);
		else
			maxField.setText("");
		// Enter and loss of focus both commit the field through the same clamp rules.
		maxField.addActionListener(this);
		maxField.addFocusListener(this);
		westCenterPanel.add(maxField, cons);

		cons.gridy++;
		cons.insets = new Insets(5, 0, 0, 0);
		label = new JLabel("Range");
		westCenterPanel.add(label, cons);
		
		cons.gridy++;
		cons.insets = new Insets(0, 0, 0, 0);
	    String ranges[] = { "", "10", "30", "60", "100", "200", "300", "400", "500", "600" };
	    rangeBox = new JComboBox(ranges);
	    // The same mapping as refreshDeltaTimeBarGraph: a listed range selects its entry and any
	    // other range selects the blank entry.
	    range = DeltaTimeBarGraphPanel.range;
	    if (range == 10 || range == 30 || range == 60 || range == 100 || range == 200 || 
				 range == 300 || range == 400 || range == 500 || range == 600)
		    rangeBox.setSelectedItem("" + range);
	    else
		    rangeBox.setSelectedItem("");

	    rangeBox.setPreferredSize(buttonSize);
	    rangeBox.setName("MaxTimeGraphVal");
	    // The listener is added after the first selection, so building the panel does not run
	    // itemStateChanged.
	    rangeBox.addItemListener(this);
	    westCenterPanel.add(rangeBox, cons);
		
		westPanel.add(westCenterPanel, BorderLayout.WEST);

		return westPanel;

	}

    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        // Only the spinner named GridSize is handled. The wait cursor stays until updateGridSize
        // returns.
        if (spinner.getName().equalsIgnoreCase("GridSize")) {

   		   spinner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        	try {
	        	SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
	    	    JComponent editor = spinner.getEditor();
			    
			    boolean isCommaDecimalSeparator = false;
			    try {
				    // Finds the decimal separator of the editor's locale. If the locale lookup or
				    // the DecimalFormat cast fails, the comma flag stays false.
				    Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
				    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
				    if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',')
				    	isCommaDecimalSeparator = true;
			    }
			    catch (Exception ex) {}
			    
			    String str = ((JSpinner.DefaultEditor)editor).getTextField().getText();
			    
			    // The Double constructor only reads '.' as a decimal point. Text holding a
			    // separator this locale does not format with is passed through
			    // Util.replaceCommaAndColon, parsed and written back into the model. In a comma
			    // locale that means ':' or '.'; otherwise ':' or ','.
			    if (isCommaDecimalSeparator) {
			    	if (str.contains(":") || str.contains(".")) {
			    		try {
			    			str = Util.replaceCommaAndColon(str);
				    		Double newValue = new Double(str);
				            // The listener is detached while the model is set, so this handler
				            // does not run again for its own update.
				            spinner.removeChangeListener(this);
				    		model.setValue(newValue);
				            spinner.addChangeListener(this);
			    		}
				    	catch (Exception ex) {
				    	}				    			    		
			    	}
			    } else {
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
			    
				// If the rewrite could not be parsed, the model keeps its last valid value, and
				// that value is the one passed on.
				Double spinnerVal = (Double)model.getNumber();
				double val = spinnerVal.doubleValue();
				SimulationDeltaTimeUtil.updateGridSize(val);
        	}
        	catch (Exception ex) {}

        	spinner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	
        }
    }
	
	public void addPinBox() {
		
		// Adds the button only when the slot is empty, so repeated calls leave a single pin
		// button.
		if (titleLeftPanel.getComponentCount() == 0) {
			JButton pinBox;
			
			pinBox = new JButton(Icons.pinIcon);
			pinBox.setPreferredSize(new Dimension(35, 18));
			pinBox.setName("PinBox");
			pinBox.addActionListener(this);
			titleLeftPanel.add(pinBox);
			SwingUtilities.updateComponentTreeUI(titleLeftPanel);
		}
	}
	
	public void removePinBox() {
		
		titleLeftPanel.removeAll();
		
	}

	public void itemStateChanged(ItemEvent e) {
		
	    JComboBox comboBox = (JComboBox) e.getSource();

	    // A range choice and a max clamp cannot both be active. Picking a range clears the clamp,
	    // just as committing a clamp blanks the range box. A JComboBox selection change sends both
	    // a DESELECTED and a SELECTED event, and this body runs for each one.
	    if (comboBox.getName().equalsIgnoreCase("MaxTimeGraphVal")) {
	    	isClampMaxValSet = false;
	    	maxField.setText("");
	    	
	    	String timeRange = comboBox.getSelectedItem().toString().trim();	    	
	    	deltaTimeBarGraph.updateParams(timeRange);
	    	SimulationDeltaTimeUtil.rescaleDeltaTimeGraph();
	    }
	}

	public void focusGained(FocusEvent e) {
		
	}

	public void focusLost(FocusEvent e) {
		
	    Object obj = e.getSource();
	    
	    // The class name is matched exactly, so subclasses of JTextField do not reach these
	    // branches.
	    if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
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
		    		// Emptying the field while a clamp is set removes the clamp. Empty text with
		    		// no clamp set fails to parse, and the catch puts the blank text back.
		    		if (isClampMaxValSet && field.getText().trim().equalsIgnoreCase("")) {
		    			isClampMaxValSet = false;
						// The item listener is detached so that blanking the range box does not
						// run itemStateChanged, which would undo the clamp change.
						rangeBox.removeItemListener(this);
		    			rangeBox.setSelectedItem("");
						rangeBox.addItemListener(this);
				    	deltaTimeBarGraph.updateParams("");
		    			SimulationDeltaTimeUtil.toggleClampDeltaTimeMax();
		    			if (deltaTimeBarGraph != null) {
		    				deltaTimeBarGraph.repaint();
		    			}
		    		}
		    		else {
					    double maxVal = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
					    // A value equal to the clamp already set changes nothing. Values below 10
					    // are refused to match the "(>=10)" label, and the field shows the
					    // previous state again.
					    if (!isClampMaxValSet || maxVal != clampMaxVal) {
					    	// Rejected values leave the clamp as it was. For example, with clamp
					    	// 25 set, typing 5 shows "25.0" again, while typing 40 sets the clamp
					    	// to 40 and toggles the graph's clamp.
					    	if (maxVal < 10) {
							    if (isClampMaxValSet)
							    	field.setText("" + clampMaxVal);
							    else
							    	field.setText("");
					    	}
					    	else {
					    		// The flag and value are set before the graph is rescaled, since
					    		// toggleClampDeltaTimeMax runs right after with the new state.
					    		isClampMaxValSet = true;
					    		clampMaxVal = maxVal;
								rangeBox.removeItemListener(this);
					    		rangeBox.setSelectedItem("");
								rangeBox.addItemListener(this);
						    	deltaTimeBarGraph.updateParams("");
					    		SimulationDeltaTimeUtil.toggleClampDeltaTimeMax();
				    			if (deltaTimeBarGraph != null) {
				    				deltaTimeBarGraph.repaint();
				    			}
					    	}
					    }
		    		}
			    }
			    catch (Exception ex) {
			    	if (isClampMaxValSet)
			    		field.setText("" + clampMaxVal);
			    	else
			    		field.setText("");
			    }			    	
		    }
		}
	}
 	
    // implements java.awt.event.ActionListener
    public void actionPerformed (final ActionEvent e) {
    	
        Object obj = e.getSource();
        
        // Handlers are chosen by the source's exact class name and then by component name, as in
        // focusLost.
        if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
        	JComboBox comboBox = (JComboBox) e.getSource();
        	if (comboBox.getName().equalsIgnoreCase("dbDiff")) {
                String selectedItem = (String)comboBox.getSelectedItem();
                try {
                	// The combo only holds "6" and "10", so this yields 6.0 or 10.0.
                	double val = Double.parseDouble(selectedItem);
                	dbDiff = val;
                }
                catch (Exception exc) {}
        	}
        }

        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
    	
           JButton button = (JButton) e.getSource();
       	   if (button.getName().equalsIgnoreCase("PinBox")) {
       		   // closeGraphDialog is queued to run later, so createPinGraph below runs before the
       		   // dialog closes.
       		   SwingUtilities.invokeLater(new Runnable() {
       			   public void run () {
        		    DesignPanelDisplay.closeGraphDialog(true);
       			   }
       		   });
        	   MsgHandler.getHandler().createPinGraph();
       	   } else if (button.getName().equalsIgnoreCase("CancelClear")) {
       		   // A successful cancel turns the toggle off. If nothing is drawing and the toggle is
       		   // still on, doClick turns it off through the toggle branch, which removes the
       		   // graph.
       		   if (SimulationDeltaTimeUtil.cancelDeltaTimeGraph()) {
       			   deltaTimeGraph.setSelected(false);
       			   isDeltaTimeSelected = false;
       		   }
       		   if (!SimulationDeltaTimeUtil.drawingDeltaTime && deltaTimeGraph.isSelected()) {
       			   deltaTimeGraph.doClick();
       		   }
		   }
        }
    	
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
        	                    	
         	final JToggleButton button = (JToggleButton)obj;
            // The click has already flipped the toggle. While any SPL, directivity, time or
            // delta-time drawing is running, the else branch puts it back to match
            // isDeltaTimeSelected.
            if (!SimulationSPLUtil.drawing3dSPL && !SimulationDIRUtil.drawingDIR &&
    				!SimulationTimeUtil.drawingTime && !SimulationDeltaTimeUtil.drawingDeltaTime) {
            	
            	if (button.isSelected() && !isDeltaTimeSelected) {
            		
            		// Only one of the directivity, SPL and delta-time graphs is active at a time.
            		// doClick turns the other toggles off through their own handlers.
            		if (DesignDIRPanel.directivity.isSelected()) {
            			DesignDIRPanel.directivity.doClick();
            		}
            		if (DesignSPLPanel.spl.isSelected()) {
            			DesignSPLPanel.spl.doClick();
            		}

            		// Counts activated cabinets across every group. For example, 3 activated
            		// cabinets turn the toggle off, close the graph dialog and show the message;
            		// exactly 2 draw the graph.
            		int nActivated = 0;
            		
                    Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
                    while (it.hasNext()) {
                           Map.Entry entry = (Map.Entry) it.next();
                           CabinetGroup group = (CabinetGroup) entry.getValue();
                           for (Cabinet cabinet : group.getCabinetList()) {
                        	   if (cabinet.isActivated())
                        		   nActivated++;
                           }
                    }
                    if (nActivated != 2) {
                    	deltaTimeGraph.setSelected(false);
                    	isDeltaTimeSelected = false;
                    	SwingUtilities.invokeLater(new Runnable() {
                   			public void run () {
                   				 DesignPanelDisplay.closeGraphDialog(true);
                   			}
                    	});
                    	JOptionPane.showMessageDialog(Main.frame, "Activate 2 cabinets.");                   	
                    }
                    else {
    		    		   MsgHandler.getHandler().getDesignCanvas().drawDeltaTimeGraph();
    	                   isDeltaTimeSelected = true;		    		                    		
                    }
            	}
            	else if (!button.isSelected())
            	{
         		   // Runs for any deselection, including the doClick calls from clearAllData and
         		   // the cancel button.
         		   MsgHandler.getHandler().getDesignCanvas().removeDeltaTimeGraph();
         		   isDeltaTimeSelected = false;      		   
            	}
            }
            else {
            	if (isDeltaTimeSelected) {
            		button.setSelected(true);
            	}
            	else {
            		button.setSelected(false);
            	}
            }           
        }
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
        	JCheckBox box = (JCheckBox)obj;
        	if (box.getName().equalsIgnoreCase("HiRes")) {
         		// The wait cursor stays until updateHiRes returns.
         		box.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         		SimulationDeltaTimeUtil.updateHiRes(box.isSelected());
         		box.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         	}	        
        }	    
        else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
 		   JTextField field = (JTextField) obj;

		    // Enter in either field applies the same rules as focusLost. For example, a committed
		    // clamp of 40 blanks the range box without firing its item listener.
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
						rangeBox.removeItemListener(this);
		    			rangeBox.setSelectedItem("");
						rangeBox.addItemListener(this);
				    	deltaTimeBarGraph.updateParams("");
 		    			SimulationDeltaTimeUtil.toggleClampDeltaTimeMax();
		    			if (deltaTimeBarGraph != null) {
		    				deltaTimeBarGraph.repaint();
		    			}
		    		}
		    		else {
					    double maxVal = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
					    if (!isClampMaxValSet || maxVal != clampMaxVal) {
					    	if (maxVal < 10) {
							    if (isClampMaxValSet)
							    	field.setText("" + clampMaxVal);
							    else
							    	field.setText("");
					    	}
					    	else {
					    		isClampMaxValSet = true;
					    		clampMaxVal = maxVal;
								rangeBox.removeItemListener(this);
					    		rangeBox.setSelectedItem("");
								rangeBox.addItemListener(this);
						    	deltaTimeBarGraph.updateParams("");
 					    		SimulationDeltaTimeUtil.toggleClampDeltaTimeMax();
				    			if (deltaTimeBarGraph != null) {
				    				deltaTimeBarGraph.repaint();
				    			}
					    	}
					    }
		    		}
			    }
			    catch (Exception ex) {
			    	if (isClampMaxValSet)
			    		field.setText("" + clampMaxVal);
			    	else
			    		field.setText("");
			    }			    	
		    }
       }        
    }

   /**
    * Turns clicks on the table into MsgHandler.changeCabinetSelection calls, with a cabinet's name
    * and group for a cabinet row, or an empty name and the group name for a group row.
    */
   class TreeSelectionHandler implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
        	int row = cabinetTable.getSelectedRow();
        	
        	// getSelectedRow returns -1 when the selection is cleared, and nothing is sent then.
        	if (row != -1) {
        		TreePath path = cabinetTable.getPathForRow(row);
        		if (path != null) {
        			Object o = path.getLastPathComponent();
        			
        			if ((o != null) && (o instanceof DefaultMutableTreeNode)) {
        				final DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
        			    Object nodeInfo = node.getUserObject();
        			    if (nodeInfo != null && nodeInfo instanceof Cabinet) {
        			    	
        			    	Cabinet clickedCabinet = (Cabinet) nodeInfo;
        			    	Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        			    	        					
        			    	final String cabinetName = clickedCabinet.getName();
        			    	final String groupName = clickedCabinet.getGroupName();
        			    	
        			    	// A cabinet is sent only when its name or group differs from the
        			    	// current selection. Reselecting the same cabinet, as
        			    	// refreshCabinetTableSelection does, therefore sends nothing.
        			    	if (selectedCabinet == null ||
        			    			!selectedCabinet.getName().equals(cabinetName) ||
        			    			!selectedCabinet.getGroupName().equals(groupName)) {
        		        		// The change is deferred until this event finishes. The bypass
        		        		// flag is set only inside the runnable, so
        		        		// refreshCabinetTableSelection calls made during
        		        		// changeCabinetSelection leave the table alone.
        		        		SwingUtilities.invokeLater(new Runnable() {
        		        			public void run () {
        		        				byPassRefreshSelection = true;
               			    			MsgHandler.getHandler().changeCabinetSelection(cabinetName, groupName);              			    	        		
        		        				byPassRefreshSelection = false;
        		        			}
        			    		});
        			    	}
        			    }
        			    else if (nodeInfo != null && nodeInfo instanceof CabinetGroup) {
           			    	// Group rows are always sent, with an empty cabinet name, because
           			    	// there is no selected-group check to compare against.
           			    	CabinetGroup group = (CabinetGroup)  nodeInfo;
           			    	final String groupName = group.getName();
            		   		SwingUtilities.invokeLater(new Runnable() {
            		   			public void run () {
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
