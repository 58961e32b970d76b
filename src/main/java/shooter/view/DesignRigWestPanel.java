/*
 * Builds the rigging sidebar of the design view: display checkboxes and global controls at the
 * top, a cabinet tree-table over a stage tree-table in a vertical split, and a detail panel for
 * the selected line-source array at the bottom. Checkbox and spinner changes are written into the
 * static options map and riggingTxtSize, then the design canvas is told to redraw. Selection flows
 * both ways through MsgHandler: picking a row posts changeCabinetSelection, and highlight or data
 * events call refresh, which rebuilds the tables from DesignCabinetConfigPanel.cabinetGroupMap and
 * DesignRoomStagePanel.stageMap and reselects the current cabinet. The static
 * byPassRefreshSelection flag is shared by every instance and stops selection push-back and stage
 * reloading while it is set.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.ReadDataListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetTreeRigModel;
import shooter.model.CabinetType;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.StageTreeRigModel;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignRigWestPanel extends JPanel implements TreeSelectionListener, ActionListener, FocusListener, ClearAllDataListener, ReadDataListener, ChangeListener, CabinetHighlightListener {

	/**
	 * Public so other views can reach the split pane that holds the cabinet table on top and the
	 * stage table below.
	 */
	public JSplitPane centerPanel = null;
	/**
	 * While true, refreshCabinetTableSelection does not push the selected cabinet back into the
	 * table, and refreshStageTable does not reload the stage list. Both still re-apply the UI.
	 */
	public static boolean byPassRefreshSelection = false;

	JPanel cabinetTablePanel = new JPanel(new BorderLayout());
	JXTreeTable cabinetTable;
	JScrollPane cabinetTableSP;

	JPanel stageTablePanel = new JPanel(new BorderLayout());
	JXTreeTable stageTable;
	JScrollPane stageTableSP;

	JPanel riggingDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));

	/**
	 * The constructor sets at most one of these three, depending on the type of the cabinet that
	 * is selected when the panel is built. They are not updated later when the selection changes.
	 */
	public YArray selectedYArray = null;
	public Sub selectedSub = null;
	public shooter.model.Point selectedPoint = null;

	ReferenceLocation refLoc = null;

	private String speakerType = "";
	/**
	 * Static and shared across instances. Keys match the names of the top checkboxes, and
	 * addNorthPanel seeds any missing key with its default the first time it runs.
	 */
	public static Map<String,Boolean> options = new HashMap<String,Boolean>();

	/**
	 * Text size read from the Text Size spinner, which limits it to 1..100 in steps of 0.1.
	 * Changing it triggers a redraw of stages and cabinets.
	 */
	public static double riggingTxtSize = 1;

	/**
	 * Layout must be built in this order: the tables are created before addYArrayPanel, because
	 * that method ends in refresh(), which reads cabinetTable and stageTable.
	 */
	public DesignRigWestPanel(){

		this.setPreferredSize(new Dimension(270,500));
		this.setMinimumSize(new Dimension(25,10));
		this.setOpaque(true);
		this.setLayout(new BorderLayout());
		addNorthPanel();

		// The current selection decides which reference location and speaker type this panel
		// starts with. A SubArray is reduced to its selected Sub.
		Object obj = DesignCabinetConfigPanel.getSelectedCabinet();
		riggingDataPanel.setOpaque(false);
		if (obj != null && obj instanceof YArray) {
			selectedYArray = (YArray) obj;
			refLoc = selectedYArray.getReferenceLocation();
			speakerType = CabinetType.LineSource;
		}
		else if (obj != null && obj instanceof Sub) {
			selectedSub = (Sub) obj;
			refLoc = selectedSub.getReferenceLocation();
			speakerType = CabinetType.Sub;
		}
		else if (obj != null && obj instanceof shooter.model.Point) {
			selectedPoint = (shooter.model.Point) obj;
			refLoc = selectedPoint.getReferenceLocation();
			speakerType = CabinetType.Point;
		}
		else if ((obj != null && obj instanceof SubArray) || obj == null) {
			if (obj != null){
				SubArray subArray = (SubArray)obj;
				selectedSub = subArray.getSelectedSub();
				refLoc = selectedSub.getReferenceLocation();
				speakerType = CabinetType.Sub;
			}
		}
		createCabinetTable();
		createStageTable();

		centerPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		LineBorder lineBorder = new LineBorder(Color.darkGray, 1);
		centerPanel.setBorder(lineBorder);
		centerPanel.setOpaque(false);
		centerPanel.setResizeWeight(0.5);
		centerPanel.setDividerSize(4);
		
		
		centerPanel.add(cabinetTablePanel);
		centerPanel.add(stageTablePanel);
		
		this.add(centerPanel,BorderLayout.CENTER);
		this.add(riggingDataPanel,BorderLayout.SOUTH);

		// Set across addYArrayPanel so that the refresh it calls rebuilds only the cabinet group
		// list. It does not load stages or select a row during construction.
		byPassRefreshSelection = true;

		// Subs and points have no data panel here; with no selection the YArray panel shows empty.
		if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
			addYArrayPanel();
		}
		else if (speakerType.equalsIgnoreCase(CabinetType.Sub)){
		}
		else if (speakerType.equalsIgnoreCase(CabinetType.Point)) {
		}
		else {
			addYArrayPanel();
		}
		byPassRefreshSelection = false;
		// Registers for clear, load and highlight events. Each of them ends in refresh() or a
		// selection refresh on this panel.
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addReadDataListener(this);
		MsgHandler.getHandler().addCabinetHighlightListener(this);

	}

	@Override
	public void dataLoaded() {
		refresh();
	}

	@Override
	public void clearAllData() {
		refresh();
	}

	/**
	 * Registered on both tree-tables, but it always reads the selected row of cabinetTable, so a
	 * selection change in the stage table re-examines the cabinet row.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		int row = cabinetTable.getSelectedRow();
		if (row != -1) {
			TreePath path = cabinetTable.getPathForRow(row);
			if (path != null) {
				final Object o = path.getLastPathComponent();
				if (o != null && o instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
					final Object nodeInfo = node.getUserObject();
					if (nodeInfo != null && nodeInfo instanceof Cabinet) {
						Cabinet cabinet = (Cabinet) nodeInfo;
						Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
						final String cabinetName = cabinet.getName();
						final String groupName = cabinet.getGroupName();
						// The change is posted only when the row differs from the current
						// selection by name or group. Because of this, the programmatic
						// reselection done by refreshCabinetTableSelection does not loop back into
						// another changeCabinetSelection.
						if (selectedCabinet == null || !selectedCabinet.getName().equals(cabinetName) || !selectedCabinet.getGroupName().equals(groupName)) {
							// Deferred to after the current selection event. The flag is raised
							// only for the duration of the MsgHandler call, so refreshes reached
							// during that call skip reselecting and reloading stages.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									byPassRefreshSelection = true;
									MsgHandler.getHandler().changeCabinetSelection(cabinetName,groupName);
									byPassRefreshSelection = false;
								}
							});
						}
					}
					else if (nodeInfo != null && nodeInfo instanceof CabinetGroup) {
						CabinetGroup group = (CabinetGroup)nodeInfo;
						final String groupName = group.getName();

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								byPassRefreshSelection = true;
								MsgHandler.getHandler().changeCabinetSelection("",groupName);
								byPassRefreshSelection = false;
							}
						});
					}
				}
			}

		}
	}

	/**
	 * Builds the bottom detail grid. Column 0 holds the captions, and column 1 holds bordered
	 * 150-pixel value fields for group, cabinet and reference axis, followed by display
	 * checkboxes, a level field and the DXF export button.
	 */
	public void addYArrayPanel(){
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0; cons.gridy = 0;
		cons.insets = new Insets(2,2,0,0);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		JLabel label = new JLabel("Cabinet Group:");
		inputPanel.add(label,cons);

		String cabinetGroupName = "";
		String cabinetName = "";
		if (selectedYArray != null) {
			// A leading space pads the text away from the label border. With no YArray selected,
			// both fields stay empty.
			cabinetGroupName = " " + selectedYArray.getGroupName(); 
			cabinetName = " "+selectedYArray.getName();
		}

		cons.anchor = GridBagConstraints.EAST;
		cons.gridx = 1;
		label = new JLabel(cabinetGroupName);
		label.setPreferredSize(new Dimension(150,20));
		label.setBorder(new LineBorder(Color.GRAY));
		cons.insets = new Insets(2,2,0,10);
		inputPanel.add(label,cons);

		cons.gridx = 0; cons.gridy++;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5,2,0,0);
		label = new JLabel("Cabinet:");
		inputPanel.add(label,cons);

		cons.gridx = 1;
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(cabinetName);
		label.setPreferredSize(new Dimension(150,20));
		label.setBorder(new LineBorder(Color.GRAY));
		cons.insets = new Insets(5,2,0,10);
		inputPanel.add(label,cons);

		cons.gridx = 0; cons.gridy++;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5,2,0,0);
		label = new JLabel("Ref Axis:");
		inputPanel.add(label,cons);

		RefAxis refAxis = null;
		if (selectedYArray != null) {
			String groupName = selectedYArray.getGroupName(); 
			// The reference axis is found in two steps: the group is looked up by name in
			// cabinetGroupMap, then its ref axis name is looked up in
			// DesignRoomRefAxisPanel.refAxisMap. If the second lookup finds nothing, the field
			// stays empty.
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
			String refAxisName = group.getRefAxisName();
			refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		}

		String strRefAxis = ""; 
		if ( refAxis != null ) {
			// Shown as "(x, y)" using the axis coordinates' own string form.
			strRefAxis = "(" + refAxis.getX() + ", " + refAxis.getY() + ")";
		}
		cons.gridx = 1;
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(strRefAxis);
		label.setPreferredSize(new Dimension(150,20));
		label.setBorder(new LineBorder(Color.GRAY));
		cons.insets = new Insets(5,2,0,10);
		inputPanel.add(label,cons);

		cons.gridx = 0; cons.gridy++;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5,2,2,0);
		label = new JLabel("Display");
		inputPanel.add(label,cons);

		cons.gridy++;
		cons.insets = new Insets(2,10,0,0);
		JCheckBox weight = new JCheckBox("Weight");
		weight.setPreferredSize(new Dimension(100,20));
		weight.setOpaque(false);
		inputPanel.add(weight, cons);

		cons.gridx++;
		JCheckBox showStage = new JCheckBox("Stage");
		showStage.setPreferredSize(new Dimension(70,20));
		showStage.setOpaque(false);
		cons.insets = new Insets(2,0,0,0);
		inputPanel.add(showStage, cons);

		cons.gridx = 0; cons.gridy++;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5,2,2,0);
		label = new JLabel("Level:");
		inputPanel.add(label,cons);

		cons.gridx = 1;
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		JTextField levelField = new JTextField();
		levelField.setHorizontalAlignment(JTextField.RIGHT);
		levelField.setPreferredSize(new Dimension(150,20));
		cons.insets = new Insets(5,2,0,10);
		inputPanel.add(levelField, cons);
		
		cons.gridy++;
		JButton exportToDXF = new JButton("Export To DXF");
		exportToDXF.setPreferredSize(new Dimension(150,22));
		// actionPerformed recognises the button by this name, compared case-insensitively, and
		// hands the work to DesignRigExporter.exportToDXF.
		exportToDXF.setName("ExportRigging");
		exportToDXF.addActionListener(this);
		inputPanel.add(exportToDXF,cons);

		riggingDataPanel.add(inputPanel);

		// Fills the tables now that the detail panel exists.
		refresh();
	}

	/**
	 * Lays out the top grid. Column 0 has the Display caption, Hanging Mechanism, Weight and xyz
	 * distance. Column 1 has Height, Height to stage and Set All Level. Column 2 holds only the
	 * Text Size spinner in row 1.
	 */
	public void addNorthPanel(){
		
		JPanel outerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
		outerPanel.setOpaque(false);
		
		JPanel southPanel = new JPanel(new GridBagLayout()); 

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0; cons.gridy = 0;
		cons.insets = new Insets(5,2,2,10);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		JLabel label = new JLabel("Display");
		southPanel.add(label,cons);

		JCheckBox showHangingMechanism = new JCheckBox("Hanging Mechanism");
		showHangingMechanism.setSelected(true);
		showHangingMechanism.setOpaque(false);
		cons.gridx = 0; cons.gridy = 1;
		cons.insets = new Insets(2,10,0,10);
		southPanel.add(showHangingMechanism,cons);
		// A stored option wins over the initial setSelected(true). On first use the default is
		// written into options, so later panels and the canvas find a value for the key.
		Boolean showHangingMechanismOption = options.get("ShowHangingMechanism");
		if (showHangingMechanismOption == null) {
			options.put("ShowHangingMechanism", new Boolean(true));
			showHangingMechanism.setSelected(true);
		}
		else
			showHangingMechanism.setSelected(showHangingMechanismOption);
		// The component name must equal the options key, because actionPerformed maps a checkbox
		// event back to its key by this name.
		showHangingMechanism.setName("ShowHangingMechanism");
		showHangingMechanism.addActionListener(this);

		
		JCheckBox showWeightHP = new JCheckBox("<html>Weight</html>");
		showWeightHP.setSelected(true);
		showWeightHP.setOpaque(false);
		cons.gridx = 0; cons.gridy = 2;
		cons.insets = new Insets(2,10,0,10);
		southPanel.add(showWeightHP,cons);
		Boolean showWeightHPOption = options.get("ShowWeightHP");
		if (showWeightHPOption == null) {
			options.put("ShowWeightHP", new Boolean(true));
			showWeightHP.setSelected(true);
		}
		else
			showWeightHP.setSelected(showWeightHPOption);
		showWeightHP.setName("ShowWeightHP");
		showWeightHP.addActionListener(this);

		
		JCheckBox show3DDistHP = new JCheckBox("xyz Distance Between Hanging Points");
		show3DDistHP.setSelected(true);
		show3DDistHP.setOpaque(false);
		cons.gridx = 0; cons.gridy = 3;
		cons.insets = new Insets(2,10,0,10);
		southPanel.add(show3DDistHP,cons);
		Boolean show3DDistHPOption = options.get("Show3DDistHP");
		if (show3DDistHPOption == null) {
			// This is the only display option that defaults to off.
			options.put("Show3DDistHP", new Boolean(false));
			show3DDistHP.setSelected(false);
		}
		else
			show3DDistHP.setSelected(show3DDistHPOption);
		show3DDistHP.setName("Show3DDistHP");
		show3DDistHP.addActionListener(this);

		cons.gridx = 1; cons.gridy = 1;
		cons.insets = new Insets(2,10,0,0);
		JCheckBox showZDistCab = new JCheckBox("Height");
		showZDistCab.setSelected(true);
		showZDistCab.setOpaque(false);
		southPanel.add(showZDistCab,cons);
		Boolean showZDistCabOption = options.get("ShowZDistCab");
		if (showZDistCabOption == null) {
			options.put("ShowZDistCab", new Boolean(true));
			showZDistCab.setSelected(true);
		}
		else
			showZDistCab.setSelected(showZDistCabOption);
		showZDistCab.setName("ShowZDistCab");
		showZDistCab.addActionListener(this);

		cons.gridx = 1; cons.gridy = 2;
		cons.insets = new Insets(2,10,0,0);
		JCheckBox showZDistToStage = new JCheckBox("Height From Bottom Array Point To Stage");
		showZDistToStage.setSelected(true);
		showZDistToStage.setOpaque(false);
		southPanel.add(showZDistToStage,cons);
		Boolean showZDistToStageOption = options.get("ShowZDistToStage");
		if (showZDistToStageOption == null) {
			options.put("ShowZDistToStage", new Boolean(true));
			showZDistToStage.setSelected(true);
		}
		else
			showZDistToStage.setSelected(showZDistToStageOption);
		
		
		cons.gridx = 1; cons.gridy = 3;
		cons.insets = new Insets(2,10,0,0);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		panel.add(new JLabel("Set All Level:     "));
		JTextField levelTxtField = new JTextField();
		levelTxtField.setPreferredSize(new Dimension(50,21));
		// Both Enter (actionPerformed) and focus loss (focusLost) read this field by its name and
		// apply the typed level to every cabinet.
		levelTxtField.setName("SetGlobalLevel");
		levelTxtField.addActionListener(this);
		levelTxtField.addFocusListener(this);
		levelTxtField.setHorizontalAlignment(JTextField.RIGHT);
		panel.add(levelTxtField);
		
		southPanel.add(panel,cons);

		cons.gridx = 2; cons.gridy = 1;
		cons.insets = new Insets(2,10,0,0);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		panel.add(new JLabel("Text Size:     "));
		// The spinner starts at the current static riggingTxtSize, so a rebuilt panel shows the
		// size already in use.
		SpinnerModel txtSizeModel = new SpinnerNumberModel(new Double(riggingTxtSize), new Double(1), new Double(100), new Double(.1));
		JSpinner textSize = new JSpinner(txtSizeModel);
		textSize.setPreferredSize(new Dimension(50,21));
		textSize.addChangeListener(this);
		panel.add(textSize);

		southPanel.add(panel,cons);

		// The name and listener for this checkbox are attached here, after the rest of the grid is
		// built, rather than next to its creation above.
		showZDistToStage.setName("ShowZDistToStage");
		showZDistToStage.addActionListener(this);
		outerPanel.add(southPanel);
		

		this.add(outerPanel,BorderLayout.NORTH);
	}


	/**
	 * Runs on each spinner change. It accepts a decimal typed with the separator foreign to the
	 * editor's locale, then stores the value and redraws if it changed.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		JSpinner obj = (JSpinner) e.getSource();
		SpinnerNumberModel model = (SpinnerNumberModel)obj.getModel();
		JComponent editor = obj.getEditor();
		if(editor instanceof JSpinner.DefaultEditor) {
			boolean isCommaDecimalSeparator = false;
			try {
				Locale locale = ((JSpinner.DefaultEditor)editor).getTextField().getLocale();
				// If the locale's NumberFormat is not a DecimalFormat, the cast throws and the
				// catch below keeps the '.' rule.
				DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
				if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
					isCommaDecimalSeparator = true;
				}
			}
			catch (Exception ex) {
				// the default is false
			}
			
			String str = ((JSpinner.DefaultEditor)editor).getTextField().getText();
			// Only text holding a separator foreign to the locale is rewritten. For a ',' locale
			// that means '.' or ':'; otherwise it means ',' or ':'. The text is passed through
			// Util.replaceCommaAndColon and then parsed with Double's own syntax.
			if (isCommaDecimalSeparator){
				if (str.contains(":") || str.contains(".")) {
					try {
						str = Util.replaceCommaAndColon(str);
						final Double newValue = new Double(str);
						// model.setValue fires a change event. Removing this listener first keeps
						// stateChanged from re-entering itself for the value it is setting.
						obj.removeChangeListener(this);
						model.setValue(newValue);
						obj.addChangeListener(this);
					}
					catch (Exception ex) {}
				}
			}
			else{
				if (str.contains(":") || str.contains(",")) {
					try {
						str = Util.replaceCommaAndColon(str);
						final Double newValue = new Double(str);
						obj.removeChangeListener(this);
						model.setValue(newValue);
						obj.addChangeListener(this);
					}
					catch (Exception ex) {}
				}
			}
		}
		Double val = (Double)model.getNumber();
		// val unboxes here, so the comparison is numeric. Setting the same size again, such as 1.0
		// when the size is already 1, skips the redraw.
		if (val != riggingTxtSize) {
			// The hand cursor is shown only while the two synchronous redraws run, and is reset to
			// the default afterwards.
			obj.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			riggingTxtSize = val;
			MsgHandler.getHandler().getDesignCanvas().redrawStages();
			MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			obj.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void highlight(String name, String groupName) {
		if (cabinetTable != null) {
			refreshCabinetTableSelection();
		}
	}

	/**
	 * Replaces the cabinet tree model's group list with the current values of cabinetGroupMap, in
	 * the map's iteration order. It then reselects the current cabinet and reloads the stage
	 * table, both subject to byPassRefreshSelection.
	 */
	public void refresh(){
		CabinetTreeRigModel cabinetTreeSelectModel = (CabinetTreeRigModel) cabinetTable.getTreeTableModel();
		cabinetTreeSelectModel.clearGroupList();
		List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
		Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			CabinetGroup group = (CabinetGroup) entry.getValue();
			groupList.add(group);
		}
		cabinetTreeSelectModel.setGroupList(groupList);
		refreshCabinetTableSelection();
		refreshStageTable();

	}

	public void createStageTable(){

		StageTreeRigModel stageTreeSelectModel = new StageTreeRigModel();
		stageTable = new JXTreeTable(stageTreeSelectModel);
		stageTable.setOpaque(false);
		stageTable.setRootVisible(false);
		stageTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
		// With automatic column creation off, the custom renderers and editors set on columns 2
		// and 3 remain in place when the model's structure changes.
		stageTable.setAutoCreateColumnsFromModel(false);
		stageTreeSelectModel.setTable(stageTable);
		stageTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		stageTableSP = new JScrollPane(stageTable); 

		stageTable.setBackground(UIManager.getColor("Panel.background"));
		stageTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));

		// Column 2 gets the show toggle and column 3 gets the show-dimension toggle. These are the
		// same editor types used on those columns of the cabinet table.
		stageTable.setTreeCellRenderer(new StageTreeCellRenderer());
		stageTable.getColumnModel().getColumn(2).setCellRenderer(new RiggingShowCellRenderer());
		stageTable.getColumnModel().getColumn(2).setCellEditor(new RiggingShowCellEditor());

		stageTable.getColumnModel().getColumn(3).setCellRenderer(new RiggingShowDimCellRenderer());
		stageTable.getColumnModel().getColumn(3).setCellEditor(new RiggingShowDimCellEditor());

		// Stage row selection is sent to valueChanged, which looks only at the cabinet table.
		stageTable.addTreeSelectionListener(this);
		stageTablePanel.setOpaque(true);
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
		titlePanel.setPreferredSize(new Dimension(350,22));
		titlePanel.add(new JLabel("Stage"));
		stageTablePanel.add(titlePanel,BorderLayout.NORTH);

		stageTablePanel.add(stageTableSP, BorderLayout.CENTER);
	}


	public void createCabinetTable(){
		CabinetTreeRigModel cabinetTreeSelectModel = new CabinetTreeRigModel();
		cabinetTable = new JXTreeTable(cabinetTreeSelectModel);
		cabinetTable.setOpaque(false);
		cabinetTable.setRootVisible(false);
		cabinetTable.setAutoCreateColumnsFromModel(false);
		cabinetTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
		cabinetTreeSelectModel.setTable(cabinetTable);
		cabinetTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		cabinetTableSP = new JScrollPane(cabinetTable); 
		cabinetTable.setBackground(UIManager.getColor("Panel.background"));
		cabinetTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));
		cabinetTable.setDefaultRenderer(Object.class, new NameCellRenderer());
		cabinetTable.setTreeCellRenderer(new NameCellRenderer());
		cabinetTable.addTreeSelectionListener(this);
		cabinetTablePanel.setOpaque(false);
		// The column indexes (2 show, 3 dimensions, 4 rigging level) must match the column order
		// of CabinetTreeRigModel.
		cabinetTable.getColumnModel().getColumn(2).setCellEditor(new RiggingShowCellEditor());
		cabinetTable.getColumnModel().getColumn(2).setCellRenderer(new RiggingShowCellRenderer());
		cabinetTable.getColumnModel().getColumn(3).setCellEditor(new RiggingShowDimCellEditor());
		cabinetTable.getColumnModel().getColumn(3).setCellRenderer(new RiggingShowDimCellRenderer());
		cabinetTable.getColumnModel().getColumn(4).setCellEditor(new RiggingLevelCellEditor());
		cabinetTable.getColumnModel().getColumn(4).setCellRenderer(new RiggingLevelCellRenderer());
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
		titlePanel.setPreferredSize(new Dimension(350,22));
		titlePanel.add(new JLabel("Cabinet"));
		cabinetTablePanel.add(titlePanel,BorderLayout.NORTH);

		cabinetTablePanel.add(cabinetTableSP, BorderLayout.CENTER);
	}

	/**
	 * Rebuilds the stage list from DesignRoomStagePanel.stageMap unless bypassed. The component UI
	 * is re-applied on every call so the table repaints with the model's current state.
	 */
	public void refreshStageTable(){
		StageTreeRigModel stageTreeSelectModel = (StageTreeRigModel) stageTable.getTreeTableModel();
		if (!byPassRefreshSelection) { 
			stageTreeSelectModel.clearStageList();
			List<Stage> stageList = new ArrayList<Stage>();
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Stage stage = (Stage) entry.getValue();
				stageList.add(stage);
			}
			stageTreeSelectModel.setStageList(stageList);
		}
		SwingUtilities.updateComponentTreeUI(stageTable);
	}


	public void refreshCabinetTableSelection() {
		CabinetTreeRigModel cabinetTreeSelectModel = (CabinetTreeRigModel) cabinetTable.getTreeTableModel();
		if (!byPassRefreshSelection) { 
			final Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			if ( selectedCabinet != null) {
				// If the model has no node for the selected cabinet, for example right after
				// clearing, nothing is selected and only the UI refresh below runs.
				DefaultMutableTreeNode treeNode = cabinetTreeSelectModel.getTreeNode(selectedCabinet); 
				if (treeNode != null) {
					final TreePath path = new TreePath(treeNode.getPath());
					// The expand and select are deferred, so they run after any model rebuild in
					// refresh() has finished. The resulting valueChanged sees the same cabinet and
					// posts nothing.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							cabinetTable.expandPath(path);
							cabinetTable.getTreeSelectionModel().setSelectionPath(path);
						}
					});
				}
			}
		}
		SwingUtilities.updateComponentTreeUI(cabinetTable);
	}

	
	/**
	 * Both highlighters stripe odd and even rows with one colour, so the rows are a uniform
	 * Panel.background when the daylight option is on and Table.selectionBackground when it is
	 * off.
	 */
	public void daylightOptionSelected() {
		if (MainPanelDisplay.daylightOption.isSelected()) {
			Color color = UIManager.getColor("Panel.background");
			cabinetTable.setHighlighters(new Highlighter[] {HighlighterFactory.createAlternateStriping(color, color)});
			stageTable.setHighlighters(new Highlighter[] {HighlighterFactory.createAlternateStriping(color, color)});
		}
		else {
			Color color = UIManager.getColor("Table.selectionBackground");
			cabinetTable.setHighlighters(new Highlighter[] {HighlighterFactory.createAlternateStriping(color, color)});
			stageTable.setHighlighters(new Highlighter[] {HighlighterFactory.createAlternateStriping(color, color)});
		}
	}

	@Override
	public void focusGained(FocusEvent e) {}

	@Override
	public void focusLost(FocusEvent e) {
		Object obj = e.getSource();
		// Matches only the exact JTextField class, so a subclass of JTextField would not be
		// handled here.
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
			JTextField txtField = (JTextField)obj;
			if (txtField.getName().equalsIgnoreCase("SetGlobalLevel")) {
				boolean changeValue = false; 
				// The fallback 12 is never applied, because changeValue stays false when parsing
				// fails.
				int globalRiggingLevel = 12;
				try {
					globalRiggingLevel = Integer.parseInt(txtField.getText().trim());	
					changeValue = true;
				}
				catch (Exception exc) {}
				
				// The field is cleared whether or not the text parsed. After Enter has applied " 7
				// " as 7, the later focus loss parses "", fails, and does not apply it a second
				// time.
				txtField.setText("");
				if (changeValue) {
					Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
						// Every cabinet in every group receives the level and is redrawn one at a
						// time. Text like "7.5" fails parseInt, so no cabinet is changed.
						for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
							cabinet.setRiggingLevel(globalRiggingLevel);
							MsgHandler.getHandler().drawCabinet(cabinet);
						}
					}
					refreshSelectedCabinet();
				}
			}
		}
	}
	
	/**
	 * With a selection, it re-highlights the selected cabinet and recomputes the spectrum,
	 * directivity and SPL views. With no selection, it only sends a highlight with empty names.
	 */
	public void refreshSelectedCabinet() {
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (selectedCabinet != null) {
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		}
		else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
			JTextField txtField = (JTextField)obj;
			if (txtField.getName().equalsIgnoreCase("SetGlobalLevel")) {
				boolean changeValue = false; 
				int globalRiggingLevel = 12;
				try {
					globalRiggingLevel = Integer.parseInt(txtField.getText().trim());	
					changeValue = true;
				}
				catch (Exception exc) {}

				txtField.setText("");
				if (changeValue) {
					Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
						for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
							cabinet.setRiggingLevel(globalRiggingLevel);
							MsgHandler.getHandler().drawCabinet(cabinet);
						}
					}
					refreshSelectedCabinet();
				}
			}
		}
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
			JCheckBox checkBox = (JCheckBox)obj;
			// Each checkbox stores its state under its own name in options and then asks the
			// canvas to redraw cabinets. Stages are not redrawn here.
			if (checkBox.getName().equalsIgnoreCase("ShowWeightHP")) {
				boolean showWeightHP = checkBox.isSelected();
				options.put("ShowWeightHP", new Boolean(showWeightHP));
				MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			}
			else if (checkBox.getName().equalsIgnoreCase("Show3DDistHP")) {
				boolean show3DDistHP = checkBox.isSelected();
				options.put("Show3DDistHP", new Boolean(show3DDistHP));
				MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			}
			else if (checkBox.getName().equalsIgnoreCase("ShowZDistCab")) {
				boolean showZDistCab = checkBox.isSelected();
				options.put("ShowZDistCab", new Boolean(showZDistCab));
				MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			}
			else if (checkBox.getName().equalsIgnoreCase("ShowZDistToStage")) {
				boolean showZDistToStage = checkBox.isSelected();
				options.put("ShowZDistToStage", new Boolean(showZDistToStage));
				MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			}
			else if (checkBox.getName().equalsIgnoreCase("ShowHangingMechanism")) {
				boolean showHangingMechanism = checkBox.isSelected();
				options.put("ShowHangingMechanism", new Boolean(showHangingMechanism));
				MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
			}
		}
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			// Only the button named ExportRigging acts. Any other button has no effect.
			if (((JButton)obj).getName().equalsIgnoreCase("ExportRigging"))
				DesignRigExporter.exportToDXF();
		}
	}
}
