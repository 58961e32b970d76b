/*
 * Shows the directivity view of a design: four tree tables (cabinets, floors, objects, stages),
 * each filled from a static map held by another design panel, plus an east area with the
 * directivity bar graph and its grid-size and hi-res controls. The constructor builds the tables
 * and registers with the MsgHandler singleton for clear-all, data-loaded and cabinet-highlight
 * events, and refresh() empties and reloads the four models from the same maps. Cabinet selection
 * flows both ways: TreeSelectionHandler posts changeCabinetSelection while byPassRefreshSelection
 * is true, and highlight() reselects the row for DesignCabinetConfigPanel's current cabinet.
 * actionPerformed and stateChanged route events by component class and name into the
 * SimulationDIRUtil and MsgHandler calls.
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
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
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.ReadDataListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetTreeTableModel;
import shooter.model.Floor;
import shooter.model.FloorTreeTableModel;
import shooter.model.Obj;
import shooter.model.ObjectTreeTableModel;
import shooter.model.Stage;
import shooter.model.StageTreeTableModel;

public class DesignDIRPanel extends JPanel implements ClearAllDataListener,
        ActionListener, ChangeListener, ReadDataListener,
        CabinetHighlightListener {

	/**
	 * Static, so one toggle is shared by every instance. actionPerformed handles it in its
	 * JToggleButton branch, which only acts when the component's name equals "Directivity".
	 */
	public static JToggleButton directivity = new JToggleButton(Icons.drawIcon);

	/**
	 * Static and shared like directivity. initButtons names it "CancelClear", and actionPerformed
	 * routes on that name.
	 */
	public static JButton cancelClearButton = new JButton(Icons.drawCancelIcon);

	/**
	 * Each table's model gets a back reference through setTable right after the table is created.
	 */
	public JXTreeTable cabinetTable;
	public JXTreeTable floorTable;
	public JXTreeTable objectTable;
	public JXTreeTable stageTable;

	/**
	 * Tracks whether directivity drawing is on. When a click is refused because another simulation
	 * is drawing, the toggle is reset from this flag.
	 */
	public static boolean directivityIsSelected = false;

	JPanel eastPanel;

	public JPanel dirBarGraphPanel;

	public DirectivityBarGraphPanel dirBarGraph;

	/**
	 * Starts at SimulationDIRUtil.gridSize and ranges from 0.5 to 5.0 in steps of 0.1.
	 * SpinnerNumberModel throws IllegalArgumentException if that starting value lies outside the
	 * range, so the field initialiser fails with it.
	 */
	public SpinnerModel gridModel = new SpinnerNumberModel(
	        new Double(SimulationDIRUtil.gridSize), new Double(0.5), new Double(
	                5.0), new Double(0.1));

	/**
	 * Named "GridSize" in getWestPanel, and stateChanged acts only on that name.
	 */
	public JSpinner gridSize = new JSpinner(gridModel);

	/**
	 * Reflects SimulationDIRUtil.hiRes. Clicks reach actionPerformed under the name "HiRes".
	 */
	JCheckBox hiRes = new JCheckBox();

	/**
	 * Text is built by refreshBarGraphTitle.
	 */
	JLabel barGraphTitle = new JLabel();

	/**
	 * Holds the pin button. addPinBox only adds one while the panel is empty, so it never holds
	 * more than one from that method.
	 */
	JPanel titleLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

	/**
	 * The three solo boxes mirror the static soloMode flags of CabinetSoloMode, FloorSoloMode and
	 * ObjectSoloMode. The constructor replaces floorSolo and objectSolo with new instances.
	 */
	JCheckBox cabinetSolo = new JCheckBox("Activate Solo");

	JCheckBox floorSolo = new JCheckBox("Solo");

	JCheckBox objectSolo = new JCheckBox("Solo");

	/**
	 * Attached only to cabinetTable. Floor, object and stage selections post nothing.
	 */
	public TreeSelectionHandler treeSelectionHandler = new TreeSelectionHandler();

	/**
	 * Static, so it is shared across instances. It is true only while this panel's own queued
	 * changeCabinetSelection call runs, and refreshCabinetTableSelection does nothing while it is
	 * set.
	 */
	public static boolean byPassRefreshSelection = false;

	/**
	 * The outer split holds leftPane (cabinet beside floor) and rightPane (object above stage).
	 * applyDivLocs restores the three divider positions.
	 */
	public JSplitPane windowPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT) ;
public JSplitPane leftPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
public JSplitPane rightPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	/**
	 * Builds the four tables, the title bars with solo boxes, the split layout and the east
	 * bar-graph area, then subscribes to MsgHandler. MainPanelDisplay's frequency and weighting
	 * combo boxes must already have selections, because createDirBarGraphPanel reads them through
	 * refreshBarGraphTitle.
	 */
	public DesignDIRPanel() {
		super();

		setOpaque(false);
		setLayout(new BorderLayout());

		// cabinet
		List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
		// Copies the map's values into a new list, in the map's iteration order. The model
		// receives this list, not the map itself.
		Map.Entry entry = null;
		CabinetGroup group = null;
		Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet()
		        .iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			group = (CabinetGroup) entry.getValue();
			groupList.add(group);
		}

		CabinetTreeTableModel cabinetTreeTableModel = new CabinetTreeTableModel(
		        groupList);
		cabinetTable = new JXTreeTable(cabinetTreeTableModel);
		cabinetTable.setOpaque(false);
		cabinetTable.setRootVisible(false);
		cabinetTable
		        .setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
		// With auto-create off, the columns built here are kept when the model's structure
		// changes, so the renderers and editors installed below stay in place.
		cabinetTable.setAutoCreateColumnsFromModel(false);
		cabinetTreeTableModel.setTable(cabinetTable);

		// Columns 1 to 4 get custom renderers and editors. The model must expose at least five
		// columns, or getColumn throws.
		cabinetTable.getColumnModel().getColumn(1).setCellRenderer(
		        new ActivateCabCellRenderer());

		cabinetTable.getColumnModel().getColumn(1).setCellEditor(
		        new ActivateCabCellEditor());

		cabinetTable.getColumnModel().getColumn(2).setCellRenderer(
		        new CabinetMainDelayCellRenderer());

		cabinetTable.getColumnModel().getColumn(2).setCellEditor(
		        new CabinetMainDelayCellEditor());

		cabinetTable.getColumnModel().getColumn(3).setCellRenderer(
		        new GainCellRenderer());

		cabinetTable.getColumnModel().getColumn(3).setCellEditor(
		        new GainCellEditor());

		cabinetTable.getColumnModel().getColumn(4).setCellRenderer(
		        new PolarityCellRenderer());

		cabinetTable.getColumnModel().getColumn(4).setCellEditor(
		        new PolarityCellEditor());

		// Column 0, the tree column, uses its own renderer for names.
		cabinetTable.setTreeCellRenderer(new NameCellRenderer());

		// Only the cabinet table reports selection changes back to the rest of the program.
		cabinetTable.addTreeSelectionListener(treeSelectionHandler);

		JScrollPane cabinetTableSP = new JScrollPane(cabinetTable);
		// The table and the viewport both take the panel background, so empty space below the last
		// row matches the rows.
		cabinetTable.setBackground(UIManager.getColor("Panel.background"));
		cabinetTableSP.getViewport().setBackground(
		        UIManager.getColor("Panel.background"));

		// floor
		List<Floor> floorList = new ArrayList<Floor>();
		// Same copy-then-wrap pattern as the cabinet list, here reading
		// DesignRoomFloorPanel.floorMap.
		Map.Entry entry2 = null;
		Floor floor = null;
		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while (it.hasNext()) {
			entry2 = (Map.Entry) it.next();
			floor = (Floor) entry2.getValue();
			floorList.add(floor);
		}

		FloorTreeTableModel floorTreeTableModel = new FloorTreeTableModel(
		        floorList);
		floorTable = new JXTreeTable(floorTreeTableModel);
		floorTable.setOpaque(false);
		floorTable.setRootVisible(false);
		floorTable
		        .setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
		floorTable.setAutoCreateColumnsFromModel(false);
		floorTreeTableModel.setTable(floorTable);

		floorTable.getColumnModel().getColumn(1).setCellRenderer(
		        new ActivateFloorCellRenderer());

		floorTable.getColumnModel().getColumn(1).setCellEditor(
		        new ActivateFloorCellEditor());

		floorTable.setTreeCellRenderer(new FloorTreeCellRenderer());

		JScrollPane floorTableSP = new JScrollPane(floorTable);
		floorTable.setBackground(UIManager.getColor("Panel.background"));
		floorTableSP.getViewport().setBackground(
		        UIManager.getColor("Panel.background"));

		// object
		List<Obj> objList = new ArrayList<Obj>();
		// Same pattern for DesignRoomObjPanel.objMap.
		Map.Entry entry3 = null;
		Obj obj = null;
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while (it.hasNext()) {
			entry3 = (Map.Entry) it.next();
			obj = (Obj) entry3.getValue();
			objList.add(obj);
		}

		ObjectTreeTableModel objTreeTableModel = new ObjectTreeTableModel(
		        objList);
		objectTable = new JXTreeTable(objTreeTableModel);
		objectTable.setOpaque(false);
		objectTable.setRootVisible(false);
		objectTable
		        .setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
		objectTable.setAutoCreateColumnsFromModel(false);
		objTreeTableModel.setTable(objectTable);

		objectTable.getColumnModel().getColumn(1).setCellRenderer(
		        new ActivateObjCellRenderer());

		objectTable.getColumnModel().getColumn(1).setCellEditor(
		        new ActivateObjCellEditor());

		objectTable.setTreeCellRenderer(new ObjectTreeCellRenderer());

		JScrollPane objectTableSP = new JScrollPane(objectTable);
		objectTable.setBackground(UIManager.getColor("Panel.background"));
		objectTableSP.getViewport().setBackground(
		        UIManager.getColor("Panel.background"));

		// stage
		List<Stage> stageList = new ArrayList<Stage>();
		// Same pattern for DesignRoomStagePanel.stageMap. The stage table gets only a column-1
		// renderer and editor.
		Map.Entry entry4 = null;
		Stage stage = null;
		it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it.hasNext()) {
			entry4 = (Map.Entry) it.next();
			stage = (Stage) entry4.getValue();
			stageList.add(stage);
		}

		StageTreeTableModel stageTreeTableModel = new StageTreeTableModel(
		        stageList);
		stageTable = new JXTreeTable(stageTreeTableModel);
		stageTable.setOpaque(false);
		stageTable.setRootVisible(false);
		stageTable
		        .setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
		stageTable.setAutoCreateColumnsFromModel(false);
		stageTreeTableModel.setTable(stageTable);

		stageTable.getColumnModel().getColumn(1).setCellRenderer(
		        new ActivateStageCellRenderer());

		stageTable.getColumnModel().getColumn(1).setCellEditor(
		        new ActivateStageCellEditor());

		stageTable.setTreeCellRenderer(new StageTreeCellRenderer());

		JScrollPane stageTableSP = new JScrollPane(stageTable);
		stageTable.setBackground(UIManager.getColor("Panel.background"));
		stageTableSP.getViewport().setBackground(
		        UIManager.getColor("Panel.background"));

		// buttons
		initButtons();
		JLabel label = new JLabel("CABINET");
		Font titleFont = new Font("Helvatica", Font.BOLD, 12);
		label.setFont(titleFont);
		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		titlePanel.add(label);

		cabinetSolo.setOpaque(false);
		// The box is set from the flag before its listener is attached, so this initial
		// setSelected writes nothing back.
		cabinetSolo.setSelected(CabinetSoloMode.soloMode);
		// Copies the box state into CabinetSoloMode.soloMode on every item change, including
		// changes made by refresh's setSelected.
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				JCheckBox box = (JCheckBox) itemEvent.getSource();
				CabinetSoloMode.soloMode = box.isSelected();
			}
		};
		cabinetSolo.addItemListener(itemListener);

		titlePanel.add(cabinetSolo);

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setOpaque(true);
		panel1.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		panel1.add(titlePanel, BorderLayout.NORTH);
		panel1.add(cabinetTableSP, BorderLayout.CENTER);

		// flr
		label = new JLabel("FLOOR");
		label.setFont(titleFont);
		titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		titlePanel.add(label);

		floorSolo = new JCheckBox("Solo");
		floorSolo.setOpaque(false);
		floorSolo.setSelected(FloorSoloMode.soloMode);
		itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				JCheckBox box = (JCheckBox) itemEvent.getSource();
				FloorSoloMode.soloMode = box.isSelected();
			}
		};
		floorSolo.addItemListener(itemListener);

		titlePanel.add(floorSolo);

		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.setOpaque(true);
		panel2.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		panel2.add(titlePanel, BorderLayout.NORTH);
		panel2.add(floorTableSP, BorderLayout.CENTER);

		// obj
		label = new JLabel("OBJECT");
		label.setFont(titleFont);
		titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		titlePanel.add(label);

		objectSolo = new JCheckBox("Solo");
		objectSolo.setOpaque(false);
		objectSolo.setSelected(ObjectSoloMode.soloMode);
		itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				JCheckBox box = (JCheckBox) itemEvent.getSource();
				ObjectSoloMode.soloMode = box.isSelected();
			}
		};
		objectSolo.addItemListener(itemListener);

		titlePanel.add(objectSolo);

		JPanel panel3 = new JPanel(new BorderLayout());
		panel3.setOpaque(true);
		panel3.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		panel3.add(titlePanel, BorderLayout.NORTH);
		panel3.add(objectTableSP, BorderLayout.CENTER);

		// stage
		label = new JLabel("STAGE");
		label.setFont(titleFont);
		// Unlike the other three title bars, this one has a vertical gap of 5 and no solo box.
		titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		titlePanel.add(label);

		JPanel panel4 = new JPanel(new BorderLayout());
		panel4.setOpaque(true);
		panel4.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		panel4.add(titlePanel, BorderLayout.NORTH);
		panel4.add(stageTableSP, BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setOpaque(false);
		// The 400 by 400 preferred size bounds the centre area. The scroll pane below handles any
		// content larger than that.
		centerPanel.setPreferredSize(new Dimension(400, 400));
		
		// With no constraint, JSplitPane.add fills the left or top slot first and then the right
		// or bottom slot. The order of these adds therefore decides which table sits where.
		leftPane.add(panel1);
		leftPane.add(panel2);
		leftPane.setDividerSize(2);
		rightPane.add(panel3);
		rightPane.add(panel4);
		rightPane.setDividerSize(2);
		windowPanel.add(leftPane);
		windowPanel.add(rightPane) ;
	windowPanel.setDividerSize( 2 ) ;
		// Called after the panes are filled, so the saved divider positions apply to populated
		// splits.
		applyDivLocs();

			centerPanel.add(new JScrollPane(windowPanel),BorderLayout.CENTER) ;

		add(centerPanel,BorderLayout.CENTER) ;

		eastPanel = new JPanel(new BorderLayout());
		eastPanel.setOpaque(false);
		// Builds dirBarGraphPanel but does not put it into eastPanel. In this constructor,
		// eastPanel starts empty.
		createDirBarGraphPanel();
		add(eastPanel, BorderLayout.EAST);

		// Subscribes this panel to three event streams: clear-all (clearAllData), data-loaded
		// (dataLoaded) and cabinet highlight (highlight).
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addReadDataListener(this);
		MsgHandler.getHandler().addCabinetHighlightListener(this);
	}
	
	/**
	 * Each divider is restored in its own try block, so a failure on one still lets the others
	 * apply. A position is used only when remembering is enabled and the saved value is positive.
	 * Design_Sim_Flr_Div_Loc drives the outer split.
	 */
	public void applyDivLocs() {
		try {
			if (WindowSize.Remember_Window_Size
					&& WindowSize.Design_Sim_Cab_Div_Loc > 0)
				leftPane.setDividerLocation(WindowSize.Design_Sim_Cab_Div_Loc) ;
		} catch (Exception e) {
		}
		try {
			if (WindowSize.Remember_Window_Size
					&& WindowSize.Design_Sim_Flr_Div_Loc > 0)
				windowPanel.setDividerLocation(WindowSize.Design_Sim_Flr_Div_Loc) ;
		} catch (Exception e) {
		}
		try {
			if (WindowSize.Remember_Window_Size
					&& WindowSize.Design_Sim_Stg_Div_Loc > 0)
				rightPane.setDividerLocation(WindowSize.Design_Sim_Stg_Div_Loc) ;
		} catch (Exception e) {
		}
	}

	/**
	 * Reloads only when DesignPanelDisplay.currentWindow is "DIR", compared without case.
	 */
	public void dataLoaded() {
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
			refresh();
		}
	}

	/**
	 * Sets the button sizes, tooltips and the "CancelClear" name, and adds this panel as action
	 * listener to both static buttons.
	 */
	public void initButtons() {
		directivity.setPreferredSize(new Dimension(23, 21));
		directivity.addActionListener(this);
		directivity.setToolTipText("Start");

		cancelClearButton.setName("CancelClear");
		cancelClearButton.setToolTipText("Cancel / Clear");
		cancelClearButton.setPreferredSize(new Dimension(23, 21));
		cancelClearButton.addActionListener(this);
	}

	/**
	 * Combines the selected frequency and weighting into one label. For example, "1000" with "A"
	 * gives "1000 Hz dB A", and "Full Range" with "Flat" gives "Full Range dB SPL". A weighting
	 * that matches none of the five cases is used as it stands.
	 */
	public void refreshBarGraphTitle() {
		String title = MainPanelDisplay.freq1ComboBox.getSelectedItem()
		        .toString().trim();
		String weighting = MainPanelDisplay.weightingComboBox.getSelectedItem()
		        .toString().trim();

		if (weighting.equalsIgnoreCase("Flat"))
			weighting = "dB SPL";
		else if (weighting.equalsIgnoreCase("A"))
			weighting = "dB A";
		else if (weighting.equalsIgnoreCase("B"))
			weighting = "dB B";
		else if (weighting.equalsIgnoreCase("C"))
			weighting = "dB C";
		else if (weighting.equalsIgnoreCase("Y"))
			weighting = "dB Y";

		if (title.equalsIgnoreCase("Full Range"))
			title = title + " " + weighting;
		else
			title = title + " Hz " + weighting;

		barGraphTitle.setText(title);
		// Re-applies the look and feel to the label and its children, which also repaints it with
		// the new text.
		SwingUtilities.updateComponentTreeUI(barGraphTitle);
	}

	/**
	 * Adds a single "PinBox" button, whose click actionPerformed handles. Repeat calls are ignored
	 * while one is present.
	 */
	public void addPinBox() {
		if (titleLeftPanel.getComponentCount() == 0) {
			JButton pinBox = new JButton(Icons.pinIcon);
			pinBox.setPreferredSize(new Dimension(35, 18));
			pinBox.setName("PinBox");
			pinBox.addActionListener(this);
			titleLeftPanel.add(pinBox);
			SwingUtilities.updateComponentTreeUI(titleLeftPanel);
		}
	}

	/**
	 * Empties the pin area, so the next addPinBox adds a fresh button.
	 */
	public void removePinBox() {
		titleLeftPanel.removeAll();
	}

	/**
	 * Lays out the bar-graph area: the title row on top, the grid and hi-res controls on the west,
	 * and a new DirectivityBarGraphPanel in the centre. The result is stored in dirBarGraphPanel
	 * and dirBarGraph.
	 */
	public void createDirBarGraphPanel() {
		dirBarGraphPanel = new JPanel(new BorderLayout());
		dirBarGraphPanel.setOpaque(false);

		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.add(titleLeftPanel, BorderLayout.WEST);
		refreshBarGraphTitle();
		JPanel titleLabelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2,
		        0));
		titleLabelPanel.add(barGraphTitle);
		titlePanel.add(titleLabelPanel, BorderLayout.CENTER);
		dirBarGraphPanel.add(titlePanel, BorderLayout.NORTH);

		dirBarGraph = getDirBarGraph();

		dirBarGraphPanel.add(getWestPanel(), BorderLayout.WEST);
		dirBarGraphPanel.add(dirBarGraph, BorderLayout.CENTER);
	}

	/**
	 * Stacks the controls in one GridBag column. The increments place "Grid" at row 1, the spinner
	 * at row 3, "Hi Res" at row 4 and the checkbox at row 5. GridBagLayout gives an empty row no
	 * height.
	 */
	public JPanel getWestPanel() {
		// left
		JPanel westPanel = new JPanel(new BorderLayout());

		JPanel westCenterPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(0, 0, 0, 0);
		

		Dimension buttonSize = new Dimension(42, 20);
	
		cons.gridy++;
		JLabel label = new JLabel("Grid");
		westCenterPanel.add(label, cons);

		cons.gridy++;
		gridSize.setName("GridSize");
		gridSize.setPreferredSize(buttonSize);
		// From here on, every change to the spinner reaches stateChanged.
		gridSize.addChangeListener(this);
		cons.gridy++;
		westCenterPanel.add(gridSize, cons);

		cons.gridy++;
		cons.insets = new Insets(5, 0, 0, 0);
		label = new JLabel("Hi Res");
		westCenterPanel.add(label, cons);
		hiRes.setOpaque(false);
		hiRes.setPreferredSize(new Dimension(22, 18));
		// Starts from the simulation's current hi-res flag. setSelected fires no ActionEvent, so
		// this does not call updateHiRes.
		hiRes.setSelected(SimulationDIRUtil.hiRes);
		hiRes.setName("HiRes");
		hiRes.addActionListener(this);
		cons.gridy++;
		cons.insets = new Insets(1, 0, 0, 0);
		westCenterPanel.add(hiRes, cons);

		westPanel.add(westCenterPanel, BorderLayout.WEST);

		return westPanel;
	}

	/**
	 * Returns a new graph panel on every call.
	 */
	public DirectivityBarGraphPanel getDirBarGraph() {
		return new DirectivityBarGraphPanel();
	}

	/**
	 * Empties all four models and refreshes each table, skipping any table that is still null. If
	 * directivity is on, doClick sends the toggle through actionPerformed, so the normal
	 * switch-off path runs.
	 */
	public void clearAllData() {
		// cabinet, floor, object, stage
		if (cabinetTable != null) {
			CabinetTreeTableModel tableModel = (CabinetTreeTableModel) cabinetTable
			        .getTreeTableModel();
			tableModel.clearGroupList();
			SwingUtilities.updateComponentTreeUI(cabinetTable);
		}
		if (floorTable != null) {
			FloorTreeTableModel tableModel = (FloorTreeTableModel) floorTable
			        .getTreeTableModel();
			tableModel.clearFloorList();
			SwingUtilities.updateComponentTreeUI(floorTable);
		}
		if (objectTable != null) {
			ObjectTreeTableModel tableModel = (ObjectTreeTableModel) objectTable
			        .getTreeTableModel();
			tableModel.clearObjList();
			SwingUtilities.updateComponentTreeUI(objectTable);
		}
		if (stageTable != null) {
			StageTreeTableModel tableModel = (StageTreeTableModel) stageTable
			        .getTreeTableModel();
			tableModel.clearStageList();
			SwingUtilities.updateComponentTreeUI(stageTable);
		}
		if (directivity.isSelected())
			directivity.doClick();
	}

	/**
	 * Both stripe colours are the same, so every row gets one background: the panel colour when
	 * daylight is selected, and the table selection colour otherwise.
	 */
	public void daylightOptionSelected() {
		if (MainPanelDisplay.daylightOption.isSelected()) {
			Color color = UIManager.getColor("Panel.background");
			cabinetTable.setHighlighters(new Highlighter[] { HighlighterFactory
			        .createAlternateStriping(color, color) });
			floorTable.setHighlighters(new Highlighter[] { HighlighterFactory
			        .createAlternateStriping(color, color) });
			objectTable.setHighlighters(new Highlighter[] { HighlighterFactory
			        .createAlternateStriping(color, color) });
			stageTable.setHighlighters(new Highlighter[] { HighlighterFactory
			        .createAlternateStriping(color, color) });
		} else {
			Color color = UIManager.getColor("Table.selectionBackground");
			cabinetTable.setHighlighters(new Highlighter[] { HighlighterFactory
			        .createAlternateStriping(color, color) });
			floorTable.setHighlighters(new Highlighter[] { HighlighterFactory
			        .createAlternateStriping(color, color) });
			objectTable.setHighlighters(new Highlighter[] { HighlighterFactory
			        .createAlternateStriping(color, color) });
			stageTable.setHighlighters(new Highlighter[] { HighlighterFactory
			        .createAlternateStriping(color, color) });
		}
	}

	/**
	 * Ignores both arguments. The row to select comes from
	 * DesignCabinetConfigPanel.getSelectedCabinet.
	 */
	public void highlight(String name, String groupName) {
		if (cabinetTable != null)
			refreshCabinetTableSelection();
	}

	/**
	 * While byPassRefreshSelection is false, finds the tree node for the selected cabinet, expands
	 * its path and selects it. That selection reaches TreeSelectionHandler, which sees the same
	 * name and group and posts nothing. With no selected cabinet, the current table selection
	 * stays and only a UI refresh is queued.
	 */
	public void refreshCabinetTableSelection() {
		CabinetTreeTableModel cabinetTableModel = (CabinetTreeTableModel) cabinetTable
		        .getTreeTableModel();
		if (!byPassRefreshSelection) {
			Cabinet selectedCabinet = DesignCabinetConfigPanel
			        .getSelectedCabinet();
			if (selectedCabinet != null) {
				DefaultMutableTreeNode treeNode = cabinetTableModel
				        .getTreeNode(selectedCabinet);
				if (treeNode != null) {
					TreePath path = new TreePath(treeNode.getPath());
					cabinetTable.expandPath(path);
					cabinetTable.getTreeSelectionModel().setSelectionPath(path);
				}
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SwingUtilities.updateComponentTreeUI(cabinetTable);
					}
				});
			}
		}
	}

	/**
	 * Turns a cabinet-table selection into a program-wide cabinet selection through MsgHandler.
	 */
	class TreeSelectionHandler implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			int row;
			row = cabinetTable.getSelectedRow();
			// -1 means no row is selected, and nothing is posted.
			if (row == -1) {
			} else {
				TreePath path = cabinetTable.getPathForRow(row);
				if (path != null) {
					Object o = path.getLastPathComponent();
					if (o != null && o instanceof DefaultMutableTreeNode) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
						Object nodeInfo = node.getUserObject();
						if (nodeInfo != null && nodeInfo instanceof Cabinet) {
							Cabinet cabinet = (Cabinet) nodeInfo;
							Cabinet selectedCabinet = DesignCabinetConfigPanel
							        .getSelectedCabinet();
							final String cabinetName = cabinet.getName();
							final String groupName = cabinet.getGroupName();
							// Posts only when the clicked cabinet differs by name or group from
							// the current selection. This stops a selection made by
							// refreshCabinetTableSelection from being posted again.
							if (selectedCabinet == null
							        || !selectedCabinet.getName().equals(
							                cabinetName)
							        || !selectedCabinet.getGroupName().equals(
							                groupName)) {
								// Runs after the current event. The bypass flag is set only for
								// the duration of the call, so refreshCabinetTableSelection skips
								// reselecting if it is reached during that call.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										byPassRefreshSelection = true;
										MsgHandler
										        .getHandler()
										        .changeCabinetSelection(
										                cabinetName, groupName);
										byPassRefreshSelection = false;
									}
								});
							}
						} else if (nodeInfo != null
						        && nodeInfo instanceof CabinetGroup) {
							// A group row always posts, using an empty cabinet name with the group
							// name, and skips the same-selection check used for cabinets.
							CabinetGroup group = (CabinetGroup) nodeInfo;
							final String groupName = group.getName();
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									byPassRefreshSelection = true;
									MsgHandler.getHandler()
									        .changeCabinetSelection("",
									                groupName);
									byPassRefreshSelection = false;
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Syncs the solo boxes, empties all four models, rebuilds them from the static maps, and then
	 * restores the grid controls. The cabinet selection is restored right after setGroupList,
	 * because the selected cabinet's node must exist before getTreeNode can find it.
	 */
	public void refresh() {
		cabinetSolo.setSelected(CabinetSoloMode.soloMode);
		floorSolo.setSelected(FloorSoloMode.soloMode);
		objectSolo.setSelected(ObjectSoloMode.soloMode);
		CabinetTreeTableModel cabinetTableModel = (CabinetTreeTableModel) cabinetTable
		        .getTreeTableModel();
		cabinetTableModel.clearGroupList();
		FloorTreeTableModel floorTableModel = (FloorTreeTableModel) floorTable
		        .getTreeTableModel();
		floorTableModel.clearFloorList();
		ObjectTreeTableModel objTableModel = (ObjectTreeTableModel) objectTable
		        .getTreeTableModel();
		objTableModel.clearObjList();
		StageTreeTableModel stageTableModel = (StageTreeTableModel) stageTable
		        .getTreeTableModel();
		stageTableModel.clearStageList();
		// cabinet ------------------------------------------------------------
		List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
		Map.Entry entry = null;
		CabinetGroup group = null;
		Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet()
		        .iterator();
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			group = (CabinetGroup) entry.getValue();
			groupList.add(group);
		}
		cabinetTableModel.setGroupList(groupList);
		refreshCabinetTableSelection();

		// floor --------------------------------------------------------------
		List<Floor> floorList = new ArrayList<Floor>();
		Map.Entry entry2 = null;
		Floor floor = null;
		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while (it.hasNext()) {
			entry2 = (Map.Entry) it.next();
			floor = (Floor) entry2.getValue();
			floorList.add(floor);
		}
		floorTableModel.setFloorList(floorList);
		// object -------------------------------------------------------------
		List<Obj> objList = new ArrayList<Obj>();
		Map.Entry entry3 = null;
		Obj obj = null;
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while (it.hasNext()) {
			entry3 = (Map.Entry) it.next();
			obj = (Obj) entry3.getValue();
			objList.add(obj);
		}
		objTableModel.setObjList(objList);
		// stage
		List<Stage> stageList = new ArrayList<Stage>();
		Map.Entry entry4 = null;
		Stage stage = null;
		it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it.hasNext()) {
			entry4 = (Map.Entry) it.next();
			stage = (Stage) entry4.getValue();
			stageList.add(stage);
		}
		stageTableModel.setStageList(stageList);

		SwingUtilities.updateComponentTreeUI(cabinetTable);
		SwingUtilities.updateComponentTreeUI(floorTable);
		SwingUtilities.updateComponentTreeUI(objectTable);
		SwingUtilities.updateComponentTreeUI(stageTable);

		updateGraphControls();
	}

	/**
	 * Loads the spinner and checkbox from SimulationDIRUtil. The change listener is removed around
	 * setValue so that this programmatic update does not call updateGridSize again through
	 * stateChanged.
	 */
	public void updateGraphControls() {
		double gridSizeVal = SimulationDIRUtil.gridSize;
		boolean hiResVal = SimulationDIRUtil.hiRes;

		try {
			gridSize.removeChangeListener(this);
			gridSize.setValue(gridSizeVal);
			gridSize.addChangeListener(this);
			hiRes.setSelected(hiResVal);
		} catch (Exception ex) {
		}
	}

	/**
	 * Matches the exact class name, so a subclass of JButton, JToggleButton or JCheckBox falls
	 * through every branch.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();

		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			JButton button = (JButton) e.getSource();

			// Closing the graph dialog is queued, while createPinGraph runs at once, so the pin
			// graph is created before the dialog closes.
			if (button.getName().equalsIgnoreCase("PinBox")) {

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DesignPanelDisplay.closeGraphDialog(true);
					}
				});

				MsgHandler.getHandler().createPinGraph();

			} else if (button.getName().equalsIgnoreCase("CancelClear")) {
				// If a drawing thread was cancelled, the toggle is cleared with setSelected, which
				// does not call removeDirectivity. Otherwise, when nothing is drawing and the
				// toggle is still on, doClick switches it off through the normal removal path.
				if (SimulationDIRUtil.cancelDirectivityThread()) {
					directivity.setSelected(false);
					directivityIsSelected = false;
				}
				if (!SimulationDIRUtil.drawingDIR && directivity.isSelected())
					directivity.doClick();
			}
		} else if (obj.getClass().getName().equalsIgnoreCase(
		        "javax.swing.JToggleButton")) {
			JToggleButton button = (JToggleButton) e.getSource();
			if (button.getName().equalsIgnoreCase("Directivity")) {
				// A toggle is accepted only when no SPL, directivity, time or delta-time drawing
				// is running.
				if (!SimulationSPLUtil.drawing3dSPL
				        && !SimulationDIRUtil.drawingDIR
				        && !SimulationTimeUtil.drawingTime
				        && !SimulationDeltaTimeUtil.drawingDeltaTime) {
					button.setCursor(Cursor
					        .getPredefinedCursor(Cursor.WAIT_CURSOR));
					if (button.isSelected()) {
						// The flag stops a second selected event from drawing again. Before
						// drawing, the time and SPL toggles are switched off with doClick, so
						// their own handlers run.
						if (!directivityIsSelected) {
							directivityIsSelected = true;
							if (DesignTimePanel.timeGraph.isSelected())
								DesignTimePanel.timeGraph.doClick();
							if (DesignSPLPanel.spl.isSelected())
								DesignSPLPanel.spl.doClick();
							MsgHandler.getHandler().drawDirectivity();

						}
					} else {
						MsgHandler.getHandler().removeDirectivity();
						directivityIsSelected = false;
						// Container.remove does nothing if the panel is not currently a child of
						// eastPanel.
						eastPanel.remove(dirBarGraphPanel);
					}
					button.setCursor(Cursor
					        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} else {
					// Undoes the click while another drawing runs. For example, a click during SPL
					// drawing flips the toggle on, and it is set back to off because
					// directivityIsSelected is false.
					if (directivityIsSelected)
						button.setSelected(true);
					else
						button.setSelected(false);
				}
			}
		} else {
			if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
				JCheckBox box = (JCheckBox) obj;
				// A selected box removes the bar-graph panel, and an unselected one adds it to the
				// east edge of eastPanel.
				if (box.getName().equalsIgnoreCase("ShowBarGraph")) {
					if (box.isSelected()) {
						eastPanel.remove(dirBarGraphPanel);
					} else {
						eastPanel.add(dirBarGraphPanel, BorderLayout.EAST);
					}
					SwingUtilities.updateComponentTreeUI(eastPanel);
				} else if (box.getName().equalsIgnoreCase("HiRes")) {
					box
					        .setCursor(Cursor
					                .getPredefinedCursor(Cursor.WAIT_CURSOR));
					// Shows a wait cursor while SimulationDIRUtil applies the new hi-res setting.
					SimulationDIRUtil.updateHiRes(box.isSelected());
					box.setCursor(Cursor
					        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}
	
	
	/**
	 * Pushes the spinner's grid size to SimulationDIRUtil. First, the raw editor text is
	 * normalised when it holds a separator the locale does not use: ':' or '.' under a comma
	 * locale, or ':' or ',' otherwise. That text goes through Util.replaceCommaAndColon, is parsed
	 * with the Double constructor, and is written to the model with the listener removed so the
	 * write does not re-enter this method. Any failure is swallowed, and the wait cursor is reset
	 * afterwards.
	 */
	public void stateChanged( ChangeEvent e )
	{
		JSpinner spinner = null ;
		Double newValue ;
		double val ;
		JComponent editor;
		DecimalFormat format ;
		Locale locale ;
		boolean isCommaDecimalSeparator = false ;
		SpinnerNumberModel model ;
		
		spinner = ( JSpinner ) e.getSource();
		if ( spinner.getName().equalsIgnoreCase( "GridSize" ) )
		{
			spinner.setCursor( Cursor
			        .getPredefinedCursor( Cursor.WAIT_CURSOR ) );
			try
			{
				model = ( SpinnerNumberModel ) spinner.getModel();
				editor = spinner.getEditor();
				isCommaDecimalSeparator = false;
				try
				{
					locale = ( ( JSpinner.DefaultEditor ) editor ).getTextField().getLocale();
					// NumberFormat.getInstance is not guaranteed to return a DecimalFormat. A
					// ClassCastException here is caught, and the separator is then treated as not
					// a comma.
					format = ( DecimalFormat ) NumberFormat.getInstance( locale );
					if ( format.getDecimalFormatSymbols().getDecimalSeparator() == ',' )
						isCommaDecimalSeparator = true;
				}
				catch ( Exception ex )
				{
				}
				// Reads the editor's raw text, which may differ from the value the model has
				// committed.
				String str = ( ( JSpinner.DefaultEditor ) editor ).getTextField().getText();
				if ( isCommaDecimalSeparator )
				{
					if ( str.contains( ":" ) || str.contains( "." ) )
					{
						try
						{
							str = Util.replaceCommaAndColon( str );
							newValue = new Double( str );
							spinner.removeChangeListener( this );
							model.setValue( newValue );
							spinner.addChangeListener( this );
						}
						catch ( Exception ex )
						{
						}
					}
				}
				else
				{
					if ( str.contains( ":" ) || str.contains( "," ) )
					{
						try
						{
							str = Util.replaceCommaAndColon( str );
							newValue = new Double( str );
							spinner.removeChangeListener( this );
							model.setValue( newValue );
							spinner.addChangeListener( this );
						}
						catch ( Exception ex )
						{
						}
					}
				}
				
				// The model was built from Double values, so getNumber yields a Double here, and
				// it is unboxed into val.
				val = ( Double ) model.getNumber();
				
				// Runs on every accepted change, including values that the spinner arrows step
				// through.
				SimulationDIRUtil.updateGridSize( val );
			}
			catch ( Exception ex )
			{
			}
			spinner.setCursor( Cursor
			        .getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		}
		
	}
}
