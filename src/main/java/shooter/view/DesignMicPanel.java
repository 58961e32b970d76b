/*
 * Shows the design's microphones in one tree table and its cabinet groups in another, side by side
 * in a split pane. MICs live in the static micList, and the activated ones also sit in
 * selectedMICList; each change to a MIC's position, delay or activation ends by passing
 * selectedMICList to MsgHandler through showGraph. New MICs come from a modal dialog: isValidData
 * checks the input and leaves the parsed coordinates in fields that the submit branch of
 * actionPerformed then reads. When asked, setMICZ derives z by casting a vertical ray onto the
 * floor surfaces. The panel listens to MsgHandler for data loads, clears, MIC selection and
 * cabinet highlights, and byPassRefreshSelection stops the cabinet table and the outside cabinet
 * selection from echoing each other's changes.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import shooter.Main;
import shooter.Unit;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MICSelectListener;
import shooter.controller.MsgHandler;
import shooter.controller.ReadDataListener;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetTreeTableModel;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.MIC;
import shooter.model.MicTreeTableModel;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * The Class DesignMicPanel.
 */
public class DesignMicPanel extends JPanel implements ReadDataListener, ClearAllDataListener, ActionListener, MICSelectListener, CabinetHighlightListener {
	
	/** The num colors. */
	private static int numColors = 6;
	
	/** The colors. */
	private static Color3f[] colors = new Color3f[numColors];
	
	/** The color idx. */
	private static int colorIdx = 0;
	
	/** The mic list. */
	public static List<MIC> micList = new ArrayList<MIC>();
	
	/** The selected mic list. */
	public static List<MIC> selectedMICList = new ArrayList<MIC>();

	/** The add mic dialog. */
	JDialog addMICDialog = null;

	/** The activate mic. */
	JCheckBox activateMIC;

	/** The find z on surface. */
	JCheckBox findZOnSurface;
	
	/** The find z desc. */
	JLabel findZDesc = new JLabel("(z defaults to 0 if x and y not on surface)");
	
	/** The mic name and location fields. */
	JTextField micName, micX, micY, micZ;

	/** The floor and audience choices. */
	JRadioButton micFloor, micAud;

	/** The cabinet table. */
	JXTreeTable cabinetTable;

	/** The mic table. */
	JXTreeTable micTable;

	/** The cabinet solo. */
	JCheckBox cabinetSolo = new JCheckBox("Activate Solo");
	
	/** The separator. */
	JPopupMenu.Separator separator = new JPopupMenu.Separator();
	
	/** The delete mic menu. */
	JMenuItem deleteMICMenu = new JMenuItem("Delete MIC");
	
	/** The new mic coordinates. */
	double newMicXVal = 0.0, newMicYVal = 0.0, newMicZVal = 0.0;
	
	/** The tree selection handler. */
	public TreeSelectionHandler treeSelectionHandler = new TreeSelectionHandler();
	
	/** The by pass refresh selection. */
	public static boolean byPassRefreshSelection = false;
	
	/** The window panel. */
	public JSplitPane windowPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	/**
	 * Gets the mic.
	 *
	 * @param micName the mic name
	 * @return the mic
	 */
	public static MIC getMIC(String micName) {
		// Linear scan of micList that returns the first MIC whose name equals micName exactly,
		// case included, or null when none matches.
		MIC mic = null;

		// Names are kept unique by isValidData and getAutoGeneratedName, so at most one MIC should
		// match and the break loses nothing.
		for (MIC m : micList) {
			String name = m.getName();

			if (name.equals(micName)) {
				mic = m;
				break;
			}
		}

		return mic;
	}

	/**
	 * Instantiates a new design mic panel.
	 */
	public DesignMicPanel() {
		// The palette is static, so each new panel rewrites the same six entries; addMIC cycles
		// through them with colorIdx.
		colors[0] = Colors.green;
		colors[1] = Colors.red;
		colors[2] = Colors.blue;
		colors[3] = Colors.yellow;
		colors[4] = Colors.cyan;
		colors[5] = Colors.magenta;

		setOpaque(false);

		setLayout(new BorderLayout());
		// The tables are built before the listeners are registered below, so the callbacks
		// selectMIC and highlight, which use micTable and cabinetTable, never run before those
		// exist.
		addCenterPanel();
				
		// actionPerformed routes a JMenuItem event to MIC deletion only when the item's name is
		// "DeleteMICMenu", so this name and that test must stay in step.
		deleteMICMenu.setName("DeleteMICMenu");
		deleteMICMenu.addActionListener(this);
		
		// After these calls the shared handler invokes dataLoaded, clearAllData, selectMIC and
		// highlight on this panel.
		MsgHandler.getHandler().addReadDataListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addMICSelectListener(this);
		MsgHandler.getHandler().addCabinetHighlightListener(this);
	}

	/* (non-Javadoc)
	 * @see shooter.controller.MICSelectListener#selectMIC(java.lang.String)
	 */
	@Override
	public void selectMIC(String micName) {
		// Finds the table row whose first column equals micName and selects it, leaving every
		// other row unselected.
		MicTreeTableModel model = (MicTreeTableModel)micTable.getTreeTableModel();
		
		try {
			// The loop covers as many rows as the model has MICs; any exception in the lookup is
			// caught below and ignored, so the selection then stays as it was.
			int listSize = model.getMICList().size();
			String micID;
			int selectRow = -1;
			
			// There is no break, so if two rows matched, the last one would be selected.
			for (int i=0; i<listSize; i++) {
				micID = (String)((JXTable)micTable).getValueAt(i, 0);
				
				if (micID.equals(micName)) {
					selectRow = i;
				}
			}
			
			// Passing the same index for both ends of the interval selects exactly one row.
			if (selectRow != -1) {
				micTable.getSelectionModel().setSelectionInterval(selectRow, selectRow);
			}
		}
		catch(Exception ex) {
			
		}
	}
	
	/**
	 * Adds the mic.
	 *
	 * @param mic the mic
	 */
	public void addMIC(MIC mic) {
		// Keeps the new MIC from getting the same color as the last MIC in the list. Example:
		// colorIdx is 2, so blue is next; if the last MIC is already blue, colorIdx becomes 3, the
		// new MIC gets yellow and colorIdx ends at 4.
		if (micList.size() > 0) {
			int lastIdx = micList.size()-1;
			
			MIC lastMIC = micList.get(lastIdx);
			Color3f lastMicColor = lastMIC.getColor();
			
			Color3f color = colors[colorIdx % numColors];
			
			// Color3f components are compared exactly, so only a color taken from this palette
			// counts as a repeat.
			if (lastMicColor.x == color.x && lastMicColor.y == color.y && lastMicColor.z == color.z) {
				colorIdx++;
			}
		}
		
		Color3f color = colors[colorIdx % numColors];
		
		// colorIdx is static and only ever grows; the modulo keeps the lookup within 0..5. For
		// example, colorIdx 7 picks colors[1], red.
		colorIdx++;
		mic.setColor(color);
		
		// addMIC does not touch selectedMICList; the submit branch of actionPerformed adds an
		// activated MIC there before calling this.
		micList.add(mic);

		MicTreeTableModel model = (MicTreeTableModel)micTable.getTreeTableModel();
		// The model gets the whole list again, and the component tree UI is refreshed so that the
		// new row is drawn.
		model.setMICList(micList);
		SwingUtilities.updateComponentTreeUI(micTable);

		// Sets the global modified flag and records "Add MIC" through DesignPanelDisplayUtil.
		Main.designModified = true;
		DesignPanelDisplayUtil.addCLMsg("Add MIC");
	}

	/**
	 * Load mic.
	 *
	 * @param mic the mic
	 */
	public void loadMIC(MIC mic) {
		// Unlike addMIC, this keeps the MIC's own color, does not advance colorIdx and does not
		// mark the design modified. It adds the MIC to selectedMICList only when the MIC is
		// already activated, then redraws the graph.
		micList.add(mic);
		
		if (mic.isActivated())
			selectedMICList.add(mic);

		MicTreeTableModel model = (MicTreeTableModel)micTable.getTreeTableModel();
		model.setMICList(micList);
		SwingUtilities.updateComponentTreeUI(micTable);

		showGraph(selectedMICList);
	}

	/**
	 * Convert feet to meters.
	 */
	public void convertFeetToMeters() {
		// Each MIC converts its own values; the table is then repainted and the graph redrawn from
		// the converted values.
		for (MIC mic : micList) {
			mic.convertFeetToMeters();
		}
		
		SwingUtilities.updateComponentTreeUI(micTable);
		showGraph(selectedMICList);
	}
	
	/**
	 * Convert meters to feet.
	 */
	public void convertMetersToFeet() {
		for (MIC mic : micList) {
			mic.convertMetersToFeet();
		}
		
		SwingUtilities.updateComponentTreeUI(micTable);
		showGraph(selectedMICList);
	}
	
	/**
	 * Feet to meters keep keep numbers.
	 */
	public void feetToMetersKeepKeepNumbers() {
		// Converts nothing. It only repaints the MIC table and redraws the graph with the values
		// as they stand.
		SwingUtilities.updateComponentTreeUI(micTable);
		showGraph(selectedMICList);
	}
	
	/**
	 * Meters to feet keep numbers.
	 */
	public void metersToFeetKeepNumbers() {
		// Same as feetToMetersKeepKeepNumbers: a repaint and a redraw, with no MIC values changed.
		SwingUtilities.updateComponentTreeUI(micTable);
		showGraph(selectedMICList);
	}
	
	/**
	 * Delete mic.
	 *
	 * @param name the name
	 */
	public void deleteMIC(String name) {
		// Matches names exactly, like getMIC and containsMIC. When no MIC matches, the
		// graph is still redrawn and the design still marked modified.
		int removeIdx = -1;
		MIC micToRemove = null;

		// Only the first MIC with that name is removed.
		for (int i = 0; i < micList.size(); i++) {
			MIC mic = micList.get(i);
			
			if (name.equals(mic.getName())) {
				removeIdx = i;
				micToRemove = mic;
				break;
			}
		}

		if (removeIdx != -1) {
			// micList is trimmed by index and selectedMICList by object; for an inactive MIC the
			// second remove finds nothing and leaves the list as it is.
			micList.remove(removeIdx);
			selectedMICList.remove(micToRemove);
			
			// Asks the handler to drop the canvas kept for this MIC's name before the table model
			// is reset.
			MsgHandler.getHandler().deleteMICCanvas(name);
			MicTreeTableModel model = (MicTreeTableModel)micTable.getTreeTableModel();
			model.setMICList(micList);
			SwingUtilities.updateComponentTreeUI(micTable);
		}
		
		showGraph(selectedMICList);
		Main.designModified = true;
		DesignPanelDisplayUtil.addCLMsg("Delete MIC");
	}

	/* (non-Javadoc)
	 * @see shooter.controller.ClearAllDataListener#clearAllData()
	 */
	@Override
	public void clearAllData() {
		// Only the local variable is reset here; the lists themselves are emptied by the two clear
		// calls that follow.
		for (int i=0; i<micList.size(); i++) {
			MIC mic = micList.get(i);
			mic = null;
		}
		
		// Both lists are static, so clearing them empties them for every user of
		// DesignMicPanel.micList and selectedMICList.
		micList.clear();
		selectedMICList.clear();
		
		// Clear cabinet table
		if (cabinetTable != null) {
			// The null checks let clearAllData run before addCenterPanel has built the tables.
			CabinetTreeTableModel tableModel = (CabinetTreeTableModel)cabinetTable.getTreeTableModel();
			tableModel.clearGroupList();
			SwingUtilities.updateComponentTreeUI(cabinetTable);
		}

		if (micTable != null) {
			MicTreeTableModel tableModel = (MicTreeTableModel)micTable.getTreeTableModel();
			tableModel.clearMICList();
			SwingUtilities.updateComponentTreeUI(micTable);
		}
		
		// Repaints the whole split pane so both emptied tables show at once.
		SwingUtilities.updateComponentTreeUI(windowPanel);
	}

	/**
	 * Update mic x.
	 *
	 * @param mic the mic
	 * @param val the val
	 */
	public void updateMicX(MIC mic,double val) {
		// Sets the value and redraws. Unlike the text field branch of actionPerformed, it neither
		// compares with the old value nor clears the 3D graphs first.
		mic.setX(val);
		showGraph(selectedMICList);
	}

	/**
	 * Update mic y.
	 *
	 * @param mic the mic
	 * @param val the val
	 */
	public void updateMicY(MIC mic,double val) {
		mic.setY(val);
		showGraph(selectedMICList);
	}

	/**
	 * Update mic z.
	 *
	 * @param mic the mic
	 * @param val the val
	 */
	public void updateMicZ(MIC mic,double val) {
		mic.setZ(val);
		showGraph(selectedMICList);
	}

	/**
	 * Update mic delay.
	 *
	 * @param mic the mic
	 * @param val the val
	 */
	public void updateMicDelay(MIC mic,double val) {
		// Delay changes take the same path as the coordinate setters: set the value, then redraw
		// the activated MICs.
		mic.setDelay(val);
		showGraph(selectedMICList);
	}
	
	/**
	 * Update mic on audience.
	 *
	 * @param mic the mic
	 */
	public void updateMicOnAudience(MIC mic) {
		// onFloor false keeps z at the surface hit point; bypassIfNotFound true shows a message
		// and keeps the old z when no surface lies under the MIC.
		setMICZ(mic, false, true);
		
		showGraph(selectedMICList);
	}

	/**
	 * Update mic on floor.
	 *
	 * @param mic the mic
	 */
	public void updateMicOnFloor(MIC mic) {
		// onFloor true lowers the hit z by the surface's seating or standing height; if no surface
		// is found, the old z is kept.
		setMICZ(mic, true, true);
		
		showGraph(selectedMICList);
	}

	/**
	 * Update mic activation.
	 *
	 * @param mic the mic
	 * @param val the val
	 */
	public void updateMicActivation(MIC mic, boolean val) {
		// Both branches clear the 3D graphs before changing activation. Activating appends the MIC
		// to selectedMICList without checking whether it is already there.
		if (val) {
			SimulationUtil.clear3DGraphs();
			
			mic.setActivated(true);
			selectedMICList.add(mic);
		}
		else {
			SimulationUtil.clear3DGraphs();
			
			mic.setActivated(false);			
			// Deactivating also drops the MIC's canvas through MsgHandler, so its graph is removed
			// and not just hidden.
			selectedMICList.remove(mic);
			
			MsgHandler.getHandler().deleteMICCanvas(mic.getName());
		}

		showGraph(selectedMICList);		
	}

	/**
	 * Adds the center panel.
	 */
	public void addCenterPanel() {
		// The MIC table columns are 0 name (the tree column), 1 activation, 2 to 4 x, y and z, 5
		// delay, 6 on floor and 7 on audience. The renderer and editor indices below must match
		// that column order in MicTreeTableModel.
		MicTreeTableModel micTreeTableModel = new MicTreeTableModel(micList);
		micTable = new JXTreeTable(micTreeTableModel);
		micTable.setOpaque(false);
		micTable.setRootVisible(false);
		micTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// With automatic column creation off, a model refresh does not rebuild the columns, so the
		// custom renderers, editors and widths set here stay in place.
		micTable.setAutoCreateColumnsFromModel(false);
		// Only one contiguous block of rows can be selected; getSelectedMicName reads the name
		// from the lowest selected row.
		micTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		micTreeTableModel.setTable(micTable);

		micTable.getColumnModel().getColumn(1).setCellRenderer(new ActivateMicCellRenderer());
		micTable.getColumnModel().getColumn(1).setCellEditor(new ActivateMicCellEditor());
		
		micTable.getColumnModel().getColumn(2).setCellRenderer(new MicXCellRenderer());
		micTable.getColumnModel().getColumn(2).setCellEditor(new MicXCellEditor());
		
		micTable.getColumnModel().getColumn(3).setCellRenderer(new MicYCellRenderer());
		micTable.getColumnModel().getColumn(3).setCellEditor(new MicYCellEditor());
		
		micTable.getColumnModel().getColumn(4).setCellRenderer(new MicZCellRenderer());
		micTable.getColumnModel().getColumn(4).setCellEditor(new MicZCellEditor());
		
		micTable.getColumnModel().getColumn(5).setCellRenderer(new MicDelayCellRenderer());
		micTable.getColumnModel().getColumn(5).setCellEditor(new MicDelayCellEditor());
		
		micTable.getColumnModel().getColumn(6).setCellRenderer(new MicOnFloorCellRenderer());
		micTable.getColumnModel().getColumn(6).setCellEditor(new MicOnFloorCellEditor());
		
		micTable.getColumnModel().getColumn(7).setCellRenderer(new MicOnAudCellRenderer());
		micTable.getColumnModel().getColumn(7).setCellEditor(new MicOnAudCellEditor());

		// Preferred widths in pixels; under AUTO_RESIZE_ALL_COLUMNS they set each column's share
		// of the width, not a fixed size.
		micTable.getColumnModel().getColumn(0).setPreferredWidth(90);
		micTable.getColumnModel().getColumn(1).setPreferredWidth(35);
		micTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		micTable.getColumnModel().getColumn(3).setPreferredWidth(50);
		micTable.getColumnModel().getColumn(4).setPreferredWidth(50);
		micTable.getColumnModel().getColumn(5).setPreferredWidth(50);
		micTable.getColumnModel().getColumn(6).setPreferredWidth(35);
		micTable.getColumnModel().getColumn(7).setPreferredWidth(35);

		micTable.setTreeCellRenderer(new MicTreeCellRenderer());

		JScrollPane micTableSP = new JScrollPane(micTable);
		// The table and its viewport both take the panel background, so empty viewport space
		// matches the rows.
		micTable.setBackground(UIManager.getColor("Panel.background"));
		micTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));

		// Start prepare cabinet table 
		List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
		
		// Takes every group from DesignCabinetConfigPanel.cabinetGroupMap in the map's iteration
		// order; refresh rebuilds the list the same way.
		Iterator it =  DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();

		while(it.hasNext()) { 
			Map.Entry entry = (Map.Entry) it.next();
			
			CabinetGroup group = (CabinetGroup)entry.getValue();
			groupList.add(group);
		}

		CabinetTreeTableModel cabinetTreeTableModel = new CabinetTreeTableModel(groupList);
		cabinetTable = new JXTreeTable(cabinetTreeTableModel);
		cabinetTable.setOpaque(false);
		cabinetTable.setRootVisible(false);
		cabinetTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// As with the MIC table, the columns are kept so the cabinet renderers and editors survive
		// model refreshes.
		cabinetTable.setAutoCreateColumnsFromModel(false);
		cabinetTreeTableModel.setTable(cabinetTable);

		// Cabinet columns 1 to 4 are activation, main delay, gain and polarity; column 0 is the
		// tree column drawn by NameCellRenderer.
		cabinetTable.getColumnModel().getColumn(1).setCellRenderer(new ActivateCabCellRenderer());
		cabinetTable.getColumnModel().getColumn(1).setCellEditor(new ActivateCabCellEditor());

		cabinetTable.getColumnModel().getColumn(2).setCellRenderer(new CabinetMainDelayCellRenderer());
		cabinetTable.getColumnModel().getColumn(2).setCellEditor(new CabinetMainDelayCellEditor());

		cabinetTable.getColumnModel().getColumn(3).setCellRenderer(new GainCellRenderer());
		cabinetTable.getColumnModel().getColumn(3).setCellEditor(new GainCellEditor());
				
		cabinetTable.getColumnModel().getColumn(4).setCellRenderer(new PolarityCellRenderer());
		cabinetTable.getColumnModel().getColumn(4).setCellEditor(new PolarityCellEditor());
					
		cabinetTable.setTreeCellRenderer(new NameCellRenderer());
		// TreeSelectionHandler turns row selections here into cabinet selection changes sent
		// through MsgHandler.
		cabinetTable.addTreeSelectionListener(treeSelectionHandler);
		
		JScrollPane cabinetTableSP = new JScrollPane(cabinetTable);
		cabinetTable.setBackground(UIManager.getColor("Panel.background"));
		cabinetTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));
		// End prepare cabinet table 

		JPanel centerPanel = new JPanel(new BorderLayout());
		// Preferred size of the whole panel in pixels; the split pane inside scrolls when space is
		// short.
		centerPanel.setPreferredSize(new Dimension(400, 200));
		centerPanel.setOpaque(false);

		JLabel label = new JLabel("MIC");
		Font titleFont = new Font("Helvatica", Font.BOLD, 12);
		
		label.setFont(titleFont);

		JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));

		titlePanel.add(label);
		// Pressing on the MIC title bar clears the MIC table's selection.
		titlePanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);
				
				if (micTable != null) {
					micTable.clearSelection();
				}
			}
		});

		JButton addMIC = new JButton("Add");
		// actionPerformed picks the action by the button's name, compared without case, so "Add"
		// and "Delete" must stay as set here.
		addMIC.setName("Add");
		addMIC.addActionListener(this);
		
		JButton deleteMIC = new JButton("Delete");
		deleteMIC.setName("Delete");
		deleteMIC.addActionListener(this);

		titlePanel.add(addMIC);
		titlePanel.add(deleteMIC);

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setOpaque(true);
		panel1.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		panel1.add(titlePanel, BorderLayout.NORTH);
		panel1.add(micTableSP, BorderLayout.CENTER);

		JPanel panel2 = new JPanel(new BorderLayout());
		panel2.setOpaque(true);
		panel2.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		
		label = new JLabel("CABINET");
		label.setFont(titleFont);

		titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		titlePanel.add(label);

		cabinetSolo.setOpaque(false);
		// The checkbox starts from the global solo flag, and the listener below writes each state
		// change back to that flag, including changes made through setSelected in refresh.
		cabinetSolo.setSelected(CabinetSoloMode.soloMode);
		
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				JCheckBox box = (JCheckBox)itemEvent.getSource();
				CabinetSoloMode.soloMode = box.isSelected();
			}
		};
		
		cabinetSolo.addItemListener(itemListener);
		
		titlePanel.add(cabinetSolo);

		panel2.add(titlePanel, BorderLayout.NORTH);
		panel2.add(cabinetTableSP, BorderLayout.CENTER);

		windowPanel.setOpaque(false);
		// In a horizontal split the first component added goes left, so the MIC panel sits on the
		// left and the cabinet panel on the right.
		windowPanel.add(panel1);
		windowPanel.add(panel2);
		windowPanel.setDividerSize(2);

		// Applied after both sides are added so that a saved divider position takes effect on the
		// finished split pane.
		applyDivLoc();
		
		JScrollPane windowSP = new JScrollPane(windowPanel);
		
		centerPanel.add(windowSP, BorderLayout.CENTER);

		add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Apply div loc.
	 */
	public void applyDivLoc() {
		try {
			// The saved location is used only when window sizes are remembered and the stored
			// value is positive; otherwise, or if anything throws, the default split stays.
			if (WindowSize.Remember_Window_Size == true && WindowSize.Design_Mic_V_Div_Loc > 0) {
				windowPanel.setDividerLocation(WindowSize.Design_Mic_V_Div_Loc);			
			}
		}
		catch(Exception ex) {
			
		}
	}

	/**
	 * Daylight option selected.
	 */
	public void daylightOptionSelected() {
		// Both tables get alternate striping with the same color for both stripes, which gives a
		// plain background: the panel color in daylight mode and the table selection color
		// otherwise.
		if (MainPanelDisplay.daylightOption.isSelected()) {
			Color color = UIManager.getColor("Panel.background");
			micTable.setHighlighters(new Highlighter[] { HighlighterFactory.createAlternateStriping(color, color) });
			cabinetTable.setHighlighters(new Highlighter[] { HighlighterFactory.createAlternateStriping(color, color) });
		}
		else {
			Color color = UIManager.getColor("Table.selectionBackground");
			micTable.setHighlighters(new Highlighter[] { HighlighterFactory.createAlternateStriping(color, color) });
			cabinetTable.setHighlighters(new Highlighter[] { HighlighterFactory.createAlternateStriping(color, color) });
		}
	}
	
	/* (non-Javadoc)
	 * @see shooter.controller.CabinetHighlightListener#highlight(java.lang.String, java.lang.String)
	 */
	@Override
	public void highlight(String name, String groupName) {
		// The name and group arguments are not used; the selection is taken again from
		// DesignCabinetConfigPanel.getSelectedCabinet.
		if (cabinetTable != null) {
			refreshCabinetTableSelection();
		}
	}
	
	/**
	 * Refresh cabinet table selection.
	 */
	public void refreshCabinetTableSelection() {
		// cabinetTable must exist here; highlight checks that, but refresh calls this directly.
		CabinetTreeTableModel cabinetTableModel = (CabinetTreeTableModel)cabinetTable.getTreeTableModel();
		
		// The flag is set while this panel's own selection is being sent through MsgHandler, so a
		// change that comes back from that call does not reselect rows here.
		if (!byPassRefreshSelection) {
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			
			if (selectedCabinet != null) {
				DefaultMutableTreeNode treeNode = cabinetTableModel.getTreeNode(selectedCabinet);
									
				if (treeNode != null) {
					// The path to the selected cabinet's node is expanded and then selected, so a
					// cabinet inside a collapsed group still ends up shown and selected.
					TreePath path = new TreePath(treeNode.getPath());
					cabinetTable.expandPath(path);
					cabinetTable.getTreeSelectionModel().setSelectionPath(path);
				}
			}
			else {
				// With no cabinet selected, nothing is selected here; the table is only repainted
				// after the current event has finished.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SwingUtilities.updateComponentTreeUI(cabinetTable);
					}
				});
			}
		}
	}
	
	/**
	 * Handles selection changes in the cabinet table and forwards them
	 * as a cabinet or group selection.
	 *
	 * @see TreeSelectionEvent
	 */
	class TreeSelectionHandler implements TreeSelectionListener {
		
		/* (non-Javadoc)
		 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
		 */
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// The row is read from the table rather than from the event, and a row of -1 (nothing
			// selected) is ignored.
			int row = cabinetTable.getSelectedRow();
			
			if (row != -1) {
				TreePath path = cabinetTable.getPathForRow(row);
				
				if (path != null) {
					Object lastComponent = path.getLastPathComponent();
	
					if (lastComponent != null && lastComponent instanceof DefaultMutableTreeNode) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)lastComponent;
	
						Object nodeInfo = node.getUserObject();
	
						// A cabinet row is sent on only when it differs from the cabinet already
						// selected. For example, cabinet C1 in group G1 against a selected C1 in
						// G2 differs in group, so the change is sent; C1 in G1 against C1 in G1
						// sends nothing.
						if (nodeInfo != null && nodeInfo instanceof Cabinet) {
							Cabinet cabinet = (Cabinet) nodeInfo;
							Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

							final String cabinetName = cabinet.getName();
							final String groupName = cabinet.getGroupName();
							
							if (selectedCabinet== null ||
								!selectedCabinet.getName().equals(cabinetName) ||
								!selectedCabinet.getGroupName().equals(groupName)) {
								
								// The change is posted to run later, and byPassRefreshSelection is
								// true only for the length of the call, so
								// refreshCabinetTableSelection skips its work if it is reached
								// during it.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										DesignMicPanel.byPassRefreshSelection = true;
										MsgHandler.getHandler().changeCabinetSelection(cabinetName, groupName);
										DesignMicPanel.byPassRefreshSelection = false;
									}
								});
							}
						}
						else if (nodeInfo != null && nodeInfo instanceof CabinetGroup) {
							// A group row is always sent, with an empty cabinet name and the
							// group's name.
							CabinetGroup group = (CabinetGroup)nodeInfo;
							final String groupName = group.getName();
							
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									DesignMicPanel.byPassRefreshSelection = true;
									MsgHandler.getHandler().changeCabinetSelection("", groupName);
									DesignMicPanel.byPassRefreshSelection = false;
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Reloads the cabinet table from the current cabinet groups.
	 */
	public void refresh() {
		// The group list is set before refreshCabinetTableSelection runs, because that method
		// looks up the selected cabinet's node in the new model.
		cabinetSolo.setSelected(CabinetSoloMode.soloMode);
		CabinetTreeTableModel cabinetTableModel = (CabinetTreeTableModel)cabinetTable.getTreeTableModel();
		cabinetTableModel.clearGroupList();
		List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();

		Iterator it =  DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();

		while(it.hasNext()) { 
			Map.Entry entry = (Map.Entry) it.next();
			
			CabinetGroup group = (CabinetGroup)entry.getValue();
			groupList.add(group);
		}

		cabinetTableModel.setGroupList(groupList);
		refreshCabinetTableSelection();
		SwingUtilities.updateComponentTreeUI(cabinetTable);
	}
	
	/* (non-Javadoc)
	 * @see shooter.controller.ReadDataListener#dataLoaded()
	 */
	@Override
	public void dataLoaded() {
		// Only the cabinet table and solo checkbox are rebuilt here; the MIC lists are not
		// touched.
		refresh();
	}

	/**
	 * Contains mic.
	 *
	 * @param micName the mic name
	 * @return true, if successful
	 */
	boolean containsMIC(String micName) {
		// Exact, case-sensitive name match, shared by the duplicate-name check in isValidData and
		// by getAutoGeneratedName.
		boolean result = false;

		for (int i = 0; i < micList.size(); i++) {
			MIC mic = micList.get(i);

			if (mic.getName().equals(micName)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Gets the auto generated name.
	 *
	 * @return the auto generated name
	 */
	public String getAutoGeneratedName() {
		// Returns the lowest free name of the form mic_N, starting at mic_1. Example: with mic_1
		// and mic_3 taken, mic_1 is in use so the name becomes mic_2 (idx goes to 3), which is
		// free and is returned.
		String micName = "mic_1";
		int idx = 2;

		while (containsMIC(micName)) {
			micName = "mic_" + idx;
			idx++;
		}

		return micName;
	}
	
	/**
	 * Creates the mic dialog.
	 */
	public void createMICDialog() {
		// Builds a new modal dialog on each Add press and replaces the input fields that
		// isValidData and the submit branch read. setModal makes setVisible block until OK with
		// valid data or Cancel disposes the dialog.
		addMICDialog = new JDialog();
		addMICDialog.setTitle("Add MIC");
		addMICDialog.setLayout(new BorderLayout());
		addMICDialog.setModal(true);		
		addMICDialog.setAlwaysOnTop(true);

		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// Grid layout: row 0 is the name, row 1 activation, row 2 the location label with x, y and
		// z labels and fields in columns 1 to 6, and the next rows hold the find-z checkbox, its
		// note and the floor and audience choice.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel("Name:"); 
		inputPanel.add(label, constraints);

		// Column 2 is where the x field goes in the location row, so the name field lines up above
		// it.
		constraints.gridx = 2;
		constraints.gridy = 0;
		
		micName = new JTextField();
		String name = getAutoGeneratedName();
		micName.setText(name);
		
		micName.setPreferredSize(new Dimension(90, 21));
		inputPanel.add(micName,constraints);
		
		constraints.gridx = 0;
		constraints.gridy++;
		label = new JLabel("Activation:"); 
		inputPanel.add(label, constraints);
		
		constraints.gridx = constraints.gridx+1;
		constraints.insets = new Insets(5, 14, 0, 5);
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		activateMIC = new JCheckBox("Activate");
		// Dialog defaults: activated, find z on surface checked, Audience chosen, and the z field
		// disabled.
		activateMIC.setSelected(true);
		activateMIC.setOpaque(false);
		inputPanel.add(activateMIC,constraints);

		constraints.gridx = 0;
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.gridy++;
		constraints.gridwidth = 1;
		label = new JLabel("Location:");
		inputPanel.add(label, constraints);

		constraints.gridx = constraints.gridx+1;
		constraints.anchor = GridBagConstraints.CENTER;
		label = new JLabel("x");
		constraints.insets = new Insets(5, 5, 0, 0);
		inputPanel.add(label, constraints);
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = constraints.gridx+1;
		micX = new JTextField();
		micX.setHorizontalAlignment(JTextField.RIGHT);
		micX.setPreferredSize(new Dimension(90, 21));
		inputPanel.add(micX,constraints);
		
		constraints.gridx = constraints.gridx+1;
		constraints.anchor = GridBagConstraints.CENTER;
		label = new JLabel("y");
		constraints.insets = new Insets(5, 5, 0, 0);
		inputPanel.add(label, constraints);
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = constraints.gridx+1;
		micY = new JTextField();
		micY.setHorizontalAlignment(JTextField.RIGHT);
		micY.setPreferredSize(new Dimension(90,21));
		inputPanel.add(micY,constraints);

		constraints.gridx = constraints.gridx+1;
		constraints.anchor = GridBagConstraints.CENTER;
		label = new JLabel("z");
		constraints.insets = new Insets(5, 5, 0, 0);
		inputPanel.add(label, constraints);
		constraints.insets = new Insets(5, 5, 0, 5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = constraints.gridx+1;
		micZ = new JTextField();
		micZ.setHorizontalAlignment(JTextField.RIGHT);
		micZ.setPreferredSize(new Dimension(90,21));
		// z starts disabled because findZOnSurface starts checked; the listener below switches
		// between typing z and choosing floor or audience.
		micZ.setEnabled(false);
		inputPanel.add(micZ,constraints);

		findZOnSurface = new JCheckBox("Find z on surface");
		findZOnSurface.setSelected(true);
		findZOnSurface.setOpaque(false);
		
		micFloor = new JRadioButton("Floor");
		micFloor.setOpaque(false);
		
		micAud = new JRadioButton("Audience");
		micAud.setOpaque(false);
		
		// The button group makes Floor and Audience exclusive; exactly one stays selected,
		// Audience by default.
		ButtonGroup group = new ButtonGroup();
		group.add(micFloor);
		group.add(micAud);
		
		micAud.setSelected(true);
		
		constraints.gridx = 1;
		constraints.gridy = constraints.gridy+1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(5, 14, 0, 5);
		
		// When checked, z comes from setMICZ, so typing z is turned off and the surface choice
		// turned on; when unchecked it is the other way round.
		findZOnSurface.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JCheckBox box = (JCheckBox)e.getSource();
				
				if (box.isSelected()) {
					micZ.setEnabled(false);
					micFloor.setEnabled(true);
					micAud.setEnabled(true);
					
					findZDesc.setEnabled(true);
				}
				else {
					micZ.setEnabled(true);
					micFloor.setEnabled(false);
					micAud.setEnabled(false);
					
					findZDesc.setEnabled(false);
				}
			}			
		});
		
		inputPanel.add(findZOnSurface,constraints);
		
		constraints.gridy = constraints.gridy+1;
		constraints.insets = new Insets(5, 16, 0, 5);
		
		inputPanel.add(findZDesc, constraints);

		JPanel floorAudPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		floorAudPanel.add(micFloor);
		floorAudPanel.add(micAud);

		constraints.gridy = constraints.gridy+1;
		constraints.insets = new Insets(5, 14, 0, 5);
		inputPanel.add(floorAudPanel, constraints);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		JButton submit = new JButton ("OK");
		submit.setName("AddMICSubmit");
		submit.addActionListener(this);

		buttonPanel.add(submit);

		JButton cancel = new JButton ("Cancel");
		cancel.setName("AddMICCancel");
		cancel.addActionListener(this);

		buttonPanel.add(cancel);

		addMICDialog.add(inputPanel, BorderLayout.CENTER);
		addMICDialog.add(buttonPanel, BorderLayout.SOUTH);
		addMICDialog.pack();
		// Setting OK as the default button lets Enter in any field submit through the same
		// AddMICSubmit path.
		addMICDialog.setLocationRelativeTo(Main.frame);
		addMICDialog.getRootPane().setDefaultButton(submit);
	}
	
	/**
	 * Checks if is valid data.
	 *
	 * @return true, if is valid data
	 */
	private boolean isValidData() {
		// Each check runs only while isValid is still true, so the user sees just the first
		// problem found. The coordinates are reset to 0.0 first, so newMicZVal stays 0.0 when z is
		// to be found on a surface.
		String name = "";
		boolean isValid = true;
		
		newMicXVal=0.0;
		newMicYVal=0.0;
		newMicZVal=0.0;
		
		name = micName.getText().trim();

		if (name.length() == 0) {
			JOptionPane.showMessageDialog(addMICDialog, "MIC Name cannot be empty.");
			isValid = false;
		}

		// The trimmed name is checked against existing names case-sensitively, so mic_1 and Mic_1
		// may coexist.
		if ((isValid == true) && (containsMIC(name) == true)) {
			JOptionPane.showMessageDialog(addMICDialog, "There exists another MIC with the same name.");
			isValid = false;
		}
		
		if (isValid == true) {
			if (micX.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(addMICDialog, "X field cannot be empty.");
				isValid = false;
			}
		}
		
		if (isValid == true) {
			try {
				// Util.replaceCommaAndColon rewrites the text before Double.parseDouble sees it;
				// any parse error is reported as "must be a number".
				newMicXVal = Double.parseDouble(Util.replaceCommaAndColon(micX.getText().trim()));
			}
			catch(Exception ex) {
				JOptionPane.showMessageDialog(addMICDialog, "X field must be a number.");
				isValid = false;
			}
		}
		
		if (isValid == true) {
			if (micY.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(addMICDialog, "Y field cannot be empty.");
				isValid = false;
			}			
		}

		if (isValid == true) {
			try {
				newMicYVal = Double.parseDouble(Util.replaceCommaAndColon(micY.getText().trim()));
			}
			catch(Exception ex) {
				JOptionPane.showMessageDialog(addMICDialog, "Y field must be a number.");
				isValid = false;
			}
		}

		// z is required and parsed only when it is not to be found on a surface.
		if (isValid == true && findZOnSurface.isSelected() == false) {
			if (micZ.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(addMICDialog, "Z field cannot be empty.");
				isValid = false;
			}
			
			if (isValid == true) {
				try {
					newMicZVal = Double.parseDouble(Util.replaceCommaAndColon(micZ.getText().trim()));
				}
				catch(Exception ex) {
					JOptionPane.showMessageDialog(addMICDialog, "Z field must be a number.");
					isValid = false;
				}
			}
		}
		
		return isValid;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatch is on the exact runtime class name, compared without case, so a subclass of
		// JTextField, JMenuItem or JButton falls through every branch.
		Object obj = e.getSource();

		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
			JTextField field = (JTextField)obj;
			// The field's name carries the axis in its first character and the MIC name in the
			// rest; for example "Xmic_2" edits x of mic_2. A leading letter other than X or Y
			// changes nothing, yet the graphs are still cleared and redrawn.
			String micName = field.getName().substring(1);
			String axis = field.getName().substring(0,1);
			
			MIC mic = getMIC(micName);
						
			boolean doProcessing = true;
			
			if (axis.equalsIgnoreCase("X")) {
				try {
					double xCoord = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
					double micXVal = mic.getX();
					
					// An unchanged value skips the redraw. An unparsable one changes nothing, and
					// the text reset below then puts the MIC's current value back; for example
					// "abc" typed over 3.5 becomes 3.5 again.
					if (xCoord != micXVal) {
						mic.setX(xCoord);
					}
					else {
						doProcessing = false;
					}
				}
				catch(NumberFormatException ex) {
					doProcessing = false;
				}
				
				field.setText(""+mic.getX());
			}
			else if (axis.equalsIgnoreCase("Y")) {
				try {
					double yCoord = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
					double micYVal = mic.getY();
					
					if (yCoord != micYVal) {
						mic.setY(yCoord);
					}
					else {
						doProcessing = false;
					}
				}
				catch(NumberFormatException ex) {
					doProcessing = false;
				}
				
				field.setText(""+mic.getY());
			}

			if (doProcessing) {
				SimulationUtil.clear3DGraphs();
				showGraph(selectedMICList);
			}
		}
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
			JMenuItem item = (JMenuItem)obj;

			if (item.getName().equalsIgnoreCase("DeleteMICMenu")) {
				// Menu deletion: the open graph dialog is closed, the user is asked to confirm,
				// and only on Yes are the 3D graphs cleared and the MIC removed.
				String micToDelete = getSelectedMicName();
				
				if (micToDelete != null && micToDelete.length() > 0) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});
					
					int choice = JOptionPane.showConfirmDialog(
			        		Main.frame, 
							"Are you sure to delete MIC '" + micToDelete + "'?", 
							"Delete Confirm", 
							JOptionPane.YES_NO_OPTION);
					
					if (choice == JOptionPane.YES_OPTION) {
						SimulationUtil.clear3DGraphs();
						deleteMIC(micToDelete);
					}
				}
			}						
		}
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			JButton button = (JButton)obj;

			if (button.getName().equalsIgnoreCase("Add")) {
				createMICDialog();
				
				addMICDialog.setVisible(true);
			}
			else if (button.getName().equalsIgnoreCase("AddMICSubmit")) {
				// The name is read here and checked again, in the same trimmed form, by
				// isValidData.
				String name = micName.getText().trim();
				boolean validData = isValidData();

				if (validData) {
					SimulationUtil.clear3DGraphs();
					
					MIC mic = new MIC(name, newMicXVal, newMicYVal);
					
					// A typed z is used as is; otherwise setMICZ fills z from the surface under
					// the MIC, with bypassIfNotFound false so z is always written, and is 0 when
					// no surface is found.
					if (findZOnSurface.isSelected() == false) {
						mic.setZ(newMicZVal);
					}
					else {
						if (micAud.isSelected()) {
							setMICZ(mic, false, false);
						}
						else if (micFloor.isSelected()) {
							setMICZ(mic, true, false);
						}
					}
					
					// Activation is applied before addMIC, so the new MIC joins selectedMICList
					// before micList, and the showGraph below draws it.
					if (activateMIC.isSelected()) {
						mic.setActivated(true);
						selectedMICList.add(mic);
					}
					
					addMIC(mic);
					
					showGraph(selectedMICList);
				}

				// On invalid data the dialog stays open so the user can correct the input; it is
				// disposed only after a successful add.
				if (validData) {
					if (addMICDialog != null) {
						addMICDialog.dispose();
						addMICDialog = null;
					}
				}
			}
			else if (button.getName().equalsIgnoreCase("AddMICCancel")) {
				if (addMICDialog != null) {
					addMICDialog.dispose();
					addMICDialog = null;
				}
			}
			else if (button.getName().equalsIgnoreCase("Delete")) {
				// Toolbar deletion runs the same confirm-and-delete steps as the menu item; with
				// no selected name it closes the graph dialog and asks the user to select a MIC.
				String micToDelete = getSelectedMicName();

				if (micToDelete != null && micToDelete.length() != 0) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});

					int choice = JOptionPane.showConfirmDialog(
			        		Main.frame, 
							"Are you sure to delete MIC '" + micToDelete + "'?", 
							"Delete Confirm", 
							JOptionPane.YES_NO_OPTION);
					
					if (choice == JOptionPane.YES_OPTION) {
						SimulationUtil.clear3DGraphs();
						deleteMIC(micToDelete);
					}
				}
				else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});
					
					JOptionPane.showMessageDialog(
							Main.frame, "Select a MIC to delete.");
				}
			}
		}
	}
	
	/**
	 * Gets the selected mic name.
	 *
	 * @return the selected mic name
	 */
	public String getSelectedMicName() {
		// Reads the name column of the lowest selected row; the result is the empty string only
		// when micTable is null.
		String micName = "";
		
		if (micTable != null) {
			int selectedRow = micTable.getSelectedRow();
			
			micName = (String)((JXTable)micTable).getValueAt(selectedRow, 0);
		}
		
		return micName;
	}
	
	/**
	 * Sets the mic z.
	 *
	 * @param mic the mic
	 * @param onFloor the on floor
	 * @param bypassIfNotFound the bypass if not found
	 */
	public void setMICZ(MIC mic, boolean onFloor, boolean bypassIfNotFound) {
		// Casts a ray straight down (0, 0, -1) from the MIC's x and y at z 1000, converted to
		// drawing units. Floors are scanned in floorMap order and each floor's surfaces in list
		// order; the first hit that lies inside its surface gives z and ends the search. Each
		// surface's vertices are moved by the matrix of its TransformGroup in
		// DesignCanvas.surfaceTGMap, so the test is made against surfaces as placed in the 3D
		// scene.
		boolean pointIsOnAFloor=false;

		// Cast a ray straight down from high above the MIC position and use the first surface it hits
		Point3d startPosition = new Point3d();
		startPosition.x = mic.getX();
		startPosition.y = mic.getY();
		startPosition.z = 1000;

		double micZResult = 0.0;

		startPosition = Util.convertToDrawingUnit(startPosition);

		Vector3d ray = new Vector3d(0,0,-1);

		// For each floor
		Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;

		Iterator it =  floorMap.entrySet().iterator();

		while(it.hasNext()) { 
			Map.Entry entry = (Map.Entry) it.next();
			
			String floorName = (String)entry.getKey();
			Floor floor = (Floor)entry.getValue();

			for(Surface sourceSurface : floor.getSurfaceList()) {
				if(sourceSurface instanceof ExtrudeSurface){
					ExtrudeSurface surface = (ExtrudeSurface)sourceSurface;

					double zOffset = 0.0;
					
					// Each surface branch takes the seating height for seating surfaces and the
					// standing height otherwise; when onFloor is true, that height is subtracted
					// from the hit z.
					if (surface.isSeating())
						zOffset = Audience.seatingHeight;
					else
						zOffset = Audience.standingHeight;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup transformGroup = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					transformGroup.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					Point3d v0, v1, v2, v3;
  			    							    	
				    // Each micro surface is tested as the plane through v0, v1 and v2, then
				    // checked as the four-corner polygon with 0.01 passed as the last argument.
				    for (int i=0; i<surface.getSurfaceList().size(); i++) {
				    	MicroSurface ms = surface.getSurfaceList().get(i);
				    	v0 = Util.convertToDrawingUnit(ms.getV0());
				    	v1 = Util.convertToDrawingUnit(ms.getV1());
				    	v2 = Util.convertToDrawingUnit(ms.getV2());
				    	v3 = Util.convertToDrawingUnit(ms.getV3());	       
						
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						
						Point3d iPoint = Util.getIntersectionPoint(startPosition, ray, v0, v1, v2);

						if (iPoint != null) {
							pointIsOnAFloor = Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01);
							
							if (pointIsOnAFloor) {
								micZResult = iPoint.z;
								
								if (onFloor) {
									micZResult -= Util.convertToDrawingUnit(zOffset);
								}
								
								// This break only leaves the micro-surface loop; the flag test
								// after it leaves the surface loop, and the one at the end of the
								// floor loop leaves the floors.
								break;
							}
						}
				    }

					if (pointIsOnAFloor) {
						break;
					}
				}
				else if(sourceSurface instanceof RevolveSurface){
					RevolveSurface surface = (RevolveSurface)sourceSurface;
					double zOffset = 0.0;

					if (surface.isSeating())
						zOffset = Audience.seatingHeight;
					else
						zOffset = Audience.standingHeight;

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup transformGroup = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					transformGroup.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
					Point3d v0, v1, v2, v3;

					List<MicroSurface> msList = new ArrayList<MicroSurface>();

					// A revolve surface's micro surfaces are first gathered from all its revolve
					// parts into one list and then tested like those of an extrude surface.
					for(RevolveMicroSurface revMS : surface.getRevSurfaceList()){					
						msList.addAll(revMS.getSurfaceList());
					}

					for (int i=0; i<msList.size(); i++) {
						MicroSurface ms = msList.get(i);
						
						v0 = Util.convertToDrawingUnit(ms.getV0());
						v1 = Util.convertToDrawingUnit(ms.getV1());
						v2 = Util.convertToDrawingUnit(ms.getV2());
						v3 = Util.convertToDrawingUnit(ms.getV3());
	       
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						
						Point3d iPoint = Util.getIntersectionPoint(startPosition, ray, v0, v1, v2);
						
						if (iPoint != null) {
							pointIsOnAFloor = Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.01);

							if (pointIsOnAFloor) {
								micZResult = iPoint.z;
								
								if (onFloor) {
									micZResult -= Util.convertToDrawingUnit(zOffset);
								}								
								
								break;
							}
						}
				    }
					
					if (pointIsOnAFloor) {
						break;
					}
				 }
				 else if(sourceSurface instanceof CircleSurface){
					CircleSurface surface = (CircleSurface)sourceSurface;
					double zOffset = 0.0;

					if (surface.isSeating()) {
						zOffset = Audience.seatingHeight;
					}
					else {
						zOffset = Audience.standingHeight;
					}

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup transformGroup = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					transformGroup.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// The circle is tested as a fan of triangles (point i+1, center, point i) for
					// i from 1 to size-2; with 5 points that gives triangles from points 2-1, 3-2
					// and 4-3. Point 0 is never an edge of these triangles.
					for (int i=1; i<surface.getPointList().size()-1; i++) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getPointList().get(i+1));
						Point3d v1 = Util.convertToDrawingUnit(surface.getCenter());
						Point3d v2 = Util.convertToDrawingUnit(surface.getPointList().get(i));
						
						// Only in this branch are the vertices raised by the seating or standing
						// height before the transform, so the hit z includes that height and
						// onFloor takes it back off.
						v0.z += Util.convertToDrawingUnit(zOffset);
						v1.z += Util.convertToDrawingUnit(zOffset);
						v2.z += Util.convertToDrawingUnit(zOffset);
												
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						
						Point3d iPoint = Util.getIntersectionPoint(startPosition, ray, v0, v1, v2);
						
						if (iPoint != null) {
							// Containment is checked by Util.pointInCircleSurface against the
							// whole point list, with the same matrix and height, rather than
							// against the single triangle hit.
							pointIsOnAFloor = Util.pointInCircleSurface(iPoint, surface.getPointList(), matrix, zOffset, 0.01);
							
							if (pointIsOnAFloor) {
								micZResult = iPoint.z;
								
								if (onFloor) {
									micZResult -= Util.convertToDrawingUnit(zOffset);
								}								
								
								break;
							}
						}					
					}
					
					if (pointIsOnAFloor) {
						break;
					}
				}
				else if(sourceSurface instanceof QuadSurface){
					QuadSurface surface = (QuadSurface)sourceSurface;
					double zOffset = 0.0;
					
					if (surface.isSeating())
						zOffset = Audience.seatingHeight;
					else
						zOffset = Audience.standingHeight;

					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Quad vertices are converted to drawing units one component at a time; the
					// polygon test passes 0.04 as the last argument instead of 0.01.
					v0.x = Util.convertToDrawingUnit(surface.getV0().x);
					v0.y = Util.convertToDrawingUnit(surface.getV0().y);
					v0.z = Util.convertToDrawingUnit(surface.getV0().z);

					v1.x = Util.convertToDrawingUnit(surface.getV1().x);
					v1.y = Util.convertToDrawingUnit(surface.getV1().y);
					v1.z = Util.convertToDrawingUnit(surface.getV1().z);

					v2.x = Util.convertToDrawingUnit(surface.getV2().x);
					v2.y = Util.convertToDrawingUnit(surface.getV2().y);
					v2.z = Util.convertToDrawingUnit(surface.getV2().z);

					v3.x = Util.convertToDrawingUnit(surface.getV3().x);
					v3.y = Util.convertToDrawingUnit(surface.getV3().y);
					v3.z = Util.convertToDrawingUnit(surface.getV3().z);

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup transformGroup = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					transformGroup.getTransform(transform);

					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
												
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);
					
					Point3d iPoint = Util.getIntersectionPoint(startPosition, ray, v0, v1, v2);

					if (iPoint != null) {
						pointIsOnAFloor = Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04);
						
						if (pointIsOnAFloor) {
							micZResult = iPoint.z;
							
							if (onFloor) {
								micZResult -= Util.convertToDrawingUnit(zOffset);
							}								
							
							// With no inner loop here, this break leaves the surface loop
							// directly.
							break;
						}
					}				    
				}
				else if (sourceSurface instanceof ArcQuadSurface) {
					ArcQuadSurface surface = (ArcQuadSurface)sourceSurface;
					double zOffset = 0.0;

					if (surface.isSeating())
						zOffset = Audience.seatingHeight;
					else
						zOffset = Audience.standingHeight;

					List<Point3d> pointList1 = surface.getPointList1();
										
					Point3d v0 = new Point3d();
					
					v0.x = Util.convertToDrawingUnit(surface.getV0().x);
					v0.y = Util.convertToDrawingUnit(surface.getV0().y);
					v0.z = Util.convertToDrawingUnit(surface.getV0().z);

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);					
					TransformGroup transformGroup = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					transformGroup.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
												
					Util.multiply(v0, matrix);
										
					Point3d point1, point2;
					
					// The first arc is tested as 11 triangles, each joining consecutive points i
					// and i+1 of pointList1 to V0, so pointList1 needs at least 12 points.
					for (int i=0; i<11; i++) {
						point1 = new Point3d();
						point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
						point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
						point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

						point2 = new Point3d();
						point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
						point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
						point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z);
						
						Util.multiply(point1, matrix);
						Util.multiply(point2, matrix);
						
						Point3d iPoint = Util.getIntersectionPoint(startPosition, ray, point1, v0, point2);

						if (iPoint != null) {
							pointIsOnAFloor = Util.pointInPolygon(iPoint, point1, v0, point2, 0.04);
							
							if (pointIsOnAFloor) {
								micZResult = iPoint.z;
								
								if (onFloor) {
									micZResult -= Util.convertToDrawingUnit(zOffset);
								}								
								
								break;
							}
						}
					}
					
					// Only when the first arc finds nothing is the second tested: 11 triangles
					// from pointList2 around V2.
					if (pointIsOnAFloor==false){
						List<Point3d> pointList2 = surface.getPointList2();

						Point3d v2 = new Point3d();
					
						v2.x = Util.convertToDrawingUnit(surface.getV2().x);
						v2.y = Util.convertToDrawingUnit(surface.getV2().y);
						v2.z = Util.convertToDrawingUnit(surface.getV2().z);
					
						Util.multiply(v2, matrix);
											
						for (int i=0; i<11; i++) {
							point1 = new Point3d();
							point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
							point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
							point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);

							point2 = new Point3d();
							point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
							point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
							point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z);
							
							Util.multiply(point1, matrix);
							Util.multiply(point2, matrix);
							
							Point3d iPoint = Util.getIntersectionPoint(startPosition, ray, point1, v2, point2);

							if (iPoint != null) {
								pointIsOnAFloor = Util.pointInPolygon(iPoint, point1, v2, point2, 0.04);
								
								if (pointIsOnAFloor) {
									micZResult = iPoint.z;
									
									if (onFloor) {
										micZResult -= Util.convertToDrawingUnit(zOffset);
									}								
									
									break;
								}
							}
						}						
					}
					
					if (pointIsOnAFloor) {
						break;
					}
				}
				else if (sourceSurface instanceof ArcTriSurface) {
					ArcTriSurface surface = (ArcTriSurface)sourceSurface;
					double zOffset = 0.0;

					if (surface.isSeating())
						zOffset = Audience.seatingHeight;
					else
						zOffset = Audience.standingHeight;

					List<Point3d> pointList = surface.getPointList();
										
					Point3d v0 = new Point3d();
					
					v0.x = Util.convertToDrawingUnit(surface.getV0().x);
					v0.y = Util.convertToDrawingUnit(surface.getV0().y);
					v0.z = Util.convertToDrawingUnit(surface.getV0().z);

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);					
					TransformGroup transformGroup = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					transformGroup.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
												
					Util.multiply(v0, matrix);
										
					Point3d point1, point2;
					
					// Same fan as the arc quad's first half: 11 triangles from consecutive points
					// of pointList to V0.
					for (int i=0; i<11; i++) {
						point1 = new Point3d();
						point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
						point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
						point1.z = Util.convertToDrawingUnit(pointList.get(i).z);

						point2 = new Point3d();
						point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
						point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
						point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
						
						Util.multiply(point1, matrix);
						Util.multiply(point2, matrix);
						
						Point3d iPoint = Util.getIntersectionPoint(startPosition, ray, point1, v0, point2);

						if (iPoint != null) {
							pointIsOnAFloor = Util.pointInPolygon(iPoint, point1, v0, point2, 0.04);
							
							if (pointIsOnAFloor) {
								micZResult = iPoint.z;
								
								if (onFloor) {
									micZResult -= Util.convertToDrawingUnit(zOffset);
								}								
								
								break;
							}
						}
					}
					
					if (pointIsOnAFloor) {
						break;
					}
				}
				else if(sourceSurface instanceof TriSurface){
					TriSurface surface = (TriSurface)sourceSurface;
					double zOffset = 0.0;
					
					if (surface.isSeating())
						zOffset = Audience.seatingHeight;
					else
						zOffset = Audience.standingHeight;

					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					
					v0.x = Util.convertToDrawingUnit(surface.getV0().x);
					v0.y = Util.convertToDrawingUnit(surface.getV0().y);
					v0.z = Util.convertToDrawingUnit(surface.getV0().z);

					v1.x = Util.convertToDrawingUnit(surface.getV1().x);
					v1.y = Util.convertToDrawingUnit(surface.getV1().y);
					v1.z = Util.convertToDrawingUnit(surface.getV1().z);

					v2.x = Util.convertToDrawingUnit(surface.getV2().x);
					v2.y = Util.convertToDrawingUnit(surface.getV2().y);
					v2.z = Util.convertToDrawingUnit(surface.getV2().z);

					Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
					TransformGroup transformGroup = surfaceMap.get(surface.getID());
					Transform3D transform = new Transform3D();
					transformGroup.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);
												
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					
					Point3d iPoint = Util.getIntersectionPoint(startPosition, ray, v0, v1, v2);
					
					if (iPoint != null) {
						// A plain triangle needs one plane test and one three-point polygon test;
						// a hit breaks straight out of the surface loop.
						pointIsOnAFloor = Util.pointInPolygon(iPoint, v0, v1, v2, 0.04);
						
						if (pointIsOnAFloor) {
							micZResult = iPoint.z;
							
							if (onFloor) {
								micZResult -= Util.convertToDrawingUnit(zOffset);
							}								

							break;
						}
					}
				}
			}
			
			if (pointIsOnAFloor) {
				break;
			}
		}

		// On a miss z becomes 0. The message appears when the dialog's find-z box exists and is
		// checked, or when bypassIfNotFound is true, which is the case for the table's floor and
		// audience updates.
		if (pointIsOnAFloor == false) {
			micZResult = 0.0;
			
			if ((findZOnSurface != null && findZOnSurface.isSelected()) || bypassIfNotFound) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DesignPanelDisplay.closeGraphDialog(true);
					}
				});
				
				JOptionPane.showMessageDialog(
						addMICDialog, "Could not find a surface on the position");
			}
		}

		// Under the English unit the result is converted from meters to feet at
		// Precision.ONE_PRECISION before being stored.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			micZResult = Util.convertMetersToFeet(micZResult, Precision.ONE_PRECISION);
				
		// z is written unless bypassIfNotFound is set and nothing was hit: updates from the table
		// keep the old z on a miss, while the add dialog always writes, 0 on a miss. The design is
		// marked modified only when z is written.
		if (bypassIfNotFound == false || pointIsOnAFloor) {
			mic.setZ(micZResult);		
			Main.designModified = true;		
		}
	}

	/**
	 * Sends the given MICs to be shown in the graph.
	 *
	 * @param micList the MICs to show
	 */
	public void showGraph(List<MIC> micList) {
		// Every redraw in this panel passes through here, and MsgHandler does the drawing; callers
		// in this class all pass selectedMICList.
		MsgHandler.getHandler().showMICGraph(micList);
	}
}
