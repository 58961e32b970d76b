/*
 * Builds the left side of the mechanical design view: a split pane with a tree table of cabinet
 * groups on the left and, on the right, a form for the cabinet that DesignCabinetConfigPanel
 * reports as selected (line array, sub or point). The form shows frame and hanging-type choices,
 * reference location, angles, bottom point, stage clearance and total weight. A selection change
 * arrives through highlight, which rebuilds the form with addYArrayPanel, addSubPanel or
 * addPointPanel. Edits in the form go through actionPerformed and focusLost, which write to the
 * model and ask MsgHandler to redraw. Static fields hold the selection, the display options, the
 * alarm flags and the alarm labels; a BlinkingLabelThread polls those flags once a second.
 * byPassRefreshSelection must be set around selection changes made by code, so that refresh only
 * reselects the table row and does not rebuild the tree model.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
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
import shooter.controller.UnitChangeListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetTreeSelectModel;
import shooter.model.CabinetType;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.border.LineBorder;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Frames;
import shooter.model.Stage;
import java.awt.Font;
import javax.swing.JButton;
import shooter.model.Box;
import shooter.model.Frame;
import shooter.model.Chain;
import shooter.model.Precision;
import java.awt.event.FocusEvent;
import javax.swing.JOptionPane;
import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * The panel is its own listener in several roles: ActionListener for its buttons, check boxes,
 * combos and text fields, FocusListener for the numeric fields, and TreeSelectionListener for the
 * cabinet table. The constructor also registers it with MsgHandler for highlight, unit-change and
 * clear-all notifications.
 */
@SuppressWarnings("serial")
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener,
	ActionListener, UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener {

    /**
     * Holds the details that depend on the hanging type. Each display* method empties and refills
     * it. Each new form adds it again, and because a Swing component has only one parent, that add
     * moves it out of the form built before.
     */
    JPanel descPanel = new JPanel(new GridBagLayout());
    
    /**
     * These are static, so every instance and any other class see the same selection. Each branch
     * of highlight that finds a cabinet sets one of the three and nulls the other two.
     */
    public static YArray selectedYArray = null;
    public static Sub selectedSub = null;
    public static Point selectedPoint = null;
    
    /**
     * Reference location of the current cabinet. The form builders read it for the x/y/z and angle
     * labels and show "0.0 " placeholders when it is null.
     */
    ReferenceLocation refLoc = null;

    /**
     * The same label objects are kept across rebuilds. Each add*Panel rewrites their text, border
     * and size and adds them to its new grid, which takes them out of the previous one.
     */
    JLabel lBX = new JLabel("0.0 ");
    JLabel lBY = new JLabel("0.0 ");
    
    JLabel lBZ = new JLabel("0.0 ");
    JLabel lBV = new JLabel("0.0 ");
    JLabel lBH = new JLabel("0.0 ");

    /**
     * Public and static, so the frame-change branch of actionPerformed can update the angle
     * without rebuilding the whole form.
     */
    public static JLabel topSideAngle = new JLabel("0.0 ");
    public static JLabel bottomSideAngle = new JLabel("0.0 ");
    
    /**
     * Coordinates of the cabinet's lowest point. The array form shows x with up to four decimals;
     * every other place uses up to two.
     */
    JLabel bArrayXCoord = new JLabel("0.0 ");
    JLabel bArrayYCoord = new JLabel("0.0 ");
    JLabel bArrayZCoord = new JLabel("0.0 ");
    
    /**
     * Gap between the lowest point and the nearest stage top. It is blank when no point is known
     * or the room has no stage.
     */
    JLabel distToStage = new JLabel("0.0 ");
    JLabel tWeight = new JLabel("0.0 ");

    JLabel referenceLocationLabel = new JLabel("Lifting Bracket 1");
    JLabel frameAngleLabel = new JLabel("Lifting Frame Angle:");
    JLabel lowestPointLabel = new JLabel("Bottom Array Point");

    /**
     * A new combo is created on every rebuild, so updateFrameCombo and the handlers always act on
     * the one that is currently shown.
     */
    JComboBox frameCombo;
    /**
     * Name of the frame the combo last showed or the user last chose. Builders and
     * updateFrameCombo copy it from the combo after selecting, so it matches what is displayed.
     */
    String selectedFrame = "";
    
    /**
     * The order in which items are added defines the index that Util.updateFrameData receives and
     * that getHangingType later returns. updateYArrayDescPanel and updateSubDescPanel map those
     * indexes to the matching display method.
     */
    JComboBox hangingTypeBox;
    
    /**
     * "#.#" keeps at most one decimal and drops trailing zeros: 3.46 becomes "3.5" and 2.0 becomes
     * "2". The "0.0 " placeholders used when nothing is selected are therefore not the formatted
     * value of zero. twoDForm works the same way with two decimals, so 1.236 becomes "1.24".
     */
    DecimalFormat oneDForm = new DecimalFormat("#.#");
    DecimalFormat twoDForm = new DecimalFormat("#.##");

    /**
     * Display switches passed to MsgHandler.plotMechData. The form builders fill missing keys with
     * defaults the first time, so later rebuilds keep what the user chose. The keys are
     * Dimensions, Overall, Gravity, ShowName, ShowSmallAlarm, ShowBigAlarm, UHLoad and
     * ShowCompression.
     */
    public static Map<String,Boolean> options = new HashMap<String,Boolean>();


    /**
     * A single field created once, with its listeners added in the constructor. Both 1MotorCustom
     * display methods reuse it, so its listeners are never added twice.
     */
    JTextField frontLengthField = new JTextField();

    /**
     * Background blinker for smallAlarm. A builder starts a new one only when none exists or the
     * previous one has finished.
     */
    BlinkingLabelThread smallAlarmThread = null;
    
    /**
     * One of the CabinetType constants, or "" when nothing is selected. Every handler branches on
     * it, so with "" the frame, hanging-type and numeric edits do nothing.
     */
    private String speakerType = "";

    /**
     * Detail flags that pick the blinking alarm text, in the order notSafe, noTensionOnHoist,
     * hoistOverLoaded. clearAlarmFlags resets all three.
     */
    public static boolean notSafe = false;
    public static boolean noTensionOnHoist = false;
    public static boolean hoistOverLoaded = false;
    
    /**
     * showAlarm makes the thread blink smallAlarm, and showStackAlarm makes it alternate
     * stackAlarm with it. showSmallAlarmOnly mirrors the ShowSmallAlarm option and decides
     * ShowBigAlarm.
     */
    public static boolean showAlarm = false;
    public static boolean showSmallAlarmOnly = false;	
    public static boolean showStackAlarm = false;
    
    /**
     * Static single instances shared by every form and by the blink thread; each rebuild places
     * them on the grid row of the "Display" label.
     */
    public static JLabel smallAlarm = new JLabel("Alarm: Stop");
    public static JLabel stackAlarm = new JLabel("               Not Balanced");    
    public static JLabel systemAlarm = new JLabel("Cannot Use This System");
    /**
     * Transparent triple-click target that sits over the alarm row in the array and sub forms, so
     * the safety table can be opened while no alarm text is visible.
     */
    JLabel emptyLabel = new JLabel(" ");
    
    /**
     * Created again on each request by createSafetyTableDialog; set back to null when its Close
     * button is handled.
     */
    JDialog safetyTableDialog = null;
    
    /**
     * Height shared by the combos and numeric text fields so the rows line up.
     */
    int boxHeight = 21;

    /**
     * Left side of the split pane: a "Cabinet" title above the scrolling tree table.
     */
    JPanel tablePanel = new JPanel(new BorderLayout());
    JXTreeTable cabinetTable;
    JScrollPane cabinetTableSP;

    /**
     * Null until the first form is built. The left side always holds tablePanel and the right side
     * the current mechDataPanel. clearAllData sets it back to null so that the next builder
     * creates a new one.
     */
    JSplitPane designMechWestPanel = null;
    /**
     * Right side of the split pane. Each builder empties it and puts in one newly built grid.
     */
    JPanel mechDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
    
    /**
     * While true, refresh skips rebuilding the tree model's group list and only reselects the
     * current cabinet. The constructor, the table's own selection handler and the frame-change
     * handler set it around their work and clear it afterwards.
     */
    public static boolean byPassRefreshSelection = false;
    
    /**
     * Sets up the form from the selection that exists when the panel is created. With nothing
     * selected, speakerType stays "" and an empty line-array form is shown.
     */
    public DesignMechWestPanel() {
	
	setPreferredSize(new Dimension(270, 500));
	setMinimumSize(new Dimension(25,10));

	setOpaque(false);
	setLayout(new BorderLayout());
	
	Object obj = DesignCabinetConfigPanel.getSelectedCabinet();

	mechDataPanel.setOpaque(false);
	
	// The instanceof checks also reject null, so the null tests only repeat that.
	if (obj != null && obj instanceof YArray) {
	    selectedYArray = (YArray) obj;
	    refLoc = selectedYArray.getReferenceLocation();
	    speakerType = CabinetType.LineSource;
	} else if (obj != null && obj instanceof Sub) {
	    selectedSub = (Sub) obj;
	    refLoc = selectedSub.getReferenceLocation();	    
	    speakerType = CabinetType.Sub;
	} else if (obj != null && obj instanceof Point) {
	    selectedPoint = (Point) obj;
	    refLoc = selectedPoint.getReferenceLocation();	    
	    speakerType = CabinetType.Point;
	} else if (obj != null && obj instanceof SubArray) {
	    SubArray subArray = (SubArray) obj;
	    selectedSub = subArray.getSelectedSub();
	    refLoc = selectedSub.getReferenceLocation();
	    speakerType = CabinetType.Sub;
	}
	
	// actionPerformed and focusLost match on this name, so pressing Enter and leaving the field
	// both commit the typed length.
	frontLengthField.setName("FrontLength");
	frontLengthField.addActionListener(this);
	frontLengthField.addFocusListener(this);
	frontLengthField.setPreferredSize(new Dimension(77, boxHeight));
	frontLengthField.setHorizontalAlignment(SwingConstants.RIGHT);
	
	smallAlarm.setForeground(Color.RED);
	smallAlarm.setVisible(false);

	// A press whose click count reaches 3 (a triple click) builds the safety table. The dialog is
	// modal, so setVisible does not return until it is closed.
	smallAlarm.addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 3) {
		    createSafetyTableDialog();
		    safetyTableDialog.setVisible(true);
		}
	    }
	});
	
	emptyLabel.setPreferredSize(new Dimension(150,20));
	
	// Gives the same triple-click behaviour to the blank label that covers the alarm row, which
	// matters while smallAlarm is hidden.
	emptyLabel.addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 3) {
		    createSafetyTableDialog();
		    safetyTableDialog.setVisible(true);
		}
	    }
	});

	stackAlarm.setForeground(Color.RED);
	stackAlarm.setVisible(false);
	
	
	systemAlarm.setForeground(Color.RED);
	systemAlarm.setVisible(false);
	
	// The table must exist before a form is built, because each add*Panel ends with refresh(),
	// which reads cabinetTable's model, and puts tablePanel into the split pane.
	createCabinetTable();
	
	// The group list was just built from the same map, so refresh only needs to reselect the row.
	byPassRefreshSelection = true;
	
	// CabinetType constants are compared ignoring case; an empty or unknown type falls through to
	// the line-array form.
	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
	    addYArrayPanel();
	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
	    addSubPanel();
	} else if (speakerType.equalsIgnoreCase(CabinetType.Point)) {
	    addPointPanel();
	} else {
	    addYArrayPanel();
	}
	
	// Safety values are recomputed after the form exists and before the plot and the two frame
	// views are requested.
	SafetyUtil.calcSafetyValues();
	
	MsgHandler.getHandler().plotMechData(options);
	
	MsgHandler.getHandler().drawFrameSideView();
	MsgHandler.getHandler().drawFrameTopView();
	
	byPassRefreshSelection = false;
	
	/// always add CabinetHighlightListener
	MsgHandler.getHandler().addCabinetHighlightListener(this);
	// The panel subscribes only after its table and form exist, because highlight and clearAllData
	// rebuild the form and rely on cabinetTable and descPanel being set up.
	MsgHandler.getHandler().addUnitChangeListener(this);
	MsgHandler.getHandler().addClearAllDataListener(this);
    }
    
    /**
     * Wraps the cabinet groups in a CabinetTreeSelectModel shown by a JXTreeTable inside
     * tablePanel. refresh later swaps the group list on the same model instead of creating a new
     * table.
     */
    public void createCabinetTable() {
	
	List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();

	// Groups are added in the map's iteration order, which is the order the table shows them in.
	Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
	while (it.hasNext()) {
	    Map.Entry entry = (Map.Entry)it.next();
	    CabinetGroup group = (CabinetGroup) entry.getValue();
	    groupList.add(group);
	}

	// The model receives a copy of the group references in a new list, so rebuilding that list in
	// refresh does not touch the map.
	CabinetTreeSelectModel cabinetTreeSelectModel = new CabinetTreeSelectModel(groupList);

	cabinetTable = new JXTreeTable(cabinetTreeSelectModel);
	cabinetTable.setOpaque(false);

	// The hidden root makes each group a top-level row.
	cabinetTable.setRootVisible(false);
	cabinetTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
	
	// The model keeps a back-reference to its table, set right after the table is built around it.
	cabinetTreeSelectModel.setTable(cabinetTable);
	
	// SINGLE_INTERVAL_SELECTION still allows a range of rows; valueChanged reads only
	// getSelectedRow, which is the first selected row.
	cabinetTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION); 
	
	cabinetTableSP = new JScrollPane(cabinetTable);
	
	// Both the table and the viewport take the panel background so that empty space matches the
	// surrounding panel.
	cabinetTable.setBackground(UIManager.getColor("Panel.background"));
	cabinetTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));
	    
	// The same renderer class draws plain cells and the tree column, so both look alike.
	cabinetTable.setDefaultRenderer(Object.class, new NameCellRenderer());
	cabinetTable.setTreeCellRenderer(new NameCellRenderer());

	// Row clicks arrive in valueChanged.
	cabinetTable.addTreeSelectionListener(this);
	
	tablePanel.setOpaque(false);
	
	// A fixed-height title centred above the table.
	JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
	
	titlePanel.add(new JLabel("Cabinet"));
	titlePanel.setPreferredSize(new Dimension(280,22));
	
    	tablePanel.add(titlePanel, BorderLayout.NORTH);
    	tablePanel.add(cabinetTableSP,  BorderLayout.CENTER);
	
    }
    
  
    
    /**
     * Value of the tree table selection has changed.
     */
    public void valueChanged(TreeSelectionEvent e) {
        //  Determine what was selected.
        int row = cabinetTable.getSelectedRow();
	
        // Resolves row, then tree path, then node, and acts only when the node's user object is a
        // Cabinet; clicks on group rows or empty space do nothing.
        if (row != -1){
            TreePath path = cabinetTable.getPathForRow(row);
            if (path != null){
                Object o = path.getLastPathComponent();
                if (o != null){
                    if (o instanceof DefaultMutableTreeNode) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
                        Object nodeInfo = node.getUserObject();
                        if (nodeInfo != null && nodeInfo instanceof Cabinet) {
                            Cabinet cabinet = (Cabinet) nodeInfo;
                            Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                            
                            final String cabinetName = cabinet.getName();
                            final String groupName = cabinet.getGroupName();
                            // Acts only when nothing is selected yet, or the name or group name
                            // differs from the current selection. When
                            // refreshCabinetTableSelection selects the same cabinet by code, this
                            // test stops the selection from going round again.
                            if (selectedCabinet == null || !selectedCabinet.getName().equals(cabinetName) || !selectedCabinet.getGroupName().equals(groupName)) {
                                // The change is queued until the current selection event has
                                // finished, and the bypass flag keeps refresh from rebuilding the
                                // tree model while the new selection is pushed through MsgHandler.
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                  public void run()
                                  {
				      byPassRefreshSelection = true;
                                      MsgHandler.getHandler().changeCabinetSelection(cabinetName, groupName);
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
   
    /**
     * Striping with the same colour for both row kinds gives a uniform background: the panel
     * colour in daylight mode, otherwise the table's selection colour.
     */
    public void daylightOptionSelected() {
	if (MainPanelDisplay.daylightOption.isSelected()) {
	    Color color = UIManager.getColor("Panel.background");
	    cabinetTable.setHighlighters(new Highlighter[]{ HighlighterFactory.createAlternateStriping(color,color)});
	} else {
	    Color color = UIManager.getColor("Table.selectionBackground");
	    cabinetTable.setHighlighters(new Highlighter[]{ HighlighterFactory.createAlternateStriping(color,color)});
	}
    }

    
    /**
     * Selects and expands the row of the cabinet DesignCabinetConfigPanel reports as selected.
     * Nothing is selected when there is no selection or the model has no node for it.
     */
    public void refreshCabinetTableSelection() {
	CabinetTreeSelectModel cabinetTreeSelectModel = (CabinetTreeSelectModel) cabinetTable.getTreeTableModel();
	Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
	if (selectedCabinet != null) {
	    DefaultMutableTreeNode treeNode = cabinetTreeSelectModel.getTreeNode(selectedCabinet);
	    if (treeNode != null) {
		// The path is built now but applied on a later event-queue turn, after the current rebuild
		// and any group-list replacement in refresh have finished.
		final TreePath path = new TreePath(treeNode.getPath());
		SwingUtilities.invokeLater(new Runnable()
		{
		  public void run()
		  {
		      cabinetTable.expandPath(path);
		      cabinetTable.getTreeSelectionModel().setSelectionPath(path);		      
		  }
		});      
	    }
	}
	// This runs right away, before the queued selection takes effect.
	SwingUtilities.updateComponentTreeUI(cabinetTable);
    }
    
    //interface UnitChangeListener
    public void convertFeetToMeters() {
	highlight(null, null);
    }
    
    public void convertMetersToFeet() {
	highlight(null, null);
    }

    public void feetToMetersKeepKeepNumbers() {
	highlight(null, null);
    }

    public void metersToFeetKeepNumbers() {
	highlight(null, null);
    }


//  implements CabinetHighlightListener	
    public void highlight(String cabinetName, String groupName) {
	
	Object obj = DesignCabinetConfigPanel.getSelectedCabinet();
	
	// Point is tested before SubArray and Sub, and SubArray before Sub. Each branch stores the
	// cabinet, its reference location and speakerType, then builds the matching form.
	if (obj != null && obj instanceof YArray) {
	    selectedPoint = null;
	    selectedSub = null;
	    selectedYArray = (YArray) obj;
	    refLoc = selectedYArray.getReferenceLocation();
	    speakerType = CabinetType.LineSource;
	    addYArrayPanel();
	} else if (obj != null && obj instanceof Point) {
	    selectedSub = null;
	    selectedYArray = null;
	    selectedPoint = (Point) obj;
	    refLoc = selectedPoint.getReferenceLocation();
	    speakerType = CabinetType.Point;
	    addPointPanel();
	} else if (obj != null && obj instanceof SubArray) {
	    // As in the constructor, a sub array is shown through its currently selected sub.
	    SubArray subArray = (SubArray) obj;
	    selectedPoint = null;
	    selectedYArray = null;
	    selectedSub = subArray.getSelectedSub();
	    refLoc = selectedSub.getReferenceLocation();
	    speakerType = CabinetType.Sub;
	    addSubPanel();
	} else if (obj != null && obj instanceof Sub) {
	    selectedPoint = null;
	    selectedYArray = null;
	    selectedSub = (Sub) obj;
	    refLoc = selectedSub.getReferenceLocation();
	    speakerType = CabinetType.Sub;
	    addSubPanel();
	} else {
	    // With no selection, the array and sub selections and refLoc are cleared, the hanging-type
	    // details are removed and an empty line-array form is shown.
	    selectedYArray = null;
	    selectedSub = null;
	    refLoc = null;
	    
	    descPanel.removeAll();
	    speakerType = "";
	    addYArrayPanel();
	    SwingUtilities.updateComponentTreeUI(this);

	}
	
	// Safety values are recomputed on every highlight, whichever form was built.
	SafetyUtil.calcSafetyValues();
	
	// The mechanical plot and the two frame views are redrawn only while the "Mechanical" window
	// is the current one.
	if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Mechanical")) {
	    MsgHandler.getHandler().plotMechData(options);
	    MsgHandler.getHandler().drawFrameSideView();
	    MsgHandler.getHandler().drawFrameTopView();
	}
	
	// Repaints the whole panel tree so that the new form and labels appear.
	SwingUtilities.updateComponentTreeUI(this);	
    }
    
    /**
     * Stops the blink thread, clears the alarm state and the selection, throws away the split pane
     * and rebuilds an empty line-array form, which creates a new split pane holding tablePanel.
     */
    public void clearAllData() {
	
	if (smallAlarmThread != null) {
	    smallAlarmThread.shutdown();
	}
	
	// Null means clear no matter which cabinet is selected.
	clearAlarmFlags(null);
	if (designMechWestPanel != null) {
	    designMechWestPanel.removeAll();
	    designMechWestPanel = null;
	}
	// Removes the old split pane from this panel; its reference was already dropped, so
	// addYArrayPanel builds a new one.
	removeAll();
	
	selectedYArray = null;
	selectedSub = null;
	selectedPoint = null;
	
	refLoc = null;
	    
	descPanel.removeAll();
	speakerType = "";
	addYArrayPanel();
	SwingUtilities.updateComponentTreeUI(this);

    }
    
    /**
     * Resets the alarm state when inputCabinet is null, when nothing is selected, or when
     * inputCabinet has the same group name and name as the selection. For example, with group "A"
     * and cabinet "L1" selected, clearAlarmFlags for "A"/"L2" does nothing.
     */
    public static void clearAlarmFlags(Cabinet inputCabinet) {
	Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
	if (inputCabinet == null || selectedCabinet == null ||
	   ((inputCabinet.getGroupName().equals(selectedCabinet.getGroupName()) && inputCabinet.getName().equals(selectedCabinet.getName())))) {

	    // showSmallAlarmOnly is a user option and is not reset. smallAlarm is not hidden here;
	    // with showAlarm false the blink thread stops showing it and hides it at its next even
	    // tick.
	    notSafe = false;
	    noTensionOnHoist = false;
	    hoistOverLoaded = false;
	    
	    showAlarm = false;
	    showStackAlarm = false;
	    
	    stackAlarm.setVisible(false);
	    systemAlarm.setVisible(false);
	    
	    // MsgHandler is told after the flags are reset.
	    MsgHandler.getHandler().alarmCleared();
	}
    }

	/**
	 * Builds the form for a point cabinet. Unlike the array and sub forms, it clears all alarms
	 * first, leaves the hanging-type combo empty and has no UHLoad, compression or bottom side
	 * angle rows.
	 */
	public void addPointPanel(){
		// The old grid is removed from mechDataPanel, and mechDataPanel from the split pane; both
		// are added back at the end.
		mechDataPanel.removeAll();
		if (designMechWestPanel != null){
			designMechWestPanel.remove(mechDataPanel);
		}
		clearAlarmFlags(null);
		stackAlarm.setVisible(false);
		systemAlarm.setVisible(false);
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		
		// Column 0 holds captions anchored west, and the value cells span the remaining columns
		// anchored east with a 10-pixel right inset.
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(2, 2, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		JLabel label = new JLabel("Cabinet Group:");
		inputPanel.add(label, cons);
		
		// The names get a leading space so that the text does not touch the grey border.
		String cabinetGroupName = "";
		String cabinetName = "";
		if (selectedPoint != null){
			cabinetGroupName = " "+selectedPoint.getGroupName();
			cabinetName = " "+selectedPoint.getName();
		}
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(cabinetGroupName);
		label.setPreferredSize(new Dimension(150, 20));
		label.setBorder(new LineBorder(Color.GRAY));
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.gridwidth=1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Cabinet:");
		inputPanel.add(label, cons);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(cabinetName);
		label.setPreferredSize(new Dimension(150, 20));
		label.setBorder(new LineBorder(Color.GRAY));
		cons.insets = new Insets(5, 2, 0, 10);
		inputPanel.add(label, cons);
	
		
		cons.gridy++;
		cons.insets = new Insets(5, 2, 2, 0);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		label = new JLabel("Display");
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		JCheckBox dimensions = new JCheckBox("Angle");
		dimensions.setOpaque(false);
		// A missing option is stored with its default so that later rebuilds and plotMechData find
		// it: Dimensions and Overall default to true, Gravity and ShowName to false. The "Angle"
		// box stores under "Dimensions" and the "Dimension" box under "Overall".
		Boolean dimensionsOption = options.get("Dimensions");
		if (dimensionsOption == null){
			options.put("Dimensions", new Boolean(true));
			dimensions.setSelected(true);
		}
		else{
			dimensions.setSelected(dimensionsOption.booleanValue());
		}
		dimensions.setName("Dimensions");
		dimensions.addActionListener(this);
		inputPanel.add(dimensions, cons);
		
		cons.gridx++;
		JCheckBox overall = new JCheckBox("Dimension");
		overall.setOpaque(false);
		Boolean overallOption = options.get("Overall");
		if (overallOption == null){
			options.put("Overall", new Boolean(true));
			overall.setSelected(true);
		}
		else{
			overall.setSelected(overallOption.booleanValue());
		}
		overall.setName("Overall");
		overall.addActionListener(this);
		cons.insets = new Insets(2, 0, 0, 0);
		inputPanel.add(overall, cons);
		
		
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		JCheckBox gravity = new JCheckBox("Load/cog");
		gravity.setOpaque(false);
		Boolean gravityOption = options.get("Gravity");
		if (gravityOption == null){
			options.put("Gravity", new Boolean(false));
			gravity.setSelected(false);
		}
		else{
			gravity.setSelected(gravityOption.booleanValue());
		}
		gravity.setName("Gravity");
		gravity.addActionListener(this);
		inputPanel.add(gravity, cons);
		
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		JCheckBox showName = new JCheckBox("Box Type");
		showName.setOpaque(false);
		Boolean showNameOption = options.get("ShowName");
		if (showNameOption == null){
			options.put("ShowName", new Boolean(false));
			showName.setSelected(false);
		}
		else{
			showName.setSelected(showNameOption.booleanValue());
		}
		showName.setName("ShowName");
		showName.addActionListener(this);
		inputPanel.add(showName, cons);
		
		cons.gridx++;
		JCheckBox sAlarm = new JCheckBox("Small Alarm Only");
		sAlarm.setOpaque(false);
		Boolean showSmallAlarmOption = options.get("ShowSmallAlarm");
		// showSmallAlarmOnly is reset and then reloaded from the stored option, so the static
		// always matches the check box built here.
		showSmallAlarmOnly = false;
		if (showSmallAlarmOption == null){
			options.put("ShowSmallAlarm", new Boolean(showSmallAlarmOnly));
			sAlarm.setSelected(false);
		}
		else{
			sAlarm.setSelected(showSmallAlarmOption.booleanValue());
			showSmallAlarmOnly = showSmallAlarmOption.booleanValue();
		}
		sAlarm.setName("ShowSmallAlarm");
		sAlarm.addActionListener(this);
		cons.insets = new Insets(2, 0, 0, 0);
		inputPanel.add(sAlarm, cons);
		
		// ShowBigAlarm is derived only when it is missing, as the opposite of ShowSmallAlarm. For
		// example, a first build with no options stores ShowSmallAlarm=false and
		// ShowBigAlarm=true. An existing value is stored again unchanged.
		Boolean showBigAlarmOption = options.get("ShowBigAlarm");
		if (showBigAlarmOption == null){
			if (!showSmallAlarmOnly){
				options.put("ShowBigAlarm", new Boolean(true));
			}
			else{
				options.put("ShowBigAlarm", new Boolean(false));
			}
		}
		else options.put("ShowBigAlarm", showBigAlarmOption.booleanValue());
		
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Frame:");
		inputPanel.add(label, cons);
		// Without a selection the combo is empty. Otherwise the frames come from Frames for the
		// point's installation type and box type.
		String frameNames[] = new String[0];
		if (selectedPoint != null){
			frameNames = Frames.getFrames().getFrameNames(selectedPoint.getInstallationType(), selectedPoint.getBox().getType());
		}
		frameCombo = new JComboBox(frameNames);
		if (selectedPoint != null){
			// Selecting the point's frame by name; selectedFrame then takes whatever the combo
			// shows.
			frameCombo.setSelectedItem(selectedPoint.getFrame().getName());
			selectedFrame = frameCombo.getSelectedItem().toString();
		}
		frameCombo.setName("FrameName");
		// The listener is added after the initial selection, so building the form does not fire a
		// frame change.
		frameCombo.addActionListener(this);
		frameCombo.setPreferredSize(new Dimension(182, boxHeight));
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(5, 2, 0, 9);
		inputPanel.add(frameCombo, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Hanging Type");
		inputPanel.add(label, cons);
		
		// systemAlarm sits on the same row as the "Hanging Type" caption, anchored east.
		cons.gridx = 0;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.EAST;
		inputPanel.add(systemAlarm, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 0);
		cons.gridwidth=3;
		// Points get no hanging-type items, so this combo stays empty and its selected index is
		// -1.
		hangingTypeBox = new JComboBox();
		hangingTypeBox.setPreferredSize(new Dimension(182, boxHeight));
		hangingTypeBox.addActionListener(this);
		hangingTypeBox.setName("HangingType");
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 0, 0, 9);
		inputPanel.add(hangingTypeBox, cons);

		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		cons.gridy++;
		cons.insets = new Insets(0, 0, 0, 0);
		
		cons.gridwidth=3;
		descPanel.setOpaque(false);
		cons.anchor = GridBagConstraints.CENTER;
		// descPanel spans three columns below the hanging type.
		inputPanel.add(descPanel, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth=1;
		updatePointDescPanel();
		
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		referenceLocationLabel.setText("Reference Location");
		inputPanel.add(referenceLocationLabel, cons);
		
		JPanel refLocPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		refLocPanel.setOpaque(false);
		
		label = new JLabel("x");
		cons1.gridx=0;
		cons1.gridy=0;
		cons1.insets=new Insets(0, 0, 0, 0);
		refLocPanel.add(label, cons1);
		// Values use oneDForm, so a reference x of 3.46 shows as "3.5 ".
		if (refLoc != null){
			lBX.setText(oneDForm.format(refLoc.getX()) + " ");
		}
		else {
			lBX.setText("0.0" + " ");
		}
		lBX.setBorder(new LineBorder(Color.GRAY));
		lBX.setPreferredSize(new Dimension(55, 20));
		lBX.setHorizontalAlignment(lBX.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBX, cons1);
		
		label = new JLabel("y");
		if (refLoc != null){
			lBY.setText(oneDForm.format(refLoc.getY()) + " ");
		}
		else {
			lBY.setText("0.0" + " ");
		}
		lBY.setBorder(new LineBorder(Color.GRAY));
		lBY.setPreferredSize(new Dimension(55, 20));
		lBY.setHorizontalAlignment(lBY.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 8, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBY, cons1);
		
		label = new JLabel("z");
		JLabel unit = new JLabel("m");
		// The unit suffix follows Main.unit: "ft" for English units, otherwise "m".
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			unit.setText("ft");
		}
		if (refLoc != null){
			lBZ.setText(oneDForm.format(refLoc.getZ()) + " ");
		}
		else {
			lBZ.setText("0.0" + " ");
		}
		lBZ.setBorder(new LineBorder(Color.GRAY));
		lBZ.setPreferredSize(new Dimension(55, 20));
		lBZ.setHorizontalAlignment(lBZ.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 8, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBZ, cons1);
		cons1.gridx++;
		refLocPanel.add(unit, cons1);

		cons.gridx=0;
		cons.gridy++;
		cons.insets=new Insets(2, 0, 0, 10);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(refLocPanel, cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		cons.gridwidth=1;
		frameAngleLabel.setText("Vertical Angle:");
		inputPanel.add(frameAngleLabel, cons);
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (refLoc != null){
			lBV.setText(oneDForm.format(refLoc.getVAngle()) + " ");
		}
		else {
			lBV.setText("0.0" +" ");
		}
		lBV.setHorizontalAlignment(lBV.RIGHT);
		lBV.setPreferredSize(new Dimension(55, 20));
		lBV.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(lBV, cons);
		
		cons.gridx=2;
		label = new JLabel("\u00B0");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Horizontal Angle:");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (refLoc != null){
			lBH.setText(oneDForm.format(refLoc.getHAngle()) + " ");
		}
		else {
			lBH.setText("0.0" + " ");
		}
		lBH.setHorizontalAlignment(lBH.RIGHT);
		lBH.setPreferredSize(new Dimension(55, 20));
		lBH.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(lBH, cons);
		
		cons.gridx=2;
		label = new JLabel("\u00B0");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Top Side Angle:");
		inputPanel.add(label, cons);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridx++;
		if (selectedPoint != null){
			// The top side angle comes from CabinetConfigUtil for the point and is shown with at
			// most one decimal.
			double tSideAngle = CabinetConfigUtil.getPointTopSideAngle(selectedPoint);
			topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
		}
		else {
			topSideAngle.setText("0.0" + " ");
		}
		topSideAngle.setHorizontalAlignment(topSideAngle.RIGHT);
		topSideAngle.setPreferredSize(new Dimension(55, 20));
		topSideAngle.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(topSideAngle, cons);
		cons.gridx=2;
		label = new JLabel("\u00B0");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx=0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		lowestPointLabel.setText("Bottom Line Point");
		inputPanel.add(lowestPointLabel, cons);
		JPanel bapPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		bapPanel.setOpaque(false);
		
		label = new JLabel("x");
		cons2.gridx=0;
		cons2.gridy=0;
		cons2.insets=new Insets(0, 0, 0, 0);
		bapPanel.add(label, cons2);
		
		// bArrayPoint stays null without a selection, so y and z fall back to "0.0 ". With a
		// selection, getPointBottomLinePoint must return a point, because x is formatted at once.
		Point3d bArrayPoint = null;
		if (selectedPoint != null){
			bArrayPoint = getPointBottomLinePoint();
			bArrayXCoord.setText(twoDForm.format(bArrayPoint.getX()) + " ");
		}
		else {
			bArrayXCoord.setText("0.0" + " ");
		}
		bArrayXCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayXCoord.setPreferredSize(new Dimension(55, 20));
		bArrayXCoord.setHorizontalAlignment(bArrayXCoord.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayXCoord, cons2);
		
		label = new JLabel("y");
		if (bArrayPoint != null){
			bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
		}
		else {
			bArrayYCoord.setText("0.0" + " ");
		}
		bArrayYCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayYCoord.setPreferredSize(new Dimension(55, 20));
		bArrayYCoord.setHorizontalAlignment(bArrayYCoord.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 8, 0, 0);
		bapPanel.add(label, cons2);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayYCoord, cons2);
		
		label = new JLabel("z");
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			unit.setText("ft");
		}
		if (bArrayPoint != null){
			bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
		}
		else {
			bArrayZCoord.setText("0.0" + " ");
		}
		bArrayZCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayZCoord.setPreferredSize(new Dimension(55, 20));
		bArrayZCoord.setHorizontalAlignment(bArrayZCoord.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 8, 0, 0);
		bapPanel.add(label, cons2);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayZCoord, cons2);
		cons2.gridx++;
		bapPanel.add(unit, cons2);
		
		cons.anchor = GridBagConstraints.EAST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 10);
		cons.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(bapPanel, cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth=2;
		label = new JLabel("Stage At ");
		JPanel outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			unit.setText("ft");
		}
		// Takes the smallest vertical gap from the lowest point to each stage's top, frontZ plus
		// height. For example, z = 5.2 with stages of top 1.2 and 1.5 gives 4.0 and 3.7, so "3.7 "
		// is shown. A negative result means the point is below that stage top.
		double distance = 0;
		if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0){
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			// The search starts from Integer.MAX_VALUE, so any finite distance replaces it.
			double shortestDist = Integer.MAX_VALUE;
			while (it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				Stage stage = (Stage)entry.getValue();
				distance = bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());
				if (distance < shortestDist){
					shortestDist = distance;
				}
			}
			if (shortestDist < Integer.MAX_VALUE){
				distToStage.setText(twoDForm.format(shortestDist) + " ");
			}
			else{
				distToStage.setText("");
			}
		}
		else distToStage.setText("");
		distToStage.setBorder(new LineBorder(Color.GRAY));
		distToStage.setPreferredSize(new Dimension(55, 20));
		distToStage.setHorizontalAlignment(distToStage.RIGHT);
	
		outer.add(label, BorderLayout.WEST);
		outer.add(distToStage, BorderLayout.CENTER);
		inputPanel.add(outer, cons);
		
		cons.gridx=2;
		cons.gridwidth=1;
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(unit, cons);
		
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Total Weight: ");
		inputPanel.add(label, cons);
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		double totalWeight = 0;
		// Total weight comes from Util for the point. The suffix is kg, or lb for English units.
		if (selectedPoint != null){
			totalWeight = Util.getPointTotalWeight(selectedPoint);
			tWeight.setText(oneDForm.format(totalWeight) + " ");
		}
		else {
			tWeight.setText("0.0" + " ");
		}
		tWeight.setHorizontalAlignment(tWeight.RIGHT);
		tWeight.setPreferredSize(new Dimension(55, 20));
		tWeight.setBorder(new LineBorder(Color.GRAY));
		outer.add(tWeight, BorderLayout.CENTER);
		inputPanel.add(outer, cons);
		
		cons.gridx=2;
		cons.insets = new Insets(5, 2, 0, 10);
		label = new JLabel("kg");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
			label.setText("lb");
		}
		inputPanel.add(label, cons);
		
		// A new blink thread is started only when none exists or the last one has ended, so
		// rebuilding the form does not start a second blinker.
		if (smallAlarmThread == null || !smallAlarmThread.isAlive()){
			smallAlarmThread = new BlinkingLabelThread(smallAlarm);
			smallAlarmThread.start();
		}
		// the alarm labels share the row of the "Display" label
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth=3;
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(smallAlarm, cons);
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth=3;
		cons.anchor = GridBagConstraints.CENTER;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(stackAlarm, cons);

		// refresh() comes before the split pane update. It reloads the table model unless
		// bypassed, and queues the row selection.
		mechDataPanel.add(inputPanel);

		refresh();
		
		// After the first build, only the right side is put back. The first build creates the
		// split pane with the table on the left and adds it to this panel's centre.
		if (designMechWestPanel != null){
			designMechWestPanel.add(mechDataPanel);
		}
		else{
			designMechWestPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			designMechWestPanel.setOpaque(false);
			designMechWestPanel.setBackground(UIManager.getColor("Panel.background"));
			designMechWestPanel.setDividerSize(4);
			designMechWestPanel.add(tablePanel);
			designMechWestPanel.add(mechDataPanel);
			add(designMechWestPanel, BorderLayout.CENTER);
		}
	}

	/**
	 * Builds a modal, always-on-top table of the per-check values that SafetyUtil last computed,
	 * centred on Main.frame. A new dialog is made on each call, and the Close button is routed
	 * through actionPerformed.
	 */
	public void createSafetyTableDialog() {
		safetyTableDialog = new JDialog();
		safetyTableDialog.setTitle("Values for Safety");
		safetyTableDialog.setLayout(new BorderLayout());
		safetyTableDialog.setModal(true);
		safetyTableDialog.setAlwaysOnTop(true);
		JPanel inputPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons = new GridBagConstraints();

		// The value grid is built only when SafetyUtil has at least one check row and one of its
		// box-family flags is set; otherwise the dialog shows just the header notes and the Close
		// button.
		if ((SafetyUtil.checkList.size() > 0) && ((SafetyUtil.useE12orE15Vals) || (SafetyUtil.useE218orE219Vals)
				|| (SafetyUtil.useS10Values) || (SafetyUtil.useE119Values) || (SafetyUtil.useIS7Values) || (SafetyUtil.useIS118Values)
				|| (SafetyUtil.useIS10Values) || (SafetyUtil.useIS119Values) || (SafetyUtil.useS7Values) || (SafetyUtil.useS118Values))) {
			Font txtFont = new Font("Helvatica", Font.PLAIN, 15);
			
			// Headers start in column 1, because column 0 of each data row holds the 1-based row
			// number.
			cons.gridx = 1;
			cons.gridy = 0;
			cons.insets = new Insets(5, 0, 0, 0);
			JLabel label = new JLabel("<html>N<sub>fb</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("<html>V<sub>fb</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("<html>N<sub>bb</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("Check");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			cons.insets = new Insets(5, 0, 0, 0);
			label = new JLabel("<html>N<sub>fb,d</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("<html>V<sub>fb,d</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("<html>N<sub>bb,d</sub></html>");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("1");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("2");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("3");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("4");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("5");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("ex");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("Cen of Grav (m)");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("G (kN)");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("L");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("Fzbb");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("c rad");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("c deg");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("b rad");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.gridx++;
			label = new JLabel("b deg");
			label.setFont(txtFont);
			inputPanel.add(label, cons);
			cons.insets = new Insets(0, 0, 0, 0);
			
			// Limits for the first three value columns, starting from the default set. The if/else
			// chain means the first family flag that is true, in this order, chooses the set that
			// replaces them.
			double Zul_Nfb_rd = 12.15;
			double Zul_Vfb_rd = 3.78;
			double Zul_Nbb_rd = 14.8;
			if (SafetyUtil.useE218orE219Vals) {
				Zul_Nfb_rd = 10.2;
				Zul_Vfb_rd = 2.37;
				Zul_Nbb_rd = 11.1;
			}
			else if (SafetyUtil.useS10Values) {
				Zul_Nfb_rd = 4.81;
				Zul_Vfb_rd = 1.74;
				Zul_Nbb_rd = 5.5;
			}
			else if (SafetyUtil.useE119Values) {
				Zul_Nfb_rd = 8.325;
				Zul_Vfb_rd = 2.9008;
				Zul_Nbb_rd = 8.325;
			}
			else if (SafetyUtil.useIS7Values) {
				Zul_Nfb_rd = 2.98;
				Zul_Vfb_rd = 2.98;
				Zul_Nbb_rd = 2.98;
			}
			else if (SafetyUtil.useIS118Values) {
				Zul_Nfb_rd = 2.98;
				Zul_Vfb_rd = 1.41;
				Zul_Nbb_rd = 2.98;
			}
			else if (SafetyUtil.useIS10Values) {
				Zul_Nfb_rd = 4.81;
				Zul_Vfb_rd = 1.74;
				Zul_Nbb_rd = 5.5;
			}
			else if (SafetyUtil.useIS119Values) {
				Zul_Nfb_rd = 4.81;
				Zul_Vfb_rd = 1.74;
				Zul_Nbb_rd = 5.5;
			}
			else if (SafetyUtil.useS7Values) {
				Zul_Nfb_rd = 6.51;
				Zul_Vfb_rd = 3.57;
				Zul_Nbb_rd = 4.41;
			}
			else if (SafetyUtil.useS118Values) {
				Zul_Nfb_rd = 6.01;
				Zul_Vfb_rd = 3.34;
				Zul_Nbb_rd = 4.41;
			}
			
			// One grid row per entry of SafetyUtil.checkList. Every parallel list read below is
			// indexed by the same i, so each must hold at least checkList.size() entries.
			for (int i= 0; i<SafetyUtil.checkList.size(); i++) {
				cons.gridy++;
				cons.gridx = 0;
				label = new JLabel(""+(i+1));
				inputPanel.add(label, cons);
				cons.gridx++;
				JTextField NfbField = new JTextField();
				NfbField.setHorizontalAlignment(SwingConstants.RIGHT);
				NfbField.setPreferredSize(new Dimension(50, 25));
				NfbField.setFont(txtFont);
				inputPanel.add(NfbField, cons);
				// Values go through Util.getTwoPrecision before display. A value turns red when
				// its absolute value is greater than the chosen limit, so with a limit of 5.0 both
				// -5.1 and 5.1 are red but 5.0 is not.
				double Nfb = Util.getTwoPrecision(SafetyUtil.NfbList.get(i));
				NfbField.setText(""+Nfb);
				if (Math.abs(Nfb) > Zul_Nfb_rd)
					NfbField.setForeground(Color.red);
				cons.gridx++;
				JTextField VfbField = new JTextField();
				VfbField.setHorizontalAlignment(SwingConstants.RIGHT);
				VfbField.setPreferredSize(new Dimension(50, 25));
				VfbField.setFont(txtFont);
				inputPanel.add(VfbField, cons);
				double Vfb = Util.getTwoPrecision(SafetyUtil.VfbList.get(i));
				VfbField.setText(""+Vfb);
				if (Math.abs(Vfb) > Zul_Vfb_rd)
					VfbField.setForeground(Color.red);
				cons.gridx++;
				JTextField NbbField = new JTextField();
				NbbField.setHorizontalAlignment(SwingConstants.RIGHT);
				NbbField.setPreferredSize(new Dimension(50, 25));
				NbbField.setFont(txtFont);
				inputPanel.add(NbbField, cons);
				double Nbb = Util.getTwoPrecision(SafetyUtil.NbbList.get(i));
				NbbField.setText(""+Nbb);
				if (Math.abs(Nbb) > Zul_Nbb_rd)
					NbbField.setForeground(Color.red);
				cons.gridx++;
				JTextField checkField = new JTextField();
				checkField.setHorizontalAlignment(SwingConstants.RIGHT);
				checkField.setPreferredSize(new Dimension(50, 25));
				checkField.setFont(txtFont);
				inputPanel.add(checkField, cons);
				double checkVal = SafetyUtil.checkList.get(i);
				checkField.setText(""+Util.getTwoPrecision(checkVal));
				// Three- and four-decimal formats are created for each row; a value of 0.12345
				// shows as "0.1235" in four-decimal fields.
				DecimalFormat threeDForm = new DecimalFormat("#.###");
				DecimalFormat fourDForm = new DecimalFormat("#.####");
				cons.gridx++;
				JTextField Nfb_d_field = new JTextField();
				Nfb_d_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Nfb_d_field.setPreferredSize(new Dimension(70, 25));
				Nfb_d_field.setFont(txtFont);
				inputPanel.add(Nfb_d_field, cons);
				double Nfb_d = SafetyUtil.Nfb_d_list.get(i);
				Nfb_d_field.setText(fourDForm.format(Nfb_d));
				cons.gridx++;
				JTextField Vfb_d_field = new JTextField();
				Vfb_d_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Vfb_d_field.setPreferredSize(new Dimension(70, 25));
				Vfb_d_field.setFont(txtFont);
				inputPanel.add(Vfb_d_field, cons);
				double Vfb_d = SafetyUtil.Vfb_d_list.get(i);
				Vfb_d_field.setText(fourDForm.format(Vfb_d));
				cons.gridx++;
				JTextField Nbb_d_field = new JTextField();
				Nbb_d_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Nbb_d_field.setPreferredSize(new Dimension(50, 25));
				Nbb_d_field.setFont(txtFont);
				inputPanel.add(Nbb_d_field, cons);
				double Nbb_d = Util.getTwoPrecision(SafetyUtil.Nbb_d_list.get(i));
				Nbb_d_field.setText(""+Nbb_d);
				cons.gridx++;
				JTextField One_field = new JTextField();
				One_field.setHorizontalAlignment(SwingConstants.RIGHT);
				One_field.setPreferredSize(new Dimension(50, 25));
				One_field.setFont(txtFont);
				inputPanel.add(One_field, cons);
				double one = Util.getTwoPrecision(SafetyUtil.One_list.get(i));
				One_field.setText(""+one);
				// Columns 1 to 5 turn red at an absolute value of 1.0 or more, unlike the strict
				// comparison used for the first three columns.
				if (Math.abs(one) >= 1.0)
					One_field.setForeground(Color.red);
				cons.gridx++;
				JTextField Two_field = new JTextField();
				Two_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Two_field.setPreferredSize(new Dimension(50, 25));
				Two_field.setFont(txtFont);
				inputPanel.add(Two_field, cons);
				double two = Util.getTwoPrecision(SafetyUtil.Two_list.get(i));
				Two_field.setText(""+two);
				if (Math.abs(two) >= 1.0)
					Two_field.setForeground(Color.red);
				cons.gridx++;
				JTextField Three_field = new JTextField();
				Three_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Three_field.setPreferredSize(new Dimension(50, 25));
				Three_field.setFont(txtFont);
				inputPanel.add(Three_field, cons);
				double three = Util.getTwoPrecision(SafetyUtil.Three_list.get(i));
				Three_field.setText(""+three);
				if (Math.abs(three) >= 1.0)
					Three_field.setForeground(Color.red);
				cons.gridx++;
				JTextField Four_field = new JTextField();
				Four_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Four_field.setPreferredSize(new Dimension(50, 25));
				Four_field.setFont(txtFont);
				inputPanel.add(Four_field, cons);
				double four = Util.getTwoPrecision(SafetyUtil.Four_list.get(i));
				Four_field.setText(""+four);
				if (Math.abs(four) >= 1.0)
					Four_field.setForeground(Color.red);
				cons.gridx++;
				JTextField Five_field = new JTextField();
				Five_field.setHorizontalAlignment(SwingConstants.RIGHT);
				Five_field.setPreferredSize(new Dimension(50, 25));
				Five_field.setFont(txtFont);
				inputPanel.add(Five_field, cons);
				double five = Util.getTwoPrecision(SafetyUtil.Five_list.get(i));
				Five_field.setText(""+five);
				if (Math.abs(five) >= 1.0)
					Five_field.setForeground(Color.red);
				cons.gridx++;
				JTextField ex_field = new JTextField();
				ex_field.setHorizontalAlignment(SwingConstants.RIGHT);
				ex_field.setPreferredSize(new Dimension(70, 25));
				ex_field.setFont(txtFont);
				inputPanel.add(ex_field, cons);
				double ex = SafetyUtil.ex_list.get(i);
				ex_field.setText(""+fourDForm.format(ex));
				cons.gridx++;
				JTextField cog_field = new JTextField();
				cog_field.setHorizontalAlignment(SwingConstants.RIGHT);
				cog_field.setPreferredSize(new Dimension(135, 25));
				cog_field.setFont(txtFont);
				inputPanel.add(cog_field, cons);
				Point3d cog = SafetyUtil.COG_list.get(i);
				// The centre of gravity is shown as "(x, y, z)": x with up to four decimals, and y
				// and z as the doubles returned by Util.getTwoPrecision.
				String strCOG = "("+fourDForm.format(cog.getX())+", "+Util.getTwoPrecision(cog.getY())+", "+Util.getTwoPrecision(cog.getZ())+")";
				cog_field.setText(""+strCOG);
				cons.gridx++;
				JTextField g_field = new JTextField();
				g_field.setHorizontalAlignment(SwingConstants.RIGHT);
				g_field.setPreferredSize(new Dimension(50, 25));
				g_field.setFont(txtFont);
				inputPanel.add(g_field, cons);
				double G = Util.getTwoPrecision(SafetyUtil.G_list.get(i));
				g_field.setText(""+G);
				cons.gridx++;
				JTextField l_field = new JTextField();
				l_field.setHorizontalAlignment(SwingConstants.RIGHT);
				l_field.setPreferredSize(new Dimension(50, 25));
				l_field.setFont(txtFont);
				inputPanel.add(l_field, cons);
				double L = SafetyUtil.L_list.get(i);
				l_field.setText(""+fourDForm.format(L));
				cons.gridx++;
				JTextField fzbb_field = new JTextField();
				fzbb_field.setHorizontalAlignment(SwingConstants.RIGHT);
				fzbb_field.setPreferredSize(new Dimension(70, 25));
				fzbb_field.setFont(txtFont);
				inputPanel.add(fzbb_field, cons);
				double Fzbb = SafetyUtil.Fzbb_list.get(i);
				fzbb_field.setText(""+fourDForm.format(Fzbb));
				cons.gridx++;
				JTextField c_rad_field = new JTextField();
				c_rad_field.setHorizontalAlignment(SwingConstants.RIGHT);
				c_rad_field.setPreferredSize(new Dimension(50, 25));
				c_rad_field.setFont(txtFont);
				inputPanel.add(c_rad_field, cons);
				// c and b angles first pass through getTwoPrecision and are then shown with
				// threeDForm.
				double c_rad = Util.getTwoPrecision(SafetyUtil.c_rad_list.get(i));
				c_rad_field.setText(""+threeDForm.format(c_rad));
				cons.gridx++;
				JTextField c_deg_field = new JTextField();
				c_deg_field.setHorizontalAlignment(SwingConstants.RIGHT);
				c_deg_field.setPreferredSize(new Dimension(50, 25));
				c_deg_field.setFont(txtFont);
				inputPanel.add(c_deg_field, cons);
				double c_deg = Util.getTwoPrecision(SafetyUtil.c_deg_list.get(i));
				c_deg_field.setText(""+threeDForm.format(c_deg));
				cons.gridx++;
				JTextField b_rad_field = new JTextField();
				b_rad_field.setHorizontalAlignment(SwingConstants.RIGHT);
				b_rad_field.setPreferredSize(new Dimension(50, 25));
				b_rad_field.setFont(txtFont);
				inputPanel.add(b_rad_field, cons);
				double b_rad = Util.getTwoPrecision(SafetyUtil.b_rad_list.get(i));
				b_rad_field.setText(""+threeDForm.format(b_rad));
				cons.gridx++;
				JTextField b_deg_field = new JTextField();
				b_deg_field.setHorizontalAlignment(SwingConstants.RIGHT);
				b_deg_field.setPreferredSize(new Dimension(50, 25));
				b_deg_field.setFont(txtFont);
				inputPanel.add(b_deg_field, cons);
				double b_deg = Util.getTwoPrecision(SafetyUtil.b_deg_list.get(i));
				b_deg_field.setText(""+threeDForm.format(b_deg));
			}
		}

		// The Close button is named so that actionPerformed can recognise it and dispose of the
		// dialog.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JButton close = new JButton("Close");
		close.setName("CloseSafetyTable");
		close.addActionListener(this);
		buttonPanel.add(close);
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		// Two fixed notes are always shown above the table.
		northPanel.add(new JLabel("[ AMFL = 2 ]"));
		northPanel.add(new JLabel("[ AMBL = 2 ]"));
		// A non-empty weight-check message from SafetyUtil is added between "###" markers.
		if (SafetyUtil.safetyWeightCheckMsg.length() > 0) {
			northPanel.add(new JLabel(" ### " + SafetyUtil.safetyWeightCheckMsg + " ### "));
		}
		safetyTableDialog.add(northPanel, BorderLayout.NORTH);
		safetyTableDialog.add(inputPanel, BorderLayout.CENTER);
		safetyTableDialog.add(buttonPanel, BorderLayout.SOUTH);
		// pack sizes the dialog to the grid. The default button makes Enter close it.
		safetyTableDialog.pack();
		safetyTableDialog.setLocationRelativeTo(Main.frame);
		safetyTableDialog.getRootPane().setDefaultButton(close);
	}

    /**
     * Builds the form for a line array: the common rows, plus UHLoad and compression options, a
     * hanging-type combo filled by box family and frame, stack-aware captions, a bottom side
     * angle, and the stage distance and weight. It ends like the other builders, with refresh and
     * the split pane update.
     */
    public void addYArrayPanel()
    {
        // Detaches the previous right side so the rebuilt one can be added back at the end.
        if(designMechWestPanel != null)
        {
            designMechWestPanel.remove(mechDataPanel);
        }
        
        mechDataPanel.removeAll();
        
        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setOpaque(false);
        
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0; cons.gridy = 0;
        cons.insets = new Insets(2,2,0,0);
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        
        JLabel label = new JLabel("Cabinet Group:");
        inputPanel.add(label, cons);
        
        String cabinetGroupName = "";
        String cabinetName = "";
        
        if(selectedYArray != null)
        {
            // A leading space keeps the names off the border. Both stay empty when no array is
            // selected.
            cabinetGroupName = " " + selectedYArray.getGroupName();
            cabinetName = " " + selectedYArray.getName();
        }
        
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        label = new JLabel(cabinetGroupName);
        label.setPreferredSize(new Dimension(150,20));
        label.setBorder(new LineBorder(Color.GRAY));
        cons.insets = new Insets(2,2,0,10);
        
        inputPanel.add(label, cons);
        cons.gridy++;
        
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(5,2,0,0);
        label = new JLabel("Cabinet:");
        inputPanel.add(label, cons);
        
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        label = new JLabel(cabinetName);
        label.setPreferredSize(new Dimension(150,20));
        label.setBorder(new LineBorder(Color.GRAY));
        cons.insets = new Insets(5,2,0,10);
        
        inputPanel.add(label, cons);
        cons.gridy++;
        
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets =new Insets(5,2,2,0);
        label = new JLabel("Display");
        inputPanel.add(label, cons);
        
        cons.gridy++;
        cons.insets =new Insets(2,10,0,0);
        JCheckBox dimensions = new JCheckBox("Angle");
        dimensions.setOpaque(false);
        
        Boolean dimensionsOption = options.get("Dimensions");
        
        if(dimensionsOption == null)
        {
            // Missing options are stored with their defaults on first build: Dimensions and
            // Overall true, Gravity false.
            options.put("Dimensions", new Boolean(true));
            dimensions.setSelected(true);
        }
        else
        {
            dimensions.setSelected(dimensionsOption);
        }
        
        dimensions.setName("Dimensions");
        dimensions.addActionListener(this);
        
        inputPanel.add(dimensions, cons);
        cons.gridx = cons.gridx+1;
        
        JCheckBox overall = new JCheckBox("Dimension");
        overall.setOpaque(false);
        
        Boolean overallOption = options.get("Overall");
        if(overallOption == null)
        {
            options.put("Overall", new Boolean(true));
            overall.setSelected(true);
        }
        else
        {
            overall.setSelected(overallOption);
        }
        
        overall.setName("Overall");
        overall.addActionListener(this);
        
        cons.insets =new Insets(2,0,0,0);
        inputPanel.add(overall, cons);
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,10,0,0);
        JCheckBox gravity = new JCheckBox("Load/cog");
        gravity.setOpaque(false);
        
        Boolean gravityOption = options.get("Gravity");
        if(gravityOption == null)
        {
            options.put("Gravity", new Boolean(false));
            gravity.setSelected(false);
        }
        else
        {
            gravity.setSelected(gravityOption);
        }
        
        gravity.setName("Gravity");
        gravity.addActionListener(this);
        inputPanel.add(gravity, cons);
        
        // The UHLoad option is offered only for flown arrays, or when nothing is selected; stacked
        // arrays do not get the box.
        if(selectedYArray == null || selectedYArray.getInstallationType().equalsIgnoreCase("Flown"))
        {
            cons.gridx = cons.gridx+1;
            JCheckBox uhLoad = new JCheckBox("UHLoad");
            uhLoad.setName("UHLoad");
            
            Boolean uhLoadOption = options.get("UHLoad");
            if(uhLoadOption == null)
            {
                options.put("UHLoad", new Boolean(false));
                uhLoad.setSelected(false);
            }
            else
            {
                uhLoad.setSelected(uhLoadOption);
            }
            
            uhLoad.addActionListener(this);
            uhLoad.setOpaque(false);
            
            cons.insets =new Insets(2,0,0,0);
            inputPanel.add(uhLoad, cons);
        }
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,10,0,0); 
        JCheckBox showName = new JCheckBox("Box Type");
        showName.setOpaque(false);
        
        Boolean showNameOption = options.get("ShowName");
        if(showNameOption == null)
        {
            options.put("ShowName", new Boolean(false));
            showName.setSelected(false);
        }
        else
        {
            showName.setSelected(showNameOption);
        }
        
        showName.setName("ShowName");
        showName.addActionListener(this);
        inputPanel.add(showName, cons);
        
        cons.gridx = cons.gridx+1;
        JCheckBox sAlarm = new JCheckBox("Small Alarm Only");
        sAlarm.setOpaque(false);
        
        Boolean showSmallAlarmOption = options.get("ShowSmallAlarm");
        // showSmallAlarmOnly is reset and then reloaded from the stored option so that the static
        // and the check box agree.
        showSmallAlarmOnly = false;
        
        if(showSmallAlarmOption == null)
        {
            options.put("ShowSmallAlarm", new Boolean(showSmallAlarmOnly));
            sAlarm.setSelected(false);
        }
        else
        {
            sAlarm.setSelected(showSmallAlarmOption);
            showSmallAlarmOnly = showSmallAlarmOption.booleanValue();
        }
        
        sAlarm.setName("ShowSmallAlarm");
        sAlarm.addActionListener(this);
        
        cons.insets =new Insets(2,0,0,0);
        inputPanel.add(sAlarm, cons);
        
        // ShowBigAlarm is derived only when it is missing, as the opposite of ShowSmallAlarm; an
        // existing value is stored back unchanged.
        Boolean showBigAlarmOption = options.get("ShowBigAlarm");
        if(showBigAlarmOption == null)
        {
            if(!showSmallAlarmOnly)
            {
                options.put("ShowBigAlarm", new Boolean(true));
            }
            else
            {
                options.put("ShowBigAlarm", new Boolean(false));
            }
        }
        else
        {
            options.put("ShowBigAlarm", showBigAlarmOption.booleanValue());            
        }
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,10,0,0);
        JCheckBox compression = new JCheckBox("Compression");
        compression.setOpaque(false);
        
        // Compression display defaults to off the first time.
        Boolean showCompressionOption = options.get("ShowCompression");
        if(showCompressionOption == null)
        {
            options.put("ShowCompression", new Boolean(false));
            compression.setSelected(false);
        }
        else
        {
            compression.setSelected(showCompressionOption);
        }
        
        compression.setName("ShowCompression");
        compression.addActionListener(this);
        inputPanel.add(compression, cons);
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Frame:");
        inputPanel.add(label, cons);
        
        String [] frameNames = new String [0];
        
        if(selectedYArray != null)
        {
            // Frames are listed for the array's installation type and the type of its first box,
            // so a selected array must have at least one box.
            frameNames = Frames.getFrames().getFrameNames(selectedYArray.getInstallationType(), selectedYArray.getBoxes().get(0).getType());
        }

        frameCombo = new JComboBox(frameNames);
        if(selectedYArray != null)
        {
            // selectedFrame copies what the combo actually shows after selecting the array's
            // frame.
            frameCombo.setSelectedItem(selectedYArray.getFrame().getName());
            selectedFrame = frameCombo.getSelectedItem().toString();
        }
        frameCombo.setName("FrameName");
        frameCombo.addActionListener(this);
        frameCombo.setPreferredSize(new Dimension(182,boxHeight));
        
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets =new Insets(5,2,0,9);
        inputPanel.add(frameCombo, cons);
        
        // Add the hanging type
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Hanging Type");
        inputPanel.add(label, cons);
        
        cons.gridx = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.EAST;
        inputPanel.add(systemAlarm, cons);
        
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,0,0,0);
        cons.gridwidth = 3;
        
        hangingTypeBox = new JComboBox();
        hangingTypeBox.setPreferredSize(new Dimension(182,boxHeight));
        // Items are added only for flown arrays; a stacked array, or no selection, leaves the
        // combo empty with index -1. Item order sets the hanging-type index, so changing it
        // changes how getHangingType values are read in updateYArrayDescPanel.
        if(selectedYArray != null && selectedYArray.getInstallationType().equalsIgnoreCase("Flown"))
        {
            Box topBox = selectedYArray.getBoxes().get(0);
            
            // First family: "2 Motors" then "1 Motor", except that the two micro frames named in
            // the check get "1 Motor" alone.
            if(topBox.getType().equalsIgnoreCase("S 10")|| 
                    topBox.getType().equalsIgnoreCase("S 7")||
                    topBox.getType().equalsIgnoreCase("IS 10")||
                    topBox.getType().equalsIgnoreCase("IS 7")||
                    topBox.getType().equalsIgnoreCase("S 119")||
                    topBox.getType().equalsIgnoreCase("IS 119")||
                    topBox.getType().equalsIgnoreCase("S 118")||
                    topBox.getType().equalsIgnoreCase("IS 118"))
            {
                Frame frame = selectedYArray.getFrame();
                if(frame != null && ( frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || 
                        frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))
                {
                    hangingTypeBox.addItem("1 Motor");
                }
                else
                {
                    hangingTypeBox.addItem("2 Motors");
                    hangingTypeBox.addItem("1 Motor");
                }
            }
            else if(topBox.getType().equalsIgnoreCase("E 15")|| 
                    topBox.getType().equalsIgnoreCase("E 12") ||
                    topBox.getType().equalsIgnoreCase("E 218")||
                    topBox.getType().equalsIgnoreCase("E 219") ||
                    topBox.getType().equalsIgnoreCase("E 119"))
            {
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor");
            }
            else if(topBox.getType().equalsIgnoreCase("S 8N")|| 
                    topBox.getType().equalsIgnoreCase("S 8W")||
                    topBox.getType().equalsIgnoreCase("SP SUB")||
                    topBox.getType().equalsIgnoreCase("M 8N")||
                    topBox.getType().equalsIgnoreCase("M 8W")||
                    topBox.getType().equalsIgnoreCase("M SUB"))
            {
                hangingTypeBox.addItem("1 Motor");
                hangingTypeBox.addItem("2 Motors"); 
            }
            else
            {
                // Every other box type gets three fixed items. Box types in the listed group also
                // get a fourth item at index 3: side rigging on the listed standard frames,
                // otherwise "1 Motor".
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor + 2 Legs Chain Bridle");
                hangingTypeBox.addItem("1 Motor + Customized");
                
                if(topBox.getType().equalsIgnoreCase("Y 10") || 
                        topBox.getType().equalsIgnoreCase("Y 10K") ||
                        topBox.getType().equalsIgnoreCase("Y10 SUB"))
                {
                    if(selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10") || 
                            selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10K") || 
                            selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10-SUB"))
                    {
                        hangingTypeBox.addItem("2 Motors - Side Rigging");
                    }
                    else
                    {
                        hangingTypeBox.addItem("1 Motor");
                    }
                }
            }
            
            // The stored index is used when it fits the list, otherwise the first item. For
            // example, a stored 3 with only two items selects index 0.
            int hangingType = selectedYArray.getHangingType();
            if(hangingType < hangingTypeBox.getItemCount())
            {
                hangingTypeBox.setSelectedIndex(selectedYArray.getHangingType());
            }
            else
            {
                hangingTypeBox.setSelectedIndex(0);
            }
        }
        
        // The listener is attached after the items and selection are set, so filling the combo
        // does not trigger a hanging-type change.
        hangingTypeBox.addActionListener(this);
        hangingTypeBox.setName("HangingType");
        
        cons.anchor = GridBagConstraints.EAST;
        cons.insets =new Insets(2,0,0,9);
        inputPanel.add(hangingTypeBox, cons);
        
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(0,0,0,0);
        cons.gridwidth = 3;
        
        descPanel.setOpaque(false);
        cons.anchor = GridBagConstraints.CENTER;
        inputPanel.add(descPanel, cons);
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = 1;
        // Fills descPanel from the hanging-type combo just built, so it must run after the combo
        // is populated.
        updateYArrayDescPanel();
        
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        
        // Stacked arrays use stack wording in this caption and the two later ones; the fields keep
        // their last text when nothing is selected.
        if(selectedYArray != null)
        {
            if(selectedYArray.getInstallationType().equalsIgnoreCase("Stack"))
            {
                referenceLocationLabel.setText("Stack Position");
            }
            else
            {
                referenceLocationLabel.setText("Lifting Bracket 1");
            }
        }
        inputPanel.add(referenceLocationLabel, cons);
        
        label = new JLabel("x");
        
        JPanel refLocPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons1 = new GridBagConstraints();
        refLocPanel.setOpaque(false);
        
        if(refLoc != null)
        {
            lBX.setText(oneDForm.format(refLoc.getX()) + " ");
        }
        else
        {
            lBX.setText("0.0 ");
        }
        
        lBX.setBorder(new LineBorder(Color.GRAY));
        lBX.setPreferredSize(new Dimension(55,20));
        lBX.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons1.gridx = 0; cons1.gridy = 0;
        cons1.insets =new Insets(0,0,0,0);
        refLocPanel.add(label, cons1);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,5,0,0);
        refLocPanel.add(lBX, cons1);
        
        label = new JLabel("y");
        if(refLoc != null)
        {
            lBY.setText(oneDForm.format(refLoc.getY()) + " ");
        }
        else
        {
            lBY.setText("0.0 ");
        }
        
        lBY.setBorder(new LineBorder(Color.GRAY));
        lBY.setPreferredSize(new Dimension(55,20));
        lBY.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,8,0,0);
        refLocPanel.add(label, cons1);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,5,0,0);
        refLocPanel.add(lBY, cons1);
        
        label = new JLabel("z");
        JLabel unit = new JLabel("m");
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
            unit.setText("ft");
        }
        
        if(refLoc != null)
        {
            lBZ.setText(oneDForm.format(refLoc.getZ()) + " ");
        }
        else
        {
            lBZ.setText("0.0 ");
        }
        
        lBZ.setBorder(new LineBorder(Color.GRAY));
        lBZ.setPreferredSize(new Dimension(55,20));
        lBZ.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,8,0,0);
        refLocPanel.add(label, cons1);
        
        cons1.gridx++;
        cons1.insets =new Insets(0,5,0,0);
        refLocPanel.add(lBZ, cons1);
        
        cons1.gridx++;
        refLocPanel.add(unit, cons1);
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,0,0,10);
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        
        inputPanel.add(refLocPanel, cons);
        
        // Add the lifting frame angle data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.gridwidth = 1;
        cons.insets =new Insets(5,2,0,0);
        
        if(selectedYArray != null)
        {
            if(selectedYArray.getInstallationType().equalsIgnoreCase("Stack"))
            {
                frameAngleLabel.setText("Stack Angle:");
            }
            else
            {
                frameAngleLabel.setText("Lifting Frame Angle:");
            }
        }        
        inputPanel.add(frameAngleLabel, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        
        if(refLoc != null)
        {
            lBV.setText(oneDForm.format(refLoc.getVAngle()) + " ");
        }
        else
        {
            lBV.setText("0.0 ");
        }
        
        lBV.setHorizontalAlignment(SwingConstants.RIGHT);
        lBV.setPreferredSize(new Dimension(55,20));
        lBV.setBorder(new LineBorder(Color.GRAY));
        inputPanel.add(lBV, cons);
        
        cons.gridx = 2;
        label = new JLabel("\u00b0");
        cons.insets =new Insets(5,0,0,10);
        inputPanel.add(label, cons);
        
        // Add the horizontal angle data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Horizontal Angle:");
        inputPanel.add(label, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        
        if(refLoc != null)
        {
            lBH.setText(oneDForm.format(refLoc.getHAngle()) + " ");
        }
        else
        {
            lBH.setText("0.0 ");
        }
        
        lBH.setHorizontalAlignment(SwingConstants.RIGHT);
        lBH.setPreferredSize(new Dimension(55,20));
        lBH.setBorder(new LineBorder(Color.GRAY));
        inputPanel.add(lBH, cons);
        
        cons.gridx = 2;
        label = new JLabel("\u00b0");
        cons.insets =new Insets(5,0,0,10);
        inputPanel.add(label, cons);
        
        // Add the top side angle data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Top Side Angle:");
        inputPanel.add(label, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        
        if(selectedYArray != null)
        {
            double tSideAngle = CabinetConfigUtil.getYArrayTopSideAngle(selectedYArray);
            topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
        }
        else
        {
            topSideAngle.setText("0.0 ");  
        }
        
        topSideAngle.setHorizontalAlignment(SwingConstants.RIGHT);
        topSideAngle.setPreferredSize(new Dimension(55,20));
        topSideAngle.setBorder(new LineBorder(Color.GRAY));
        inputPanel.add(topSideAngle, cons);
        
        cons.gridx = 2;
        label = new JLabel("\u00b0");
        cons.insets =new Insets(5,0,0,10);
        
        inputPanel.add(label, cons);
        
        // Add the bottom side angle data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Bottom Side Angle:");
        inputPanel.add(label, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;

        // The bottom side angle is computed only for non-stacked arrays. A stack shows an empty
        // cell, and no selection shows "0.0 ".
        if(selectedYArray != null && !selectedYArray.getInstallationType().equals("Stack"))
        {
            double bSideAngle = CabinetConfigUtil.getYArrayBottomSideAngle(selectedYArray);
            bottomSideAngle.setText(oneDForm.format(bSideAngle) + " ");
            // Refreshes the shared static label on its own, since it may be shown before the whole
            // panel is refreshed.
            SwingUtilities.updateComponentTreeUI(bottomSideAngle);
        }
        // No bottom side angle is shown for a stack.
        else if(selectedYArray != null && selectedYArray.getInstallationType().equalsIgnoreCase("Stack"))
        {
            bottomSideAngle.setText("");
        }
        else
        {
            bottomSideAngle.setText("0.0 ");
        }
        
        bottomSideAngle.setHorizontalAlignment(SwingConstants.RIGHT);
        bottomSideAngle.setPreferredSize(new Dimension(55,20));
        bottomSideAngle.setBorder(new LineBorder(Color.GRAY));
        inputPanel.add(bottomSideAngle, cons);
        
        cons.gridx = 2;
        label = new JLabel("\u00b0");
        cons.insets =new Insets(5,0,0,10);
        inputPanel.add(label, cons);
        
        // Add bottom array point data
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        
        if(selectedYArray != null)
        {
            if(selectedYArray.getInstallationType().equalsIgnoreCase("Stack"))
            {
                lowestPointLabel.setText("Bottom Line Point");
            }
            else
            {
                lowestPointLabel.setText("Bottom Array Point");    
            }
        }        
        inputPanel.add(lowestPointLabel, cons);
        
        JPanel bapPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons2 = new GridBagConstraints();
        bapPanel.setOpaque(false);
        
        label = new JLabel("x");
        
        Point3d bArrayPoint = null;
        if(selectedYArray != null)
        {
            // The array's bottom point x is shown with up to four decimals, unlike the two used
            // for y and z and in the other forms.
            bArrayPoint = CabinetConfigUtil.getYArrayBottomArrayPoint(selectedYArray);
            
            DecimalFormat fourDForm = new DecimalFormat("#.####");
            bArrayXCoord.setText(fourDForm.format(bArrayPoint.getX()) + " ");
        }
        else
        {
            bArrayXCoord.setText("0.0 ");
        }
        
        bArrayXCoord.setBorder(new LineBorder(Color.GRAY));
        bArrayXCoord.setPreferredSize(new Dimension(55,20));
        bArrayXCoord.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons2.gridx = 0; cons2.gridy = 0;
        cons2.insets =new Insets(0,0,0,0);
        bapPanel.add(label, cons2);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,5,0,0);
        bapPanel.add(bArrayXCoord, cons2);
        
        label = new JLabel("y");
        
        if(bArrayPoint != null)
        {
            bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
        }
        else
        {
            bArrayYCoord.setText("0.0 ");
        }
        
        bArrayYCoord.setBorder(new LineBorder(Color.GRAY));
        bArrayYCoord.setPreferredSize(new Dimension(55,20));
        bArrayYCoord.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,8,0,0);
        bapPanel.add(label, cons2);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,5,0,0);
        bapPanel.add(bArrayYCoord, cons2);
        
        label = new JLabel("z");
        unit = new JLabel("m");
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
            unit.setText("ft");
        }
        
        if(bArrayPoint != null)
        {
            bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
        }
        else
        {
            bArrayZCoord.setText("0.0 ");
        }
        
        bArrayZCoord.setBorder(new LineBorder(Color.GRAY));
        bArrayZCoord.setPreferredSize(new Dimension(55,20));
        bArrayZCoord.setHorizontalAlignment(SwingConstants.RIGHT);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,8,0,0);
        bapPanel.add(label, cons2);
        
        cons2.gridx++;
        cons2.insets =new Insets(0,5,0,0);
        bapPanel.add(bArrayZCoord, cons2);
        
        cons2.gridx++;
        bapPanel.add(unit, cons2);
        
        cons.anchor = GridBagConstraints.EAST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,0,0,10);
        cons.gridwidth = GridBagConstraints.REMAINDER;
        
        inputPanel.add(bapPanel, cons);
        
        // Add stage distance data
        
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(2,0,0,0);
        cons.anchor = GridBagConstraints.EAST;
        cons.gridwidth = 2;
        
        label = new JLabel("Stage At ");
        JPanel outer = new JPanel(new BorderLayout());
        outer.setOpaque(false);
        unit = new JLabel("m");
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
            unit.setText("ft");
        }
        
        double distance = 0;
        
        // Show the stage distance
        if(bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0)
        {
            Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
            double shortestDist = Integer.MAX_VALUE;
            
            while(it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                Stage stage = (Stage)entry.getValue();

                distance =  bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());

                if(distance < shortestDist)
                {
                    shortestDist = distance;
                }   
            }
            
            if(shortestDist < Integer.MAX_VALUE)
            {
                distToStage.setText(twoDForm.format(shortestDist) + " ");
            }
            else
            {
                distToStage.setText("");
            }
        }
        // There's no stage in the room
        else
        {
            distToStage.setText("");
        }
        
        distToStage.setBorder(new LineBorder(Color.GRAY));
        distToStage.setPreferredSize(new Dimension(55,20));
        distToStage.setHorizontalAlignment(SwingConstants.RIGHT);
        
        
        outer.add(label, BorderLayout.WEST);
        outer.add(distToStage, BorderLayout.CENTER);
        
        inputPanel.add(outer, cons);
        
        cons.gridx = 2;
        cons.gridwidth = 1;
        cons.insets =new Insets(5,0,0,10);
        inputPanel.add(unit, cons);
        
        cons.anchor = GridBagConstraints.WEST;
        cons.gridx = 0;
        cons.gridy = cons.gridy+1;
        cons.insets =new Insets(5,2,0,0);
        label = new JLabel("Total Weight: ");
        inputPanel.add(label, cons);
        
        cons.gridx++;
        cons.anchor = GridBagConstraints.EAST;
        
        outer = new JPanel(new BorderLayout());
        outer.setOpaque(false);
        
        double totalWeight = 0;
        if(selectedYArray != null)
        {
            // Total weight comes from Util for the array; the suffix follows Main.unit.
            totalWeight = Util.getYArrayTotalWeight(selectedYArray);
            tWeight.setText(oneDForm.format(totalWeight) + " ");
        }
        else
        {
            tWeight.setText("0.0 ");
        }
        
        tWeight.setHorizontalAlignment(SwingConstants.RIGHT);
        tWeight.setPreferredSize(new Dimension(55,20));
        tWeight.setBorder(new LineBorder(Color.GRAY));
        
        outer.add(tWeight, BorderLayout.CENTER);
        
        inputPanel.add(outer, cons);
        
        cons.gridx = 2;
        cons.insets =new Insets(5,2,0,10);
        label = new JLabel("kg");
        
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
        {
            label.setText("lb");
        }
        
        inputPanel.add(label, cons);
        
        // Starts a blinker only if none is running, so repeated rebuilds reuse the existing
        // thread.
        if(smallAlarmThread == null || !smallAlarmThread.isAlive())
        {
            smallAlarmThread = new BlinkingLabelThread(smallAlarm);
            smallAlarmThread.start();
        }

        // smallAlarm, emptyLabel and stackAlarm all go into row 2 across three columns, so they
        // overlap the "Display" caption row. emptyLabel gives that area a click target even while
        // both alarms are hidden.
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets =new Insets(2,2,0,10);

        inputPanel.add(smallAlarm, cons);
        
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.EAST;
        cons.insets =new Insets(2,2,0,10);

        inputPanel.add(emptyLabel, cons);
        
        cons.gridx = 0;
        cons.gridy = 2;
        cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.CENTER;
        cons.insets =new Insets(2,2,0,10);

        inputPanel.add(stackAlarm, cons);
        
        mechDataPanel.add(inputPanel);
        
        // refresh() reloads the tree model unless bypassed and queues reselection of the current
        // cabinet.
        refresh();

        if(designMechWestPanel != null)
        {
            designMechWestPanel.add(mechDataPanel);
        }
        else
        {
            designMechWestPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            designMechWestPanel.setOpaque(false);
            designMechWestPanel.setDividerSize(4);

            designMechWestPanel.add(tablePanel);
            designMechWestPanel.add(mechDataPanel);
            
            add(designMechWestPanel, BorderLayout.CENTER);
        }
    }

    /**
     * Replaces the tree model's group list with the current contents of cabinetGroupMap, unless
     * byPassRefreshSelection is set, and always queues the selection of the current cabinet.
     */
    public void refresh()
    {
        if(!byPassRefreshSelection)
        {
            CabinetTreeSelectModel cabinetTreeSelectModel = (CabinetTreeSelectModel)cabinetTable.getTreeTableModel();
            // The old list is cleared before the new one is set, so groups removed from the map
            // disappear from the table.
            cabinetTreeSelectModel.clearGroupList();

            List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();
            Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();

            while(it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                CabinetGroup group = (CabinetGroup)entry.getValue();
                groupList.add(group);
            }

            cabinetTreeSelectModel.setGroupList(groupList);
        }
        
        refreshCabinetTableSelection();
    }

	/**
	 * Builds the form for a sub, following the array form: the same options including compression
	 * but without UHLoad, a hanging-type combo filled by the sub's box family and frame,
	 * stack-aware captions and the sub's bottom point.
	 */
	public void addSubPanel() {
		//clear
		mechDataPanel.removeAll();
		
		// Removes the current right side so the rebuilt one replaces it.
		if (designMechWestPanel != null) {
			designMechWestPanel.remove(mechDataPanel);
		}
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(2, 2, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		
		JLabel label = new JLabel("Cabinet Group:");
		inputPanel.add(label, cons);
		
		
		
		String cabinetGroupName = "";
		String cabinetName = "";
		if (selectedSub != null) {
			cabinetGroupName = " " + selectedSub.getGroupName();
			cabinetName = " " + selectedSub.getName();
		}
		
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(cabinetGroupName);
		label.setPreferredSize(new Dimension(150, 20));
		label.setBorder(new LineBorder(Color.GRAY));
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Cabinet:");
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel(cabinetName);
		label.setPreferredSize(new Dimension(150, 20));
		label.setBorder(new LineBorder(Color.GRAY));
		
		cons.insets = new Insets(5, 2, 0, 10);
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.insets = new Insets(5, 2, 2, 0);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		
		label = new JLabel("Display");
		inputPanel.add(label, cons);
		
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		
		//draw cabinetDimension
		JCheckBox dimensions = new JCheckBox("Angle");
		dimensions.setOpaque(false);
		
		// The options are filled with the same defaults as in the other forms the first time a key
		// is missing.
		Boolean dimensionsOption = DesignMechWestPanel.options.get("Dimensions");
		if (dimensionsOption == null) {
			DesignMechWestPanel.options.put("Dimensions", new Boolean(true));
			dimensions.setSelected(true);
		} else {
			dimensions.setSelected(dimensionsOption);
		}
			
		
		
		dimensions.setName("Dimensions");
		dimensions.addActionListener(this);
		inputPanel.add(dimensions, cons);
		cons.gridx++;
		
		//draw overall cabinets dimension
		JCheckBox overall = new JCheckBox("Dimension");
		overall.setOpaque(false);
		
		Boolean overallOption = DesignMechWestPanel.options.get("Overall");
		if (overallOption == null) {
			DesignMechWestPanel.options.put("Overall", new Boolean(true));
			overall.setSelected(true);
		} else {
			overall.setSelected(overallOption);
		}
		
		overall.setName("Overall");
		overall.addActionListener(this);
		cons.insets = new Insets(2, 0, 0, 0);
		inputPanel.add(overall, cons);
		
		//Draw Load Distribution
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		JCheckBox gravity = new JCheckBox("Load/cog");
		gravity.setOpaque(false);
		
		
		Boolean gravityOption = DesignMechWestPanel.options.get("Gravity");
		if (gravityOption == null) {
			DesignMechWestPanel.options.put("Gravity", new Boolean(false));
			gravity.setSelected(false);
		} else {
			gravity.setSelected(gravityOption);
		}
		
		
		gravity.setName("Gravity");
		gravity.addActionListener(this);
		inputPanel.add(gravity, cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		
		//draw box name
		JCheckBox showName = new JCheckBox("Box Type");
		showName.setOpaque(false);
		
		Boolean showNameOption = DesignMechWestPanel.options.get("ShowName");
		if (showNameOption == null) {
			DesignMechWestPanel.options.put("ShowName", new Boolean(false));
			showName.setSelected(false);
		} else {
			showName.setSelected(showNameOption);
		}
		
		showName.setName("ShowName");
		showName.addActionListener(this);
		inputPanel.add(showName, cons);
		cons.gridx++;
		
		//Small Alarm Option
		JCheckBox sAlarm = new JCheckBox("Small Alarm Only");
		sAlarm.setOpaque(false);
		
		Boolean showSmallAlarmOption = DesignMechWestPanel.options.get("ShowSmallAlarm");
		// The small-alarm setting is reloaded from the stored option so that the static matches
		// the check box.
		showSmallAlarmOnly = false;
		if (showSmallAlarmOption == null) {
			DesignMechWestPanel.options.put("ShowSmallAlarm", new Boolean(showSmallAlarmOnly));
			sAlarm.setSelected(false);
		} else {
			sAlarm.setSelected(showSmallAlarmOption);
			showSmallAlarmOnly = showSmallAlarmOption.booleanValue();
		}
		
		sAlarm.setName("ShowSmallAlarm");
		sAlarm.addActionListener(this);
		cons.insets = new Insets(2, 0, 0, 0);
		inputPanel.add(sAlarm, cons);
		
		// ShowBigAlarm is derived only when missing, as the opposite of the small-alarm setting.
		Boolean showBigAlarmOption = DesignMechWestPanel.options.get("ShowBigAlarm");
		if (showBigAlarmOption == null) {
			if (showSmallAlarmOnly==false) {
				DesignMechWestPanel.options.put("ShowBigAlarm", new Boolean(true));
			} else {
				DesignMechWestPanel.options.put("ShowBigAlarm", new Boolean(false));
			}
		} else {
			DesignMechWestPanel.options.put("ShowBigAlarm", showBigAlarmOption.booleanValue());
		}
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 10, 0, 0);
		
		//draw compression
		JCheckBox compression = new JCheckBox("Compression");
		compression.setOpaque(false);
		
		Boolean showCompressionOption = DesignMechWestPanel.options.get("ShowCompression");
		if (showCompressionOption == null) {
			DesignMechWestPanel.options.put("ShowCompression", new Boolean(false));
			compression.setSelected(false);
		} else {
			compression.setSelected(showCompressionOption);
		}
		
		compression.setName("ShowCompression");
		compression.addActionListener(this);
		inputPanel.add(compression, cons);
		
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		cons.anchor = GridBagConstraints.WEST;
		
		label = new JLabel("Frame:");
		inputPanel.add(label, cons);

		//Here are available frames:
		String[] frameNames = new String[0];
		if (selectedSub != null) {
			// Frame names depend on the installation type and first box type, so a selected sub
			// must have a box at index 0.
			frameNames = Frames.getFrames().getFrameNames(selectedSub.getInstallationType(), selectedSub.getBoxes().get(0).getType());
		}
		frameCombo = new JComboBox(frameNames);
		if (selectedSub != null) {
			frameCombo.setSelectedItem(selectedSub.getFrame().getName());
			selectedFrame = frameCombo.getSelectedItem().toString();
		}
		
		frameCombo.setName("FrameName");
		frameCombo.addActionListener(this);
		frameCombo.setPreferredSize(new Dimension(182, boxHeight));
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(5, 2, 0, 9);
		inputPanel.add(frameCombo, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
	
		
		label = new JLabel("Hanging Type");
		inputPanel.add(label, cons);
		
		cons.gridx = 0;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.EAST;
		inputPanel.add(systemAlarm, cons);
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 0);
		cons.gridwidth = 3;
		
		
		hangingTypeBox = new JComboBox();
		hangingTypeBox.setPreferredSize(new Dimension(182, boxHeight));
       
        // compare types directly
        if (selectedSub != null && selectedSub.getInstallationType().equalsIgnoreCase("Flown")) {
        	Box topBox = selectedSub.getBoxes().get(0);
        	
        	if(topBox.getType().equalsIgnoreCase("S 119") ||
                topBox.getType().equalsIgnoreCase("IS 119") ||
                topBox.getType().equalsIgnoreCase("S 118") ||
                topBox.getType().equalsIgnoreCase("IS 118") ||
                topBox.getType().equalsIgnoreCase("E 218") ||
                topBox.getType().equalsIgnoreCase("E 219") ||
                topBox.getType().equalsIgnoreCase("E 119")) {
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor");
            } else if (topBox.getType().equalsIgnoreCase("SP SUB") || topBox.getType().equalsIgnoreCase("M SUB")) {
                hangingTypeBox.addItem("1 Motor");
                hangingTypeBox.addItem("2 Motors");
            } else {
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor + 2 Legs Chain Bridle");
                hangingTypeBox.addItem("1 Motor + Customized");
                if (topBox.getType().equalsIgnoreCase("Y10 SUB")) {
                	if (selectedSub.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")) {
                		hangingTypeBox.addItem("2 Motors - Side Rigging");
                	} else {
                		hangingTypeBox.addItem("1 Motor");
                	}
                }
            }


			// A stored index that fits the list is kept, otherwise index 0 is selected.
			int hangingType = selectedSub.getHangingType();
			if(hangingType < hangingTypeBox.getItemCount()) {	// make sure we have an item for this index
					hangingTypeBox.setSelectedIndex(selectedSub.getHangingType());
			} else {
				// default to first hanging type
				hangingTypeBox.setSelectedIndex(0);
			}
        }
        

		// Wired after filling, so building the combo does not fire a change.
		hangingTypeBox.addActionListener(this);
		hangingTypeBox.setName("HangingType");
			
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 0, 0, 9);
		inputPanel.add(hangingTypeBox, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		cons.gridy++;
		cons.insets = new Insets(0, 0, 0, 0);
		cons.gridwidth = 3;
		descPanel.setOpaque(false);
		cons.anchor = GridBagConstraints.CENTER;
		inputPanel.add(descPanel, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		
		// Chooses the description panel from the sub's stored hanging type.
		updateSubDescPanel();
		
		
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		if (selectedSub != null) {
			if (selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
				referenceLocationLabel.setText("Stack Position");
			} else {
				referenceLocationLabel.setText("Lifting Bracket 1");
			}
		}
		inputPanel.add(referenceLocationLabel, cons);
		
		label = new JLabel("x");
		
		JPanel refLocPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();	
		refLocPanel.setOpaque(false);
		
		//	Show reference location, default if there is none
		if (refLoc != null) {
			lBX.setText(oneDForm.format(refLoc.getX()) + " ");
		} else {
			lBX.setText("0.0 ");
		}
		// The unit label created here is replaced before use, since the z row builds its own.
		JLabel unit;
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit.setText("ft");
		}
		
		
		lBX.setBorder(new LineBorder(Color.GRAY));
		lBX.setPreferredSize(new Dimension(55, 20));
		lBX.setHorizontalAlignment(SwingConstants.RIGHT);
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.insets = new Insets(0, 0, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		
		refLocPanel.add(lBX, cons1);
		
		label = new JLabel("y");
		if (refLoc != null) {
			lBY.setText(oneDForm.format(refLoc.getY()) + " ");
		} else {
			lBY.setText("0.0 ");
		}
		lBY.setBorder(new LineBorder(Color.GRAY));
		lBY.setPreferredSize(new Dimension(55, 20));
		lBY.setHorizontalAlignment(SwingConstants.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 8, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBY, cons1);
		
		
		label = new JLabel("z");
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit.setText("ft");
		}
		
		if (refLoc != null) {
			lBZ.setText(oneDForm.format(refLoc.getZ()) + " ");
		} else {
			lBZ.setText("0.0 ");
		}
		lBZ.setBorder(new LineBorder(Color.GRAY));
		lBZ.setPreferredSize(new Dimension(55, 20));
		lBZ.setHorizontalAlignment(SwingConstants.RIGHT);
		cons1.gridx++;
		cons1.insets = new Insets(0, 8, 0, 0);
		refLocPanel.add(label, cons1);
		cons1.gridx++;
		cons1.insets = new Insets(0, 5, 0, 0);
		refLocPanel.add(lBZ, cons1);

		
		cons1.gridx++;
		refLocPanel.add(unit, cons1);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 10);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(refLocPanel, cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 2, 0, 0);
		if (selectedSub != null) {
			if (selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
				frameAngleLabel.setText("Stack Angle:");
			} else {
				frameAngleLabel.setText("Lifting Frame Angle:");
			}	
		}
		
		inputPanel.add(frameAngleLabel, cons);
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (refLoc != null) {
			lBV.setText(oneDForm.format(refLoc.getVAngle()) + " ");
		} else {
			lBV.setText("0.0 ");
		}
		lBV.setHorizontalAlignment(SwingConstants.RIGHT);
		lBV.setPreferredSize(new Dimension(55, 20));
		lBV.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(lBV, cons);
		
		cons.gridx = 2;
		label = new JLabel("°");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Horizontal Angle:");
		inputPanel.add(label, cons);
		
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (refLoc != null) {
			lBH.setText(oneDForm.format(refLoc.getHAngle()) + " ");
		} else {
			lBH.setText("0.0 ");
		}
		lBH.setHorizontalAlignment(SwingConstants.RIGHT);
		lBH.setPreferredSize(new Dimension(55, 20));
		lBH.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(lBH, cons);
		
		cons.gridx = 2;
		label = new JLabel("°");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Top Side Angle:");
		inputPanel.add(label, cons);
		
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		if (selectedSub != null) {
			// The top side angle comes from CabinetConfigUtil for the sub and is formatted with
			// one decimal.
			double tSideAngle = CabinetConfigUtil.getSubTopSideAngle(selectedSub);
			
			topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
		} else {
			topSideAngle.setText("0.0 ");
		}
		topSideAngle.setHorizontalAlignment(SwingConstants.RIGHT);
		topSideAngle.setPreferredSize(new Dimension(55, 20));
		topSideAngle.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(topSideAngle, cons);
		
		cons.gridx = 2;
		label = new JLabel("°");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Bottom Side Angle:");
		inputPanel.add(label, cons);
		
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		double bSideAngle = 0.0;
		// As for arrays, a stacked sub shows an empty bottom side angle, and no selection shows
		// "0.0 ".
		if (selectedSub != null && !selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
			bSideAngle = CabinetConfigUtil.getSubBottomSideAngle(selectedSub);
			
			bottomSideAngle.setText(oneDForm.format(bSideAngle) + " ");
			SwingUtilities.updateComponentTreeUI(bottomSideAngle);
		} else if (selectedSub != null && selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
			bottomSideAngle.setText("");
		} else {
			bottomSideAngle.setText("0.0 ");
		}
		bottomSideAngle.setHorizontalAlignment(SwingConstants.RIGHT);
		bottomSideAngle.setPreferredSize(new Dimension(55, 20));
		bottomSideAngle.setBorder(new LineBorder(Color.GRAY));
		inputPanel.add(bottomSideAngle, cons);
		
		cons.gridx = 2;
		label = new JLabel("°");
		cons.insets = new Insets(5, 0, 0, 10);
		inputPanel.add(label, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		if (selectedSub != null) {
			if (selectedSub.getInstallationType().equalsIgnoreCase("Stack")) {
				lowestPointLabel.setText("Bottom Line Point");
			} else {
				lowestPointLabel.setText("Bottom Array Point");
			}	
		}
		inputPanel.add(lowestPointLabel, cons);
		
		
		
		JPanel bapPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		bapPanel.setOpaque(false);
		
		label = new JLabel("x");
		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.insets = new Insets(0, 0, 0, 0);
		bapPanel.add(label, cons2);
		
		Point3d bArrayPoint = null;
		if (selectedSub != null) {
			// For a selected sub the bottom point must not be null, because x is formatted right
			// away.
			bArrayPoint = CabinetConfigUtil.getSubBottomArrayPoint(selectedSub);
			bArrayXCoord.setText(twoDForm.format(bArrayPoint.getX()) + " ");
		} else {
			bArrayXCoord.setText("0.0 ");
		}
		bArrayXCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayXCoord.setPreferredSize(new Dimension(55, 20));
		bArrayXCoord.setHorizontalAlignment(SwingConstants.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayXCoord, cons2);
		
		label = new JLabel("y");
		if (bArrayPoint != null) {
			bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
		} else {
			bArrayYCoord.setText("0.0 ");
		}
		bArrayYCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayYCoord.setPreferredSize(new Dimension(55, 20));
		bArrayYCoord.setHorizontalAlignment(SwingConstants.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 8, 0, 0);
		bapPanel.add(label, cons2);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayYCoord, cons2);
		
		
		label = new JLabel("z");
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit.setText("ft");
		}
		
		if (bArrayPoint != null) {
			bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
		} else {
			bArrayZCoord.setText("0.0 ");
		}
		bArrayZCoord.setBorder(new LineBorder(Color.GRAY));
		bArrayZCoord.setPreferredSize(new Dimension(55, 20));
		bArrayZCoord.setHorizontalAlignment(SwingConstants.RIGHT);
		cons2.gridx++;
		cons2.insets = new Insets(0, 8, 0, 0);
		bapPanel.add(label, cons2);
		cons2.gridx++;
		cons2.insets = new Insets(0, 5, 0, 0);
		bapPanel.add(bArrayZCoord, cons2);
		
		
		cons2.gridx++;
		bapPanel.add(unit, cons2);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 10);
		cons.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(bapPanel, cons);
		
		
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(2, 0, 0, 0);
		cons.anchor = GridBagConstraints.EAST;
		cons.gridwidth = 2;
		
		
		label = new JLabel("Stage At ");
		
		
		JPanel outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		
		unit = new JLabel("m");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit.setText("ft");
		}
		
		double distance = 0.0;
		// Smallest gap from the sub's lowest z to any stage top; blank when there is no point or
		// no stage.
		if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0) {
			//iterate and find the shortest distance
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			double shortestDist = Integer.MAX_VALUE;
			while(it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Stage stage = (Stage) entry.getValue();
				
				distance = bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());
				if (distance < shortestDist) {
					shortestDist = distance;
				}
			}
			
			if (shortestDist < Integer.MAX_VALUE) {
				distToStage.setText(twoDForm.format(shortestDist) + " ");
			} else {
				distToStage.setText("");
			}
			
			
		} else {
			distToStage.setText("");
		}
		distToStage.setBorder(new LineBorder(Color.GRAY));
		distToStage.setPreferredSize(new Dimension(55, 20));
		distToStage.setHorizontalAlignment(SwingConstants.RIGHT);
		
		outer.add(label, BorderLayout.WEST);
		outer.add(distToStage, BorderLayout.CENTER);
		
		inputPanel.add(outer, cons);
		
		cons.gridx = 2;
		cons.gridwidth = 1;
		cons.insets = new Insets(5, 0, 0, 10);
		
		inputPanel.add(unit, cons);
		
		cons.anchor = GridBagConstraints.WEST;
		cons.gridx = 0;
		cons.gridy++;
		cons.insets = new Insets(5, 2, 0, 0);
		label = new JLabel("Total Weight: ");
		inputPanel.add(label, cons);
		
		
		cons.gridx++;
		cons.anchor = GridBagConstraints.EAST;
		
		
		outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		
		double totalWeight = 0;
		if (selectedSub != null) {
			totalWeight = Util.getSubTotalWeight(selectedSub);
			tWeight.setText(oneDForm.format(totalWeight) + " ");
		} else {
			tWeight.setText("0.0 ");
		}
		tWeight.setHorizontalAlignment(SwingConstants.RIGHT);
		tWeight.setPreferredSize(new Dimension(55, 20));
		tWeight.setBorder(new LineBorder(Color.GRAY));
		outer.add(tWeight, BorderLayout.CENTER);
		inputPanel.add(outer, cons);
		
		cons.gridx = 2;
		cons.insets = new Insets(5, 2, 0, 10);
		label = new JLabel("kg");
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			label.setText("lb");
		}
		
		inputPanel.add(label, cons);
		
		// Reuses a running blinker, and starts a new one only when there is none or it has
		// stopped.
		if ((smallAlarmThread == null) || (smallAlarmThread.isAlive() == false)) {
			 smallAlarmThread = new BlinkingLabelThread(smallAlarm);
			 smallAlarmThread.start();
		} 
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(smallAlarm, cons);
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(emptyLabel, cons);
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 3;
        cons.anchor = GridBagConstraints.CENTER;
		cons.insets = new Insets(2, 2, 0, 10);
		inputPanel.add(stackAlarm, cons);
		
		mechDataPanel.add(inputPanel);
		
		refresh();
		
		if (designMechWestPanel != null) {
			designMechWestPanel.add(mechDataPanel);
		} else {
			designMechWestPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			designMechWestPanel.setOpaque(false);
			designMechWestPanel.setBackground(UIManager.getColor ( "Panel.background" ));
			designMechWestPanel.setDividerSize(4);
			designMechWestPanel.add(tablePanel);
			designMechWestPanel.add(mechDataPanel);
			
			add(designMechWestPanel, BorderLayout.CENTER);
		}
		
		
	}

    /**
     * Turns on the blinking alarm whenever any cabinet is selected, without checking which cabinet
     * the warning came from.
     */
    public void setShowE15WarningMsg(){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        showAlarm = true;        
    }

    /**
     * Sets hoistOverLoaded only when inputCabinet is the selected cabinet. This flag changes the
     * blinking text but does not set showAlarm, so it shows only once another call turns the alarm
     * on.
     */
    public static void setHoistOverLoad(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        // With a sub array selected, inputCabinet matches only if it is a Sub in the same group
        // whose sub-array name equals the selected name. For example, selected "A"/"SA1" matches a
        // sub in group "A" with sub-array name "SA1". Otherwise both group name and name must be
        // equal.
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        if(isSelectedCabinet){
            hoistOverLoaded = true; 
        }
    }

    /**
     * Same match rule as setHoistOverLoad; it sets only the no-tension flag, which the blinker
     * shows ahead of the overload text.
     */
    public static void setNoTensionOnHoist(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        if(isSelectedCabinet){
            noTensionOnHoist = true;
        }
    }

    /**
     * For the selected cabinet, a flown installation turns on the blinking alarm and a stacked one
     * the stack alarm; any other type sets neither. MsgHandler is notified in every matching case.
     */
    public static void processAlarm1(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        if(isSelectedCabinet){
            if(selectedCabinet.getInstallationType().equalsIgnoreCase("Flown")){
                showAlarm = true;
            }else if(selectedCabinet.getInstallationType().equalsIgnoreCase("Stack")){
                showStackAlarm = true;
            }
            MsgHandler.getHandler().alarmSet();
        }
    }

    /**
     * For the selected cabinet this always turns on the blinking alarm, and for a flown
     * installation it also shows the "Cannot Use This System" label.
     */
    public static void processAlarm2(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        if(isSelectedCabinet){
            showAlarm = true;
            if(selectedCabinet.getInstallationType().equalsIgnoreCase("Flown")){
                systemAlarm.setVisible(true);
            }
         
            MsgHandler.getHandler().alarmSet();
        }
    }

    /**
     * Marks the selected cabinet as not safe, which takes priority over every other alarm text,
     * and turns on the blinking alarm.
     */
    public static void processAlarm3(Cabinet inputCabinet){
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        if(selectedCabinet == null) return;
        boolean isSelectedCabinet = false;
        if(selectedCabinet instanceof SubArray){
            if(inputCabinet instanceof Sub){
                Sub sub = (Sub)inputCabinet;
                String subArrayName = sub.getSubArrayName();
                if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) && 
                        subArrayName != null && subArrayName.equals(selectedCabinet.getName())){
                            isSelectedCabinet = true;
                }
            } 
        }else{
            if(selectedCabinet.getGroupName().equals(inputCabinet.getGroupName()) &&
                        selectedCabinet.getName().equals(inputCabinet.getName()))
                            isSelectedCabinet = true;
        }
        
        if(isSelectedCabinet){
            notSafe = true;
            showAlarm = true;         
            MsgHandler.getHandler().alarmSet();
        }
    }

    /**
     * Needs selectedPoint to be set; addPointPanel calls it only in that case.
     */
    public Point3d getPointBottomLinePoint(){
        return selectedPoint.getBottomLinePoint();
    }

    public void updateFrameCombo(){
        frameCombo.removeActionListener(this);
        if(this.speakerType.equalsIgnoreCase(CabinetType.LineSource)){
            frameCombo.setSelectedItem( selectedYArray.getFrame().getName());
        }else if(this.speakerType.equalsIgnoreCase(CabinetType.Point)){
            frameCombo.setSelectedItem( selectedPoint.getFrame().getName());
        }else if(this.speakerType.equalsIgnoreCase(CabinetType.Sub)){
            frameCombo.setSelectedItem( selectedSub.getFrame().getName());
        }
        
        selectedFrame = frameCombo.getSelectedItem().toString();
        frameCombo.addActionListener(this);
    }

    /**
     * Rebuilds the hanging-type items after a frame change, with the listener detached so that
     * clearing and refilling do not fire actionPerformed. A non-flown array leaves the combo
     * empty. The rules match addYArrayPanel, so indexes keep the same meaning.
     */
    public void updateYArrayHangingTypeCombo(){
        hangingTypeBox.removeActionListener(this);
        hangingTypeBox.removeAllItems();
        if(!selectedYArray.getInstallationType().equalsIgnoreCase("Flown")){
            //stack system         
        }else{
            Box topBox = selectedYArray.getBoxes().get(0);
            if(topBox.getType().equalsIgnoreCase("S 10") || topBox.getType().equalsIgnoreCase("S 7")||
                    topBox.getType().equalsIgnoreCase("IS 10") || topBox.getType().equalsIgnoreCase("IS 7")||
                    topBox.getType().equalsIgnoreCase("S 119")||topBox.getType().equalsIgnoreCase("IS 119")||
                    topBox.getType().equalsIgnoreCase("S 118")||topBox.getType().equalsIgnoreCase("IS 118")){
                
                // special records that a micro frame was found, so only the single-motor item is
                // offered.
                boolean special = false;
                Frame frame = selectedYArray.getFrame();
                if(frame != null){
                    // micro frames allow only a single motor
                    if(frame.getName().equalsIgnoreCase("Micro Frame For IS-7") 
                            || frame.getName().equalsIgnoreCase("Micro Frame For IS-10")){
                        hangingTypeBox.addItem("1 Motor");
                        special = true;
                    }
                }
                
                if(!special){
                    hangingTypeBox.addItem("2 Motors");
                    hangingTypeBox.addItem("1 Motor");
                }
                            
            }else if(topBox.getType().equalsIgnoreCase("E 15")||
                    topBox.getType().equalsIgnoreCase("E 12")||
                        topBox.getType().equalsIgnoreCase("E 218")||
                        topBox.getType().equalsIgnoreCase("E 219")||
                        topBox.getType().equalsIgnoreCase("E 119")){
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor");                               
            }else if(topBox.getType().equalsIgnoreCase("S 8N")||
                    topBox.getType().equalsIgnoreCase("S 8W")||
                    topBox.getType().equalsIgnoreCase("SP SUB")||
                    topBox.getType().equalsIgnoreCase("M 8N")||
                    topBox.getType().equalsIgnoreCase("M 8W")||
                    topBox.getType().equalsIgnoreCase("M SUB")){
                hangingTypeBox.addItem("1 Motor");
                hangingTypeBox.addItem("2 Motors");
            }else{
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor + 2 Legs Chain Bridle");
                hangingTypeBox.addItem("1 Motor + Customized");
                // Y-10 family: standard frames offer side rigging, other frames a single motor
                if(topBox.getType().equalsIgnoreCase("Y 10") || topBox.getType().equalsIgnoreCase("Y 10K")
                   || topBox.getType().equalsIgnoreCase("Y10 SUB") ){
                    if( selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10") ||
                       selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10K")||
                       selectedYArray.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")){
                        hangingTypeBox.addItem("2 Motors - Side Rigging"); 
                    }else{
                        hangingTypeBox.addItem("1 Motor"); 
                    }
                }
            }
            
            // The stored index is reused when it fits, otherwise the first item.
            int hangingType = selectedYArray.getHangingType();
            if(hangingType < hangingTypeBox.getItemCount()){
                hangingTypeBox.setSelectedIndex(selectedYArray.getHangingType());
            }else{
                hangingTypeBox.setSelectedIndex(0);
            }            
        }   
        // descPanel is emptied here. Callers refill it through updateYArrayDescPanel once the
        // frame data has been updated with the new index.
        descPanel.removeAll();
        hangingTypeBox.addActionListener(this);
    }

    /**
     * Same rebuild for a sub. Not flown leaves the combo empty. The first two families both get
     * two motors then one, the sub-style family puts one motor first, and the rest get the default
     * items with the frame-dependent fourth.
     */
    public void updateSubHangingTypeCombo(){
        hangingTypeBox.removeActionListener(this);
        hangingTypeBox.removeAllItems();
        if(!selectedSub.getInstallationType().equalsIgnoreCase("Flown")){
             
        }else{
            Box topBox = selectedSub.getBoxes().get(0);
            
            if(topBox.getType().equalsIgnoreCase("S 119")||topBox.getType().equalsIgnoreCase("IS 119")||
                    topBox.getType().equalsIgnoreCase("S 118")||topBox.getType().equalsIgnoreCase("IS 118")){
                
                    hangingTypeBox.addItem("2 Motors");
                    hangingTypeBox.addItem("1 Motor");
                            
            }else if(topBox.getType().equalsIgnoreCase("E 218")||
                        topBox.getType().equalsIgnoreCase("E 219")||
                        topBox.getType().equalsIgnoreCase("E 119")){
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor");                               
            }else if(topBox.getType().equalsIgnoreCase("SP SUB")||
                    topBox.getType().equalsIgnoreCase("M SUB")){
                hangingTypeBox.addItem("1 Motor");
                hangingTypeBox.addItem("2 Motors");
            }else{
                hangingTypeBox.addItem("2 Motors");
                hangingTypeBox.addItem("1 Motor + 2 Legs Chain Bridle");
                hangingTypeBox.addItem("1 Motor + Customized");
                // Y-10 family: standard frames offer side rigging, other frames a single motor
                if(topBox.getType().equalsIgnoreCase("Y10 SUB")){
                    if( selectedSub.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10") ||
                       selectedSub.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10K")||
                       selectedSub.getFrame().getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")){
                        hangingTypeBox.addItem("2 Motors - Side Rigging"); 
                    }else{
                        hangingTypeBox.addItem("1 Motor"); 
                    }
                }
            }
            
            // Keeps the stored index when it fits the new list, otherwise the first item.
            int hangingType = selectedSub.getHangingType();
            if(hangingType < hangingTypeBox.getItemCount()){
                hangingTypeBox.setSelectedIndex(selectedSub.getHangingType());
            }else{
                hangingTypeBox.setSelectedIndex(0);
            }
        }
        
        // descPanel is cleared for the caller to refill through updateSubDescPanel.
        descPanel.removeAll();
        hangingTypeBox.addActionListener(this);
    }

    /**
     * Shows the two maximum-load fields for an array hung on two motors. "Rear" edits max
     * constraint 2 and "Front" edits max constraint 1.
     */
    public void displayYArray2Motors(YArray yArray){
        descPanel.removeAll();
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.EAST;
        
        cons.insets = new Insets(2,0,0,0);
        JLabel label = new JLabel("Max: ");
        descPanel.add(label, cons);
        
        cons.gridx++;
        label = new JLabel("Rear");
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(label, cons);
        
        JTextField rearMax = new JTextField(); 
        rearMax.setPreferredSize(new Dimension(55,boxHeight));
        rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
        double rearMaxVal = yArray.getMaxConstraint2();   
        // Values are shown with Double.toString, so 500 shows as "500.0".
        rearMax.setText(rearMaxVal+"");
        // The handlers compare field names ignoring case, so "rearMax" matches their "RearMax"
        // check.
        rearMax.setName("rearMax");
        rearMax.addActionListener(this);
        rearMax.addFocusListener(this);
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(rearMax, cons);
        
        cons.gridx++;
        label = new JLabel("Front");
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(label, cons);
        
        JTextField frontMax = new JTextField(); 
        frontMax.setPreferredSize(new Dimension(55,boxHeight));
        frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
        double frontMaxVal = yArray.getMaxConstraint1();   
        frontMax.setText(frontMaxVal+"");
        frontMax.setName("FrontMax");
        frontMax.addActionListener(this);
        frontMax.addFocusListener(this);
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(frontMax, cons);
        
        String unit = "kg";
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
            unit = "lb";
        }
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(new JLabel(unit), cons);
        
        // Refreshes the whole panel so that the new children of descPanel are laid out and
        // painted.
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * The sub version of the two-motor panel: constraint 2 under "Rear" and constraint 1 under
     * "Front", with the same field names the handlers expect.
     */
    public void displaySub2Motors(Sub sub){
        descPanel.removeAll();
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.EAST;
        
        cons.insets = new Insets(2,0,0,0);
        JLabel label = new JLabel("Max: ");
        descPanel.add(label, cons);
        
        cons.gridx++;
        label = new JLabel("Rear");
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(label, cons);
        
        JTextField rearMax = new JTextField(); 
        rearMax.setPreferredSize(new Dimension(55,boxHeight));
        rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
        double rearMaxVal = sub.getMaxConstraint2();   
        rearMax.setText(rearMaxVal+"");
        rearMax.setName("rearMax");
        rearMax.addActionListener(this);
        rearMax.addFocusListener(this);
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(rearMax, cons);
        
        cons.gridx++;
        label = new JLabel("Front");
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(label, cons);
        
        JTextField frontMax = new JTextField(); 
        frontMax.setPreferredSize(new Dimension(55,boxHeight));
        frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
        double frontMaxVal = sub.getMaxConstraint1();   
        frontMax.setText(frontMaxVal+"");
        frontMax.setName("FrontMax");
        frontMax.addActionListener(this);
        frontMax.addFocusListener(this);
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(frontMax, cons);
        
        String unit = "kg";
        if(Main.unit.equalsIgnoreCase(Unit.ENGLISH)){
            unit = "lb";
        }
        cons.gridx++;
        cons.insets = new Insets(2,5,0,0);
        descPanel.add(new JLabel(unit), cons);
        
        SwingUtilities.updateComponentTreeUI(this);
    }

	/**
	 * Shows the chain-bridle result for an array: rear link count, front link count with its
	 * angle, and the hanging point x, followed by the same max-load fields as the two-motor panel.
	 */
	public void displayYArray2LegsChainBridle(YArray yArray) {

		descPanel.removeAll();

		GridBagConstraints cons1 = new GridBagConstraints();

		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.WEST;
		cons1.insets = new Insets(2, 0, 0, 0);
		cons1.gridwidth = 1;

		JLabel label;
		label = new JLabel("Legs Reduction (Link)");
		descPanel.add(label, cons1);

		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons10 = new GridBagConstraints();

		cons10.insets = new Insets(2, 0, 0, 0);
		cons10.gridx = 0;
		cons10.gridy = 0;
		cons10.gridwidth = 1;
		cons10.anchor = GridBagConstraints.EAST;
		label = new JLabel("Rear");
		rowPanel.add(label, cons10);

		cons10.gridx++;
		cons10.insets = new Insets(2, 5, 0, 0);

		JLabel rearVal = new JLabel(" ");
		// Util computes the link counts. When the chain is not valid, the three value labels keep
		// a single space and appear empty.
		Chain chain = Util.initYArrayLinks(yArray);
		if (chain.getValidity()) {
			rearVal.setText(oneDForm.format(chain.getBackLinks()) + " ");
		} // end if
		rearVal.setBorder(new LineBorder(Color.gray));
		rearVal.setHorizontalAlignment(SwingConstants.RIGHT);
		rearVal.setPreferredSize(new Dimension(75, 18));
		rowPanel.add(rearVal, cons10);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(rowPanel, cons1);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons11 = new GridBagConstraints();

		cons11.gridx = 0;
		cons11.gridy = 0;
		cons11.gridwidth = 1;
		cons11.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Front");
		rowPanel.add(label, cons11);

		cons11.gridx++;
		cons11.insets = new Insets(2, 5, 0, 0);

		JLabel frontVal = new JLabel(" ");
		if (chain.getValidity()) {
			// The front row combines the link count and the angle, for example "4 (12.5°) ".
			frontVal.setText(oneDForm.format(chain.getFrontLinks()) + " " +
					"(" + oneDForm.format(chain.getAngle()) + "\u00b0) ");
		} // end if
		frontVal.setHorizontalAlignment(SwingConstants.RIGHT);
		frontVal.setPreferredSize(new Dimension(75, 18));

		frontVal.setBorder(new LineBorder(Color.gray));
		rowPanel.add(frontVal, cons11);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(rowPanel, cons1);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons12 = new GridBagConstraints();

		cons12.gridx = 0;
		cons12.gridy = 0;
		cons12.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("X Hanging Point");
		rowPanel.add(label, cons12);

		cons12.gridx++;
		label = new JLabel(" ");
		if (chain.getValidity()) {
			label.setText(twoDForm.format(chain.getHangingPoint().x) + " ");
		} // end if
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75, 18));
		label.setBorder(new LineBorder(Color.gray));
		cons12.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons12);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		descPanel.add(rowPanel, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 2, 0, 0);
		label = new JLabel("m");
		descPanel.add(label, cons1);
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();

		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.anchor = GridBagConstraints.EAST;
		cons2.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Max: ");
		panel.add(label, cons2);

		cons2.gridx++;
		label = new JLabel("Rear");
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons2);

		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55, boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		// Constraint 2 feeds the rear field and constraint 1 the front field, as in the two-motor
		// panel.
		double rearMaxVal = yArray.getMaxConstraint2();
		rearMax.setText("" + rearMaxVal);
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);
		cons2.gridx++;
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(rearMax, cons2);

		cons2.gridx++;
		label = new JLabel("Front");
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons2);

		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55, boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = yArray.getMaxConstraint1();
		frontMax.setText("" + frontMaxVal);
		frontMax.setName("FrontMax");
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		cons2.gridx++;
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(frontMax, cons2);

		String unit = "kg";
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit = "lb";
		}

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(panel, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 2, 0, 0);
		descPanel.add(new JLabel(unit), cons1);

		SwingUtilities.updateComponentTreeUI(this);

	}

	/**
	 * The sub version of the chain-bridle panel, taking the link counts from Util.initSubLinks.
	 */
	public void displaySub2LegsChainBridle(Sub sub) {

		descPanel.removeAll();

		GridBagConstraints cons1 = new GridBagConstraints();

		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.WEST;
		cons1.insets = new Insets(2, 0, 0, 0);
		cons1.gridwidth = 1;

		JLabel label;
		label = new JLabel("Legs Reduction (Link)");
		descPanel.add(label, cons1);

		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons10 = new GridBagConstraints();

		cons10.insets = new Insets(2, 0, 0, 0);
		cons10.gridx = 0;
		cons10.gridy = 0;
		cons10.gridwidth = 1;
		cons10.anchor = GridBagConstraints.EAST;
		label = new JLabel("Rear");
		rowPanel.add(label, cons10);

		cons10.gridx++;
		cons10.insets = new Insets(2, 5, 0, 0);

		JLabel rearVal = new JLabel(" ");
		// An invalid chain leaves the rear, front and hanging-point labels blank.
		Chain chain = Util.initSubLinks(sub);
		if (chain.getValidity()) {
			rearVal.setText(oneDForm.format(chain.getBackLinks()) + " ");
		} // end if
		rearVal.setBorder(new LineBorder(Color.gray));
		rearVal.setHorizontalAlignment(SwingConstants.RIGHT);
		rearVal.setPreferredSize(new Dimension(75, 18));
		rowPanel.add(rearVal, cons10);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(rowPanel, cons1);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons11 = new GridBagConstraints();

		cons11.gridx = 0;
		cons11.gridy = 0;
		cons11.gridwidth = 1;
		cons11.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Front");
		rowPanel.add(label, cons11);

		cons11.gridx++;
		cons11.insets = new Insets(2, 5, 0, 0);

		JLabel frontVal = new JLabel(" ");
		if (chain.getValidity()) {
			frontVal.setText(oneDForm.format(chain.getFrontLinks()) + " " +
					"(" + oneDForm.format(chain.getAngle()) + "\u00b0) ");
		} // end if
		frontVal.setHorizontalAlignment(SwingConstants.RIGHT);
		frontVal.setPreferredSize(new Dimension(75, 18));

		frontVal.setBorder(new LineBorder(Color.gray));
		rowPanel.add(frontVal, cons11);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(rowPanel, cons1);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons12 = new GridBagConstraints();

		cons12.gridx = 0;
		cons12.gridy = 0;
		cons12.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("X Hanging Point");
		rowPanel.add(label, cons12);

		cons12.gridx++;
		label = new JLabel(" ");
		if (chain.getValidity()) {
			label.setText(twoDForm.format(chain.getHangingPoint().x) + " ");
		} // end if
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75, 18));
		label.setBorder(new LineBorder(Color.gray));
		cons12.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons12);

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		descPanel.add(rowPanel, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 2, 0, 0);
		label = new JLabel("m");
		descPanel.add(label, cons1);
		
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();

		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.anchor = GridBagConstraints.EAST;
		cons2.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Max: ");
		panel.add(label, cons2);

		cons2.gridx++;
		label = new JLabel("Rear");
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons2);

		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55, boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double rearMaxVal = sub.getMaxConstraint2();
		rearMax.setText("" + rearMaxVal);
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);
		cons2.gridx++;
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(rearMax, cons2);

		cons2.gridx++;
		label = new JLabel("Front");
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons2);

		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55, boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = sub.getMaxConstraint1();
		frontMax.setText("" + frontMaxVal);
		frontMax.setName("FrontMax");
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		cons2.gridx++;
		cons2.insets = new Insets(2, 5, 0, 0);
		panel.add(frontMax, cons2);

		String unit = "kg";
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit = "lb";
		}

		cons1.gridx = 0;
		cons1.gridy++;
		cons1.gridwidth = 1;
		cons1.insets = new Insets(2, 0, 0, 0);
		descPanel.add(panel, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 2, 0, 0);
		descPanel.add(new JLabel(unit), cons1);

		SwingUtilities.updateComponentTreeUI(this);

	}

	// Chain length for the given number of removed links, in the current unit
	public double getLength(int nLinks) {
		double length = 0.0;
		if (nLinks == 0) {
			length = Util.top + Util.maxLinks * Util.dark + Util.bottom;
		} else {
			length = Util.hook + (Util.maxLinks - nLinks - 1) * Util.dark + Util.bottom;
		}
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
		} //end if english
		return length;
	}

    //end getLength

	public void displayYArray1MotorCustom(YArray yArray) {

		descPanel.removeAll();


		GridBagConstraints cons = new GridBagConstraints();

		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.EAST;

		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();

		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.insets = new Insets(2, 0, 0, 0);
		JLabel label = new JLabel("Front L");
		rowPanel.add(label, cons1);

		cons1.gridx++;

		double frontLength = yArray.getFrontLength();
		// The rear length is the straight-line distance from reference point 2 to the hanging
		// point; for example, (0,0,0) to (0.3,0,0.4) gives 0.5, shown as "0.5 ".
		double backLength = yArray.getReference2().distance(yArray.getHangingPoint());
		// The shared field gets the two-decimal form here; the commit handlers later overwrite it
		// with the raw stored value.
		frontLengthField.setText(twoDForm.format(frontLength));
		cons1.insets = new Insets(2, 6, 0, 0);
		cons1.anchor = GridBagConstraints.EAST;
		// frontLengthField is added to the new row, which removes it from any earlier descPanel
		// content.
		rowPanel.add(frontLengthField, cons1);

		cons1.gridx++;
		cons1.insets = new Insets(2, 5, 0, 0);
		label = new JLabel("m");
		rowPanel.add(label, cons1);

		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			label.setText("ft");
		} //end if english

		descPanel.add(rowPanel, cons);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();

		cons2.gridx = 0;
		cons2.gridy++;
		cons2.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Rear L");
		cons2.anchor = GridBagConstraints.EAST;
		rowPanel.add(label, cons2);

		cons2.gridx++;
		cons2.anchor = GridBagConstraints.WEST;

		JLabel rearLengthVal = new JLabel();
		rearLengthVal.setHorizontalAlignment(SwingConstants.RIGHT);
		rearLengthVal.setPreferredSize(new Dimension(75, 18));
		rearLengthVal.setBorder(new LineBorder(Color.gray));
		rearLengthVal.setText(twoDForm.format(backLength) + " ");
		cons2.insets = new Insets(2, 5, 0, 0);
		cons2.anchor = GridBagConstraints.WEST;
		rowPanel.add(rearLengthVal, cons2);

		cons2.gridx++;
		label = new JLabel("m");
		rowPanel.add(label, cons2);

		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			label.setText("ft");
		} //end if english

		cons.gridy++;
		descPanel.add(rowPanel, cons);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons3 = new GridBagConstraints();

		cons3.gridx = 0;
		cons3.gridy++;
		cons3.anchor = GridBagConstraints.EAST;
		label = new JLabel("X Hanging Point");
		cons3.insets = new Insets(2, 0, 0, 0);
		rowPanel.add(label, cons3);

		cons3.gridx++;
		cons3.anchor = GridBagConstraints.WEST;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75, 18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(yArray.getHangingPoint().x) + " ");
		cons3.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons3);


		cons3.gridx++;
		label = new JLabel("m");
		cons3.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons3);

		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			label.setText("ft");
		} //end if english

		cons.gridy++;
		descPanel.add(rowPanel, cons);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints cons4 = new GridBagConstraints();

		cons4.gridx = 0;
		cons4.gridy = 0;
		cons4.anchor = GridBagConstraints.EAST;
		cons4.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("Max: ");
		panel.add(label, cons4);

		cons4.gridx++;
		label = new JLabel("Rear");
		cons4.insets = new Insets(2, 5, 0, 0);
		cons4.anchor = GridBagConstraints.EAST;
		panel.add(label, cons4);

		// Max fields as in the other panels: constraint 2 is rear and constraint 1 is front.
		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55, boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double rearMaxVal = yArray.getMaxConstraint2();
		rearMax.setText("" + rearMaxVal);
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);
		cons4.gridx++;
		cons4.insets = new Insets(2, 2, 0, 0);
		cons4.anchor = GridBagConstraints.WEST;
		panel.add(rearMax, cons4);

		cons4.gridx++;
		label = new JLabel("Front");
		cons4.insets = new Insets(2, 5, 0, 0);
		panel.add(label, cons4);

		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55, boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = yArray.getMaxConstraint1();
		frontMax.setText("" + frontMaxVal);
		frontMax.setName("FrontMax");
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		cons4.gridx++;
		cons4.insets = new Insets(2, 5, 0, 0);
		cons4.anchor = GridBagConstraints.WEST;
		panel.add(frontMax, cons4);

		String unit = "kg";
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			unit = "lb";
		}

		cons4.gridx++;
		panel.add(new JLabel(unit), cons4);

		cons.gridy++;
		descPanel.add(panel, cons);

		SwingUtilities.updateComponentTreeUI(this);

	}

	/** Displays the front and rear lengths, hanging point and maximum constraints of a sub.
	 * 
	 * @param sub
	 */
	public void displaySub1MotorCustom (Sub sub) {
		
		descPanel.removeAll();
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		
		cons.anchor = GridBagConstraints.EAST;
		
		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.insets = new Insets(2,0,0,0); // External Padding
		
		JLabel label = new JLabel("Front L");
		rowPanel.add(label,cons1);
		
		cons1.gridx++;

		double frontLength = sub.getFrontLength();	
		// Back length is measured the same way as for arrays: the distance from reference point 2
		// to the hanging point.
		double backLength = sub.getReference2().distance(sub.getHangingPoint());
		
		// Reuses the single frontLengthField, which already has its listeners from the
		// constructor.
		frontLengthField.setText(twoDForm.format(frontLength) );
		
		cons1.insets = new Insets(2,4,0,0); // External Padding
		
		cons1.anchor = GridBagConstraints.WEST;		
		rowPanel.add(frontLengthField,cons1);
		
		cons1.gridx++;
		cons1.insets = new Insets(2,5,0,0); // External Padding
		label = new JLabel("m");
		rowPanel.add(label,cons1);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
		
		descPanel.add(rowPanel,cons);
		
		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		cons2.gridx = 0;
		cons2.gridy ++;
		cons2.insets = new Insets(2,0,0,0); // External Padding
		
		label = new JLabel("Rear L");
		cons2.anchor = GridBagConstraints.EAST;
		rowPanel.add(label,cons2);
		
		cons2.gridx ++;
		cons2.anchor = GridBagConstraints.WEST;
		
		JLabel rearLengthVal = new JLabel();
		rearLengthVal.setHorizontalAlignment(SwingConstants.RIGHT);
		rearLengthVal.setPreferredSize(new Dimension(75,18));
		rearLengthVal.setBorder(new LineBorder(Color.gray));
		rearLengthVal.setText(twoDForm.format(backLength)+" ");
		
		cons2.insets = new Insets(2,5,0,0); 		
		rowPanel.add(rearLengthVal,cons2);
		cons2.gridx ++;
		label = new JLabel("m");
		rowPanel.add(label,cons2);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
		
		cons.gridy ++;
		
		descPanel.add(rowPanel,cons);
		
		// Hanging Point
		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons3 = new GridBagConstraints();
		cons3.gridx = 0;
		cons3.gridy ++;			
		cons3.anchor = GridBagConstraints.EAST;

		 label = new JLabel("X Hanging Point");
		cons3.insets = new Insets(2,0,0,0);
		rowPanel.add(label,cons3);
		cons3.gridx ++;		
		cons3.anchor = GridBagConstraints.WEST;
		 label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75,18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(sub.getHangingPoint().x)+" "+"");
		cons3.insets = new Insets(2,5,0,0);
		rowPanel.add(label,cons3);
		cons3.gridx ++;
		label = new JLabel("m");
		cons3.insets = new Insets(2,5,0,0);
		rowPanel.add(label,cons3);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
		cons.gridy ++;
		
		descPanel.add(rowPanel,cons);
		
		// maximum constraints
		JPanel panel = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons4 = new GridBagConstraints();
		cons4.gridx = 0;
		cons4.gridy = 0;
		cons4.anchor = GridBagConstraints.EAST;
		cons4.insets = new Insets(2,0,0,0);
		label = new JLabel("Max: ");
		panel.add(label,cons4);
		cons4.gridx ++;
		label = new JLabel("Rear");
		cons4.insets = new Insets(2,5,0,0);
		panel.add(label,cons4);

		// rear constraint
		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55,boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double rearMaxVal = sub.getMaxConstraint2();
		rearMax.setText(""+rearMaxVal);
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);
		cons4.gridx ++;
		cons4.insets = new Insets(2,2,0,0);
		panel.add(rearMax,cons4);
		cons4.gridx ++;
		label = new JLabel("Front");
		cons4.insets = new Insets(2,5,0,0);
		panel.add(label,cons4);

		// front constraint
		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55,boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = sub.getMaxConstraint1();
		frontMax.setText(""+frontMaxVal);
		frontMax.setName("FrontMax");		
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		cons4.gridx ++;
		cons4.insets = new Insets(2,5,0,0);
		panel.add(frontMax,cons4);
			
		String unit = "kg";
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) unit = "lb";
		
		cons4.gridx ++;
		panel.add(new JLabel(unit),cons4);			
		cons.gridy ++;
		
		descPanel.add(panel,cons);
				
		SwingUtilities.updateComponentTreeUI(this);
		
	}

	/**
	 * Shows the sliding bracket position in both inches and centimetres, then the hanging point x.
	 */
	public void displayYArray1Motor (YArray yArray) {
		
		descPanel.removeAll();

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;			
		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = 3;
		cons.insets = new Insets(2,0,0,0); // External Padding
		
		JLabel label = new JLabel("Sliding Bracket Position");
		descPanel.add(label,cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.gridwidth = 3;
		label = new JLabel();
		descPanel.add(label,cons);
		
		// Treats getlBracket() as metres: 0.5 gives 0.5/0.0254 = 19.69 in and 50 cm, shown as
		// "19.69 in (50 cm)".
		double value1 = yArray.getlBracket()/0.0254; // Inches
		double value2 = yArray.getlBracket()*100; // CM
		String strValue = twoDForm.format(value1) + " in"
								+ " ("
								+ twoDForm.format(value2) + " cm"
								+ ")";			
		label.setText(strValue);
		
		//  Hanging Point
		cons.gridx = 0;
		cons.gridy ++;
		cons.gridwidth = 1;
		label = new JLabel("X Hanging Point");
		cons.insets = new Insets(2,0,0,0);
		descPanel.add(label,cons);
		cons.gridx ++;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(55,18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(yArray.getHangingPoint().x)+" "+"");
		cons.insets = new Insets(2,5,0,0);
		descPanel.add(label,cons);
		
		cons.gridx ++;
		label = new JLabel("m");
		descPanel.add(label,cons);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
			
		SwingUtilities.updateComponentTreeUI(this);
	}

	// bracket position panel for a sub, taken from the sub's sliding bracket
	public void displaySub1MotorS8N (Sub sub) {
		
		// The sub version of the bracket-position panel, with the same inch and centimetre
		// conversion.
		descPanel.removeAll();

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;			
		cons.anchor = GridBagConstraints.CENTER;
		cons.gridwidth = 3;
		cons.insets = new Insets(2,0,0,0); // External Padding
		
		JLabel label = new JLabel("Sliding Bracket Position");
		descPanel.add(label,cons);
		
		cons.gridx = 0;
		cons.gridy++;
		cons.gridwidth = 3;
		label = new JLabel();
		descPanel.add(label,cons);
		
		// For example, a bracket of 0.25 shows as "9.84 in (25 cm)".
		double value1 = sub.getlBracket()/0.0254; // Inches
		double value2 = sub.getlBracket()*100; // CM
		String strValue = twoDForm.format(value1) + " in"
								+ " ("
								+ twoDForm.format(value2) + " cm"
								+ ")";			
		label.setText(strValue);
		
		//  Hanging Point
		cons.gridx = 0;
		cons.gridy ++;
		cons.gridwidth = 1;
		label = new JLabel("X Hanging Point");
		cons.insets = new Insets(2,0,0,0);
		descPanel.add(label,cons);
		cons.gridx ++;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(55,18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(sub.getHangingPoint().x)+" "+"");
		cons.insets = new Insets(2,5,0,0);
		descPanel.add(label,cons);
		
		cons.gridx ++;
		label = new JLabel("m");
		descPanel.add(label,cons);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
			
		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * Shows which frame holes the sliding bracket uses and the hanging point x. For hanging type 3
	 * on the listed standard frames it also adds the two side max-load fields.
	 */
	public void displayYArray1Bracket (YArray yArray) {
		
		descPanel.removeAll();

		GridBagConstraints cons = new GridBagConstraints();
		
		JLabel label = new JLabel("Sliding Bracket Position");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		
		descPanel.add(label,cons);
		
		cons.anchor = GridBagConstraints.EAST;
		
		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.insets = new Insets(2,0,0,0); // External Padding
		
		cons1.gridy ++;
		cons1.gridwidth = 1;
		cons1.anchor = GridBagConstraints.EAST;
		label = new JLabel("Holes");
		rowPanel.add(label,cons1);
		cons1.gridx ++;

		label = new JLabel();
		int idx = yArray.getBracketPositionIdx() + 1;   // used idx+1 so that the hole runs from #1 not #0
		// Frames whose name starts with the installation-steel prefix skip one hole. For example,
		// index 2 becomes idx 3 and shows "#3 & #5"; on other frames it shows "#3 & #4".
		if(yArray.getFrame().getName().startsWith("Installation Steel")){
			String value = "#" + idx 
			+ " & #" + ( idx + 2 );			
			label.setText(value);
		}

		else {
			String value = "#" + idx 
			+ " & #" + ( idx + 1 );			
			label.setText(value);
		}
		label.setBorder(new LineBorder(Color.gray));
		label.setPreferredSize(new Dimension(75,18));
		cons1.insets = new Insets(2,5,0,0);

		rowPanel.add(label,cons1);
		cons.gridy ++;

		descPanel.add(rowPanel,cons);

		
		//  Hanging Point
		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		cons2.gridx = 0;
		cons2.gridy = 0;			
		cons2.anchor = GridBagConstraints.EAST;
		cons2.insets = new Insets(2,0,0,0);

		label = new JLabel("X Hanging Point");
		cons2.insets = new Insets(2,0,0,0);
		rowPanel.add(label,cons2);
		cons2.gridx ++;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75,18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(yArray.getHangingPoint().x)+" "+"");
		cons2.insets = new Insets(2,5,0,0);
		rowPanel.add(label,cons2);
		cons.gridy ++;

		descPanel.add(rowPanel,cons);

		cons.gridx ++;
		label = new JLabel("m");
		descPanel.add(label,cons);
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) label.setText("ft");
		
		Frame frame = yArray.getFrame();
		
		 // Only hanging type 3 on the listed standard frames gets the side load fields. "Side 1"
		 // edits constraint 1 under the "FrontMax" name and "Side 2" edits constraint 2 under
		 // "rearMax".
		 if (yArray.getHangingType() == 3 && ( frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
				|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
				|| frame.getName().equalsIgnoreCase("Standard Frame For Y-10K"))  ) {

		JPanel panel = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons3 = new GridBagConstraints();
		cons3.gridx = 0;
		cons3.gridy = 0;
		cons3.anchor = GridBagConstraints.EAST;
		cons3.insets = new Insets(2,0,0,0);
		label = new JLabel("Max: ");
		panel.add(label,cons3);
		
		
		cons3.gridx ++;
		label = new JLabel("Side 1");
		cons3.insets = new Insets(2,5,0,0);
		panel.add(label,cons3);

		// front constraint
		JTextField frontMax = new JTextField();
		frontMax.setPreferredSize(new Dimension(55,boxHeight));
		frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double frontMaxVal = yArray.getMaxConstraint1();
		frontMax.setText(""+frontMaxVal);
		frontMax.setName("FrontMax");		
		frontMax.addActionListener(this);
		frontMax.addFocusListener(this);
		
		cons3.gridx ++;		
		cons3.insets = new Insets(2,5,0,0);
		panel.add(frontMax,cons3);
		cons3.gridx ++;
		label = new JLabel("Side 2");
		cons3.insets = new Insets(2,5,0,0);
		panel.add(label,cons3);

		// rear constraint
		JTextField rearMax = new JTextField();
		rearMax.setPreferredSize(new Dimension(55,boxHeight));
		rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
		double rearMaxVal = yArray.getMaxConstraint2();
		rearMax.setText(""+rearMaxVal);
		rearMax.setName("rearMax");
		rearMax.addActionListener(this);
		rearMax.addFocusListener(this);		
		
		cons3.gridx ++;
		cons3.insets = new Insets(2,5,0,0);
		panel.add(rearMax,cons3);		
		
	
		
		String unit = "kg";
		
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) unit = "lb";
		
		cons.gridx = 0;
		cons.gridy ++;		
		cons.insets = new Insets(2,0,0,0);
		descPanel.add(panel,cons);
		cons.gridx ++;
		cons.insets = new Insets(2,2,0,0);
		descPanel.add(new JLabel(unit),cons);
		 }			
		
		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * The sub version of the bracket panel: hole pair, hanging point x and, for hanging type 3 on
	 * the listed standard frames, the two side load fields.
	 */
	public void displaySub1Bracket(Sub sub){
		descPanel.removeAll();
		GridBagConstraints cons = new GridBagConstraints();
		JLabel label = new JLabel("Sliding Bracket Position");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		descPanel.add(label, cons);


		cons.anchor = GridBagConstraints.EAST;
		JPanel rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();
		cons1.gridx = 0;
		cons1.gridy = 0;
		cons1.anchor = GridBagConstraints.EAST;
		cons1.insets = new Insets(2, 0, 0, 0);

		cons1.gridy += 1;

		cons1.gridwidth = 1;
		cons1.anchor = GridBagConstraints.EAST;
		label = new JLabel("Holes");
		rowPanel.add(label, cons1);

		cons1.gridx += 1;
		label = new JLabel();
		// Hole numbering is 1-based: bracket index 0 shows "#1 & #2", or "#1 & #3" on
		// installation-steel frames.
		int idx = sub.getBracketPositionIdx() + 1;
		if(sub.getFrame().getName().startsWith("Installation Steel")){
			String value =  "#" + idx + " & #" + (idx + 2);
			label.setText(value);
		}else{
			String value =  "#" + idx + " & #" + (idx + 1);
			label.setText(value);
		}

		label.setBorder(new LineBorder(Color.gray));
		label.setPreferredSize(new Dimension(75, 18));
		cons1.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons1);

		cons.gridy += 1;
		descPanel.add(rowPanel, cons);

		rowPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons2 = new GridBagConstraints();
		cons2.gridx = 0;
		cons2.gridy = 0;
		cons2.anchor = GridBagConstraints.EAST;
		cons2.insets = new Insets(2, 0, 0, 0);
		label = new JLabel("X Hanging Point");
		cons2.insets = new Insets(2, 0, 0, 0);
		rowPanel.add(label, cons2);

		cons2.gridx += 1;
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setPreferredSize(new Dimension(75, 18));
		label.setBorder(new LineBorder(Color.gray));
		label.setText(twoDForm.format(sub.getHangingPoint().x) + " ");
		cons2.insets = new Insets(2, 5, 0, 0);
		rowPanel.add(label, cons2);

		cons.gridy += 1;
		descPanel.add(rowPanel, cons);

		cons.gridx += 1;
		label = new JLabel("m");
		descPanel.add(label, cons);
		if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
			label.setText("ft");

		Frame frame = sub.getFrame();
		// Index 3 is reached only when the default item list received its fourth entry.
		if(sub.getHangingType() == 3){
			// Max load fields for each side are only offered on the Y-10 standard frames
			if(frame.getName().equalsIgnoreCase("Standard Frame For Y-10") || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB") ||
					frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")){
				JPanel panel = new JPanel(new GridBagLayout());
				GridBagConstraints cons3 = new GridBagConstraints();
				cons3.gridx = 0;
				cons3.gridy = 0;
				cons3.anchor = GridBagConstraints.EAST;
				cons3.insets = new Insets(2, 0, 0, 0);
				label = new JLabel("Max: ");
				panel.add(label, cons3);

				cons3.gridx += 1;
				label = new JLabel("Side 1");
				cons3.insets = new Insets(2, 5, 0, 0);
				panel.add(label, cons3);

				JTextField frontMax = new JTextField();
				frontMax.setPreferredSize(new Dimension(55, boxHeight));
				frontMax.setHorizontalAlignment(SwingConstants.RIGHT);
				double frontMaxVal = sub.getMaxConstraint1();
				frontMax.setText("" + frontMaxVal);
				frontMax.setName("FrontMax");
				frontMax.addActionListener(this);
				frontMax.addFocusListener(this);

				cons3.gridx += 1;
				cons3.insets = new Insets(2, 5, 0, 0);
				panel.add(frontMax, cons3);

				cons3.gridx += 1;
				label = new JLabel("Side 2");
				cons3.insets = new Insets(2, 5, 0, 0);
				panel.add(label, cons3);

				JTextField rearMax = new JTextField();
				rearMax.setPreferredSize(new Dimension(55, boxHeight));
				rearMax.setHorizontalAlignment(SwingConstants.RIGHT);
				double rearMaxVal = sub.getMaxConstraint2();
				rearMax.setText("" + rearMaxVal);
				rearMax.setName("rearMax");
				rearMax.addActionListener(this);
				rearMax.addFocusListener(this);

				cons3.gridx += 1;
				cons3.insets = new Insets(2, 5, 0, 0);
				panel.add(rearMax, cons3);

				String unit = "kg";
				if(Main.unit.equalsIgnoreCase(Unit.ENGLISH))
					unit = "lb";

				cons.gridx = 0;
				cons.gridy += 1;
				cons.insets = new Insets(2, 0, 0, 0);
				descPanel.add(panel, cons);

				cons.gridx += 1;
				cons.insets = new Insets(2, 2, 0, 0);
				descPanel.add(new JLabel(unit), cons);
			}
		}

		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * Empty; point cabinets get no hanging-type details.
	 */
	public void updatePointDescPanel(){

	}

	/**
	 * Chooses which display method fills descPanel. The choice depends on the array's box family
	 * and its stored hanging type, which is read the way the combo's item order defines it.
	 * Stacked arrays, an empty combo or no selection leave descPanel as it is.
	 */
	public void updateYArrayDescPanel(){
		// The combo's index serves only as a guard: -1 means no items, for example a stacked
		// array, so nothing is shown.
		int selectedIdx = hangingTypeBox.getSelectedIndex();
		if(selectedIdx == -1 || selectedYArray == null )
			return;

		// The first box's type decides the family, as in the combo builders.
		Box topBox = selectedYArray.getBoxes().get(0);
		if(selectedYArray.getInstallationType().equalsIgnoreCase("Flown")){
			// Box types outside the first two families, matching the combo's default item list.
			if(!topBox.getType().equalsIgnoreCase("E 15") && !topBox.getType().equalsIgnoreCase("E 12")
					&& !topBox.getType().equalsIgnoreCase("S 10") && !topBox.getType().equalsIgnoreCase("S 7")
					&& !topBox.getType().equalsIgnoreCase("IS 10") && !topBox.getType().equalsIgnoreCase("IS 7")
					&& !topBox.getType().equalsIgnoreCase("S 119") && !topBox.getType().equalsIgnoreCase("IS 119")
					&& !topBox.getType().equalsIgnoreCase("S 118") && !topBox.getType().equalsIgnoreCase("IS 118")
					&& !topBox.getType().equalsIgnoreCase("E 218") && !topBox.getType().equalsIgnoreCase("E 219")
				    && !topBox.getType().equalsIgnoreCase("E 119")){
				// Default family: 0 two motors, 1 chain bridle, 2 custom single motor, 3 bracket
				// (side rigging or single motor).
				if(!topBox.getType().equalsIgnoreCase("S 8N") && !topBox.getType().equalsIgnoreCase("S 8W") 
						&& !topBox.getType().equalsIgnoreCase("SP SUB")
						&& !topBox.getType().equalsIgnoreCase("M 8N") && !topBox.getType().equalsIgnoreCase("M 8W")
						&& !topBox.getType().equalsIgnoreCase("M SUB")){
					if(selectedYArray.getHangingType() == 0)
						displayYArray2Motors(selectedYArray);

					else if(selectedYArray.getHangingType() == 1)
						displayYArray2LegsChainBridle(selectedYArray);

					else if(selectedYArray.getHangingType() == 2)
						displayYArray1MotorCustom(selectedYArray);

					else if(selectedYArray.getHangingType() == 3)
						displayYArray1Bracket(selectedYArray);
				}
				else{
					// For the one-motor-first family, index 0 is a single motor, shown as holes on
					// installation-steel frames and as the bracket position otherwise. Index 1 is
					// two motors.
					if(selectedYArray.getHangingType() == 0){
						if(selectedYArray.getFrame().getName().startsWith("Installation Steel"))
							displayYArray1Bracket(selectedYArray);
						else
							displayYArray1Motor(selectedYArray);
					}
					else if(selectedYArray.getHangingType() == 1)
						displayYArray2Motors(selectedYArray);
				}
			}
			else{
				// First two families: index 0 is the bracket panel on the micro frames, which
				// offer only one motor, and two motors otherwise. Index 1 is the bracket position
				// on the listed adjustable frames and the hole panel on others.
				if(selectedYArray.getHangingType() == 0){
					Frame frame = selectedYArray.getFrame();
					if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") || 
							frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))
						displayYArray1Bracket(selectedYArray);
					else
						displayYArray2Motors(selectedYArray);
				}
				else if(selectedYArray.getHangingType() == 1){
					Frame frame = selectedYArray.getFrame();
					if(frame != null && (frame.getName().equalsIgnoreCase("Adjustable Frame For S-10") || frame.getName().equalsIgnoreCase("Adjustable Frame For IS-7")
							|| frame.getName().equalsIgnoreCase("Adjustable Frame For IS-10")))
						displayYArray1Motor(selectedYArray);
					else
						displayYArray1Bracket(selectedYArray);
				}				
			}
		}
	}

	/**
	 * Same choice for a sub, following the sub combo's item order. Stacked subs, no selection or
	 * an empty combo change nothing.
	 */
	public void updateSubDescPanel(){
		int selectedIdx = hangingTypeBox.getSelectedIndex();
		if(selectedIdx == -1 || selectedSub == null)
			return;
		Box topBox = selectedSub.getBoxes().get(0);

		if(selectedSub.getInstallationType().equalsIgnoreCase("Flown")){
			if(!topBox.getType().equalsIgnoreCase("S 119") && !topBox.getType().equalsIgnoreCase("IS 119")
					&& !topBox.getType().equalsIgnoreCase("S 118") && !topBox.getType().equalsIgnoreCase("IS 118")
					&& !topBox.getType().equalsIgnoreCase("E 218") && !topBox.getType().equalsIgnoreCase("E 219")
				    && !topBox.getType().equalsIgnoreCase("E 119")){
				// Default sub family: 0 two motors, 1 chain bridle, 2 custom single motor, 3
				// bracket.
				if(!topBox.getType().equalsIgnoreCase("SP SUB") && !topBox.getType().equalsIgnoreCase("M SUB")){
					if(selectedSub.getHangingType() == 0)
						displaySub2Motors(selectedSub);

					else if(selectedSub.getHangingType() == 1)
						displaySub2LegsChainBridle(selectedSub);

					else if(selectedSub.getHangingType() == 2)
						displaySub1MotorCustom(selectedSub);

					else if(selectedSub.getHangingType() == 3)
						displaySub1Bracket(selectedSub);
				}
				else{
					// One-motor-first family: 0 is a single motor, shown as holes on
					// installation-steel frames and otherwise as the bracket position; 1 is two
					// motors.
					if(selectedSub.getHangingType() == 0){
						if(selectedSub.getFrame().getName().startsWith("Installation Steel"))
							displaySub1Bracket(selectedSub);
						else
							displaySub1MotorS8N(selectedSub);
					}
					else if(selectedSub.getHangingType() == 1)
						displaySub2Motors(selectedSub);
				}
			}
			else{
				// First two sub families: 0 two motors, 1 the hole panel.
				if(selectedSub.getHangingType() == 0)
					displaySub2Motors(selectedSub);
				else if(selectedSub.getHangingType() == 1)
					displaySub1Bracket(selectedSub);
			}
		}
	}

	//FocusListener
	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Commits the front max, rear max or front length when its field loses focus. It does the same
	 * work as the Enter branch of actionPerformed, and the text is always reset afterwards to the
	 * value the model holds.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// Only the front-length field and the max fields register this listener, so the source is
		// always a JTextField.
		JTextField field = (JTextField) e.getSource();
		if(field.getName().equalsIgnoreCase("FrontMax")){
			// Util normalises separators before parsing; surrounding spaces are trimmed first.
			String number = Util.replaceCommaAndColon(field.getText().trim());
			double frontMax = 0;
			if(speakerType.equalsIgnoreCase(CabinetType.LineSource)){
				try{
					frontMax = Double.parseDouble(number);
					double maxConstraint1 = selectedYArray.getMaxConstraint1();
					// Nothing happens when the value is unchanged. After Enter has already
					// committed, the following focus loss therefore finds the same value and
					// redraws nothing.
					if(maxConstraint1 != frontMax){
						// Old 3D results are cleared before the constraint changes. The frame data
						// is then recomputed and descPanel, the cabinet drawing, the plot and both
						// frame views are refreshed, and the design is marked modified.
						SimulationUtil.clear3DGraphs();
						selectedYArray.setMaxConstraint1(frontMax);
						Util.updateFrameData(selectedYArray);
						updateYArrayDescPanel();
						MsgHandler.getHandler().drawCabinet(selectedYArray);
						MsgHandler.getHandler().plotMechData(options);
						MsgHandler.getHandler().drawFrameSideView();
						MsgHandler.getHandler().drawFrameTopView();
						Main.designModified = true;

						DesignPanelDisplayUtil.addCLMsg("Front Max Change");
					}

				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				// The field always ends up with the model's value in Double.toString form, for
				// example "750.0".
				double frontMaxVal = selectedYArray.getMaxConstraint1();
				field.setText("" + frontMaxVal);
			}else if(speakerType.equalsIgnoreCase(CabinetType.Sub)){
				try{
					frontMax = Double.parseDouble(number);
					double maxConstraint1 = selectedSub.getMaxConstraint1();
					if(maxConstraint1 != frontMax){
						SimulationUtil.clear3DGraphs();
						selectedSub.setMaxConstraint1(frontMax);
						Util.updateFrameData(selectedSub);
						updateSubDescPanel();
						MsgHandler.getHandler().drawCabinet(selectedSub);
						MsgHandler.getHandler().plotMechData(options);
						MsgHandler.getHandler().drawFrameSideView();
						MsgHandler.getHandler().drawFrameTopView();
						Main.designModified = true;

						DesignPanelDisplayUtil.addCLMsg("Front Max Change");
					}

				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				double frontMaxVal = selectedSub.getMaxConstraint1();
				field.setText("" + frontMaxVal);
			}

		}
		else if (field.getName().equalsIgnoreCase("RearMax")){
			String number = Util.replaceCommaAndColon(field.getText().trim());
			double rearMax = 0;
			if(speakerType.equalsIgnoreCase(CabinetType.LineSource)){
				try{
					rearMax = Double.parseDouble(number);
					double maxConstraint2 = selectedYArray.getMaxConstraint2();
					if(maxConstraint2 != rearMax){
						SimulationUtil.clear3DGraphs();
						selectedYArray.setMaxConstraint2(rearMax);
						Util.updateFrameData(selectedYArray);
						updateYArrayDescPanel();
						MsgHandler.getHandler().drawCabinet(selectedYArray);
						MsgHandler.getHandler().plotMechData(options);
						MsgHandler.getHandler().drawFrameSideView();
						MsgHandler.getHandler().drawFrameTopView();
						Main.designModified = true;

						DesignPanelDisplayUtil.addCLMsg("Rear Max Change");
					}

				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				double rearMaxVal = selectedYArray.getMaxConstraint2();
				field.setText("" + rearMaxVal);
			}else if(speakerType.equalsIgnoreCase(CabinetType.Sub)){
				try{
					rearMax = Double.parseDouble(number);
					double maxConstraint2 = selectedSub.getMaxConstraint2();
					if(maxConstraint2 != rearMax){
						SimulationUtil.clear3DGraphs();
						selectedSub.setMaxConstraint2(rearMax);
						Util.updateFrameData(selectedSub);
						updateSubDescPanel();
						MsgHandler.getHandler().drawCabinet(selectedSub);
						MsgHandler.getHandler().plotMechData(options);
						MsgHandler.getHandler().drawFrameSideView();
						MsgHandler.getHandler().drawFrameTopView();
						Main.designModified = true;

						DesignPanelDisplayUtil.addCLMsg("Rear Max Change");
					}

				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				double rearMaxVal = selectedSub.getMaxConstraint2();
				field.setText("" + rearMaxVal);
			}

		}
		else if(field.getName().equalsIgnoreCase("FrontLength")){
			String number = Util.replaceCommaAndColon(field.getText().trim());
			double frontLength = 0;
			if(speakerType.equalsIgnoreCase(CabinetType.LineSource)){
				try{
					frontLength = Double.parseDouble(number);
					double speakerFrontL = selectedYArray.getFrontLength();
					if(speakerFrontL != frontLength){
						SimulationUtil.clear3DGraphs();
						selectedYArray.setFrontLength(frontLength);
						displayYArray1MotorCustom(selectedYArray);
						MsgHandler.getHandler().plotMechData(options);
						MsgHandler.getHandler().drawFrameSideView();
						Main.designModified = true;

						DesignPanelDisplayUtil.addCLMsg("Front Length Change");
					}
				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				// Overwrites the two-decimal text set by the rebuild with the raw stored value, so
				// 1.2345 shows as "1.2345", not "1.23".
				field.setText("" + selectedYArray.getFrontLength());
			}else if(speakerType.equalsIgnoreCase(CabinetType.Sub)){
				try{
					frontLength = Double.parseDouble(number);
					double speakerFrontL = selectedSub.getFrontLength();
					if(speakerFrontL != frontLength){
						SimulationUtil.clear3DGraphs();
						selectedSub.setFrontLength(frontLength);
						displaySub1MotorCustom(selectedSub);
						MsgHandler.getHandler().plotMechData(options);
						MsgHandler.getHandler().drawFrameSideView();
						Main.designModified = true;

						DesignPanelDisplayUtil.addCLMsg("Front Length Change");
					}
				}catch(Exception ex){
					JOptionPane.showMessageDialog(DesignMechWestPanel.this, "The field entry must be a number.");
					field.requestFocusInWindow();
				}

				field.setText("" + selectedSub.getFrontLength());
			}

		}
	}

	/**
	 * Implements the java.awt.event.ActionListener.actionPerformed(ActionEvent) method. Invoked when an action occurs.
	 */
    @Override
	public void actionPerformed(ActionEvent e) {
    	// Routes every control's action by the source's exact class name and then its component
    	// name, so an instance of a subclass of these Swing classes is not handled.
    	Object obj = e.getSource();
    	if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
        	JButton button = (JButton) obj;
        	// Disposes of the safety dialog and drops the reference, so the next triple click
        	// builds a new one.
        	if (button.getName().equalsIgnoreCase("CloseSafetyTable") && 
        			safetyTableDialog != null) {
        		safetyTableDialog.dispose();
        		safetyTableDialog = null;
        	}
        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
        	JCheckBox box = (JCheckBox) obj;
            // Each check box stores its state under its own name in options and replots. Overall
            // and Gravity also redraw the two frame views.
            if (box.getName().equalsIgnoreCase("UHLoad")) {
            	boolean showUHLoad = box.isSelected();
                options.put("UHLoad", new Boolean(showUHLoad));
                MsgHandler.getHandler().plotMechData(options);
            } else if (box.getName().equalsIgnoreCase("Dimensions")) {
            	boolean showDimensions = box.isSelected();
                options.put("Dimensions", new Boolean(showDimensions));
                MsgHandler.getHandler().plotMechData(options);
            } else if (box.getName().equalsIgnoreCase("Overall")) {
            	boolean showOverallDimensions = box.isSelected();
                options.put("Overall", new Boolean(showOverallDimensions));
                MsgHandler.getHandler().plotMechData(options);
                MsgHandler.getHandler().drawFrameSideView();
                MsgHandler.getHandler().drawFrameTopView();
            } else if (box.getName().equalsIgnoreCase("Gravity")) {
            	boolean showGravity = box.isSelected();
                options.put("Gravity", new Boolean(showGravity));
                MsgHandler.getHandler().plotMechData(options);
                MsgHandler.getHandler().drawFrameSideView();
                MsgHandler.getHandler().drawFrameTopView();
            } else if (box.getName().equalsIgnoreCase("ShowName")) {
            	boolean showName = box.isSelected();
                options.put("ShowName", new Boolean(showName));
                MsgHandler.getHandler().plotMechData(options);
            } else if (box.getName().equalsIgnoreCase("ShowCompression")) {
            	boolean showCompression = box.isSelected();
                options.put("ShowCompression", new Boolean(showCompression));
                MsgHandler.getHandler().plotMechData(options);
            } else if (box.getName().equalsIgnoreCase("ShowSmallAlarm")) {
            	// Small-only hides the big alarm: ShowBigAlarm is always stored as the opposite of
            	// the new setting.
            	showSmallAlarmOnly = box.isSelected();
                options.put("ShowSmallAlarm", new Boolean(showSmallAlarmOnly));
                if (showSmallAlarmOnly == false) {
                	options.put("ShowBigAlarm", new Boolean(true));
                } else {
                	options.put("ShowBigAlarm", new Boolean(false));
                }
                MsgHandler.getHandler().plotMechData(options);
            }
        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
            JComboBox box = (JComboBox) obj;
            if (box.getName().equalsIgnoreCase("FrameName")) {
            	// The bypass flag stays set for the whole frame change, so refreshes started along
            	// the way do not rebuild the table model. Every exit path below clears it again.
            	byPassRefreshSelection = true;
            	SimulationUtil.clear3DGraphs();
            	// A wait cursor is shown during the recalculation and reset on every exit path.
            	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            	String frameName = box.getSelectedItem().toString().trim();
            	selectedFrame = frameName;
            	Frame frame = Frames.getFrames().getFrame(frameName);
            	if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                	Sub sub = selectedSub;
                	// Order matters: the new frame, then its reference points, then angles, then a
                	// rebuilt hanging-type list. The frame data is then updated with the index
                	// that list now selects, and descPanel is refilled from it.
                	sub.setFrame(frame);
                	Util.setReferencePoints(sub);
                	// No GUI update.
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sub);
                    // The listener is detached during the rebuild, so a changed list does not
                    // start a second action here.
                    updateSubHangingTypeCombo();
                	int selectedIdx = hangingTypeBox.getSelectedIndex();
                	Util.updateFrameData(sub, selectedIdx);
                	updateSubDescPanel();
                	MsgHandler.getHandler().refreshCabinetFrameCombo();
                	// The same frame goes to the linked cabinets in two chains: mirror, its
                	// symmetry, that one's mirror; and symmetry, its mirror, that one's symmetry.
                	// Each gets reference points and angles recomputed.
                	if (sub.hasMirror()) {
                		Cabinet m = sub.getMirror();
               			m.setFrame(frame);
               			Util.setReferencePoints(m);
               			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
               			if (m.hasSymmetry()) {
               				Cabinet ms = m.getSymmetry();
               				ms.setFrame(frame);
               				Util.setReferencePoints(ms);
               				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
               				if (ms.hasMirror()) {
               					Cabinet msm = ms.getMirror();               	
               					msm.setFrame(frame);
               					Util.setReferencePoints(msm);
               					CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
               				}
               			}
                   	}
                	if (sub.hasSymmetry()) {
                		Cabinet s = sub.getSymmetry();
                		s.setFrame(frame);
                		Util.setReferencePoints(s);
                		CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                		if (s.hasMirror()) {
                			Cabinet sm = s.getMirror();
                			sm.setFrame(frame);
                			Util.setReferencePoints(sm);
                			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                			if (sm.hasSymmetry()) {
                				Cabinet sms = sm.getSymmetry();
                				sms.setFrame(frame);
                				Util.setReferencePoints(sms);
                				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
                			}
                		}
                	}
                	// A sub without links updates the angle, bottom point, stage distance and
                	// weight labels in place. A linked sub instead asks MsgHandler to highlight
                	// it, leaving the refresh to that call.
                	if (!(sub.hasMirror() || sub.hasSymmetry())) {
            			double tSideAngle = CabinetConfigUtil.getSubTopSideAngle(sub);
            			topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
            			if (!sub.getInstallationType().equalsIgnoreCase("Stack")) {
            				double bSideAngle = CabinetConfigUtil.getSubBottomSideAngle(sub);
            				bottomSideAngle.setText(oneDForm.format(bSideAngle) + " ");
            				SwingUtilities.updateComponentTreeUI(bottomSideAngle);
            			} else if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
            				bottomSideAngle.setText("");
            			} else {
            				bottomSideAngle.setText("0.0 ");
            			}
                		// Redraws the selected cabinet on the first mechanical canvas, then the
                		// plot and both frame views.
                		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                		MsgHandler.getHandler().getDesignMechCanvas1().drawCabinet(selectedCabinet);
                    	MsgHandler.getHandler().plotMechData(options);
                    	MsgHandler.getHandler().drawFrameSideView();
                    	MsgHandler.getHandler().drawFrameTopView();
                    	Point3d bArrayPoint = CabinetConfigUtil.getSubBottomArrayPoint(sub);
                    	if (bArrayPoint != null) {
                        	bArrayXCoord.setText(twoDForm.format(bArrayPoint.getX()) + " ");
                        	bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
                        	bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
                    	}
                    	// Same smallest stage-top gap as in the builders; blank without a point or
                    	// a stage.
                    	if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0) {
                    		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
                    		double distance = 0.0;
                    		double shortestDist = Integer.MAX_VALUE;
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                Stage stage = (Stage) entry.getValue(); 
                                distance = bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());
                                if (distance < shortestDist) {
                                	shortestDist = distance;
                                }
                            }
                            if (shortestDist < Integer.MAX_VALUE) {
                            	distToStage.setText(twoDForm.format(shortestDist) + " ");
                            } else {
                            	distToStage.setText("");
                            }
                    	} else {
                    		distToStage.setText("");
                    	}
                    	double totalWeight = Util.getSubTotalWeight(sub);
                    	tWeight.setText(oneDForm.format(totalWeight) + " ");
                	} else {
                		MsgHandler.getHandler().highlightCabinet(sub.getName(), sub.getGroupName());
                	}
                } else if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                	// Get the currently selected array.
                	YArray yArray = selectedYArray;   
                	// Set an upper limit of boxes for Micro Frame for IS-7.
					if (frameName.equalsIgnoreCase("Micro Frame For IS-7") && yArray.getNumBoxes() > 8) {
						// The frame is refused before anything changes. updateFrameCombo puts back
						// the current frame without firing again, and the cursor and bypass flag
						// are reset because this return skips the common end.
						JOptionPane.showMessageDialog(Main.frame,
								"The maximum number of boxes for Micro Frame For IS-7 is 8.");
						updateFrameCombo();
		             	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		             	byPassRefreshSelection = false;
						return;
					}
                	// Set an upper limit of boxes for Micro Frame for IS-10.
					if (frameName.equalsIgnoreCase("Micro Frame For IS-10") && yArray.getNumBoxes() > 4) {
						JOptionPane.showMessageDialog(Main.frame,
								"The maximum number of boxes for Micro Frame For IS-10 is 4.");
						updateFrameCombo();
		             	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		             	byPassRefreshSelection = false;
						return;
					}
                	// Same order as for subs: frame, reference points, angles, hanging-type list,
                	// frame data with the new index, descPanel, and the shared frame combo.
                	yArray.setFrame(frame);
                	Util.setReferencePoints(yArray);
                	// No GUI update.
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, yArray);
                    updateYArrayHangingTypeCombo();
                	int selectedIdx = hangingTypeBox.getSelectedIndex();
                	Util.updateFrameData(yArray, selectedIdx);
                	updateYArrayDescPanel();
                	MsgHandler.getHandler().refreshCabinetFrameCombo();
                	// Propagates the frame to the linked arrays in both chains. In the mirror
                	// chain, the mirror's symmetry is also redrawn right away.
                	if (yArray.hasMirror()) {
                		Cabinet m = yArray.getMirror();
               			m.setFrame(frame);
               			Util.setReferencePoints(m);
               			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
               			if (m.hasSymmetry()) {
               				Cabinet ms = m.getSymmetry();
               				ms.setFrame(frame);
               				Util.setReferencePoints(ms);
               				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
               				MsgHandler.getHandler().drawCabinet(ms);
               				if (ms.hasMirror()) {
               					Cabinet msm = ms.getMirror();               	
               					msm.setFrame(frame);
               					Util.setReferencePoints(msm);
               					CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
               				}
               			}
                   	}
                	if (yArray.hasSymmetry()) {
                		Cabinet s = yArray.getSymmetry();
                		s.setFrame(frame);
                		Util.setReferencePoints(s);
                		CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                		if (s.hasMirror()) {
                			Cabinet sm = s.getMirror();
                			sm.setFrame(frame);
                			Util.setReferencePoints(sm);
                			CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                			if (sm.hasSymmetry()) {
                				Cabinet sms = sm.getSymmetry();
                				sms.setFrame(frame);
                				Util.setReferencePoints(sms);
                				CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
                			}
                		}
                	}
                	// An array without links refreshes its labels here; a linked array is
                	// re-highlighted through MsgHandler instead.
                	if (!(yArray.hasMirror() || yArray.hasSymmetry())) {
            			double tSideAngle = CabinetConfigUtil.getYArrayTopSideAngle(yArray);
            			topSideAngle.setText(oneDForm.format(tSideAngle) + " ");
            			if (!yArray.getInstallationType().equals("Stack")) {
            				double bSideAngle = CabinetConfigUtil.getYArrayBottomSideAngle(yArray);
            				bottomSideAngle.setText(oneDForm.format(bSideAngle) + " ");
            				SwingUtilities.updateComponentTreeUI(bottomSideAngle);
            			} else if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
            				bottomSideAngle.setText("");
            			} else {
            				bottomSideAngle.setText("0.0");
            			}
                		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                		MsgHandler.getHandler().getDesignMechCanvas1().drawCabinet(selectedCabinet);
                    	MsgHandler.getHandler().plotMechData(options);
                    	MsgHandler.getHandler().drawFrameSideView();
                    	MsgHandler.getHandler().drawFrameTopView();
                    	Point3d bArrayPoint = CabinetConfigUtil.getYArrayBottomArrayPoint(yArray);
                    	if (bArrayPoint != null) {
                        	bArrayXCoord.setText(twoDForm.format(bArrayPoint.getX()) + " ");
                        	bArrayYCoord.setText(twoDForm.format(bArrayPoint.getY()) + " ");
                        	bArrayZCoord.setText(twoDForm.format(bArrayPoint.getZ()) + " ");
                    	}
                    	if (bArrayPoint != null && DesignRoomStagePanel.stageMap.size() > 0) {
                    		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
                    		double distance = 0.0;
                    		double shortestDist = Integer.MAX_VALUE;
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                Stage stage = (Stage) entry.getValue(); 
                                distance = bArrayPoint.z - (stage.getFrontZ() + stage.getHeight());
                                if (distance < shortestDist) {
                                	shortestDist = distance;
                                }
                            }
                            if (shortestDist < Integer.MAX_VALUE) {
                            	distToStage.setText(twoDForm.format(shortestDist) + " ");
                            } else {
                            	distToStage.setText("");
                            }
                    	} else {
                    		distToStage.setText("");
                    	}
                    	double totalWeight = Util.getYArrayTotalWeight(yArray);
                    	tWeight.setText(oneDForm.format(totalWeight) + " ");
                	} else {
                		MsgHandler.getHandler().highlightCabinet(yArray.getName(), yArray.getGroupName());
                	}
                }
             	// Common end of a successful frame change: normal cursor, bypass cleared, design
             	// marked modified and a change message recorded.
             	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             	byPassRefreshSelection = false;
             	Main.designModified = true;
 				DesignPanelDisplayUtil.addCLMsg("Frame Selection Change");
            } else if (box.getName().equalsIgnoreCase("HangingType")) {
            	SimulationUtil.clear3DGraphs();
            	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                	int selectedIdx = hangingTypeBox.getSelectedIndex();
                	Util.updateFrameData(selectedYArray, selectedIdx);
                	updateYArrayDescPanel();
                	MsgHandler.getHandler().drawCabinet(selectedYArray);
                	// The mirror and symmetry are cast to the same class as the selected cabinet,
                	// so links are expected to be of the same kind.
                	if (selectedYArray.hasMirror()) {
                		YArray m = (YArray) selectedYArray.getMirror();
                		Util.updateFrameData(m, selectedYArray.getHangingType());
                		MsgHandler.getHandler().drawCabinet(m);
                		if (m.hasSymmetry()) {
                			YArray s = (YArray) m.getSymmetry();
                			Util.updateFrameData(s, selectedYArray.getHangingType());
                			MsgHandler.getHandler().drawCabinet(s);
                		}
                	}
                	if (selectedYArray.hasSymmetry()) {
                		YArray s = (YArray) selectedYArray.getSymmetry();
                		Util.updateFrameData(s, selectedYArray.getHangingType());
                		MsgHandler.getHandler().drawCabinet(s);
                		if (s.hasMirror()) {
                			YArray m = (YArray) s.getMirror();
                			Util.updateFrameData(m, selectedYArray.getHangingType());
                			MsgHandler.getHandler().drawCabinet(m);
                		}
                	}
            	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                	int selectedIdx = hangingTypeBox.getSelectedIndex();
                	Util.updateFrameData(selectedSub, selectedIdx);
                	updateSubDescPanel();
                	MsgHandler.getHandler().drawCabinet(selectedSub);
                	if (selectedSub.hasMirror()) {
                		Sub m = (Sub) selectedSub.getMirror();
                		Util.updateFrameData(m, selectedSub.getHangingType());
                		MsgHandler.getHandler().drawCabinet(m);
                		if (m.hasSymmetry()) {
                			Sub s = (Sub) m.getSymmetry();
                			Util.updateFrameData(s, selectedSub.getHangingType());
                			MsgHandler.getHandler().drawCabinet(s);
                		}
                	}
                	if (selectedSub.hasSymmetry()) {
                		Sub s = (Sub) selectedSub.getSymmetry();
                		Util.updateFrameData(s, selectedSub.getHangingType());
                		MsgHandler.getHandler().drawCabinet(s);
                		if (s.hasMirror()) {
                			Sub m = (Sub) s.getMirror();
                			Util.updateFrameData(m, selectedSub.getHangingType());
                			MsgHandler.getHandler().drawCabinet(m);
                		}
                	}
            	}
            	Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        		MsgHandler.getHandler().getDesignMechCanvas1().drawCabinet(selectedCabinet);
            	MsgHandler.getHandler().plotMechData(options);
            	MsgHandler.getHandler().drawFrameSideView();
            	MsgHandler.getHandler().drawFrameTopView();
            	Main.designModified = true;
				DesignPanelDisplayUtil.addCLMsg("Hanging Type Change");
            }
        } else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
            JTextField field = (JTextField) obj;
            if (field.getName().equalsIgnoreCase("FrontMax")) {
            	String number = Util.replaceCommaAndColon(field.getText().trim());
                double frontMax = 0.0;
            	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                    try {    	
                    	frontMax = Double.parseDouble(number);
                    	double maxConstraint1 = selectedYArray.getMaxConstraint1();
                    	if (maxConstraint1 != frontMax) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedYArray.setMaxConstraint1(frontMax);
                        	Util.updateFrameData(selectedYArray);
                        	updateYArrayDescPanel();
                        	MsgHandler.getHandler().drawCabinet(selectedYArray);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                        	MsgHandler.getHandler().drawFrameTopView();
                        	Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Front Max Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	double frontMaxVal = selectedYArray.getMaxConstraint1();
                   	field.setText("" + frontMaxVal);
            	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                    try {    	
                    	frontMax = Double.parseDouble(number);
                    	double maxConstraint1 = selectedSub.getMaxConstraint1();
                    	if (maxConstraint1 != frontMax) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedSub.setMaxConstraint1(frontMax);
                        	Util.updateFrameData(selectedSub);
                        	updateSubDescPanel();
                        	MsgHandler.getHandler().drawCabinet(selectedSub);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                        	MsgHandler.getHandler().drawFrameTopView();
                        	Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Front Max Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	double frontMaxVal = selectedSub.getMaxConstraint1();
                   	field.setText("" + frontMaxVal);
            	}
            } else if (field.getName().equalsIgnoreCase("RearMax")) {
            	String number = Util.replaceCommaAndColon(field.getText().trim());
                double rearMax = 0.0;
            	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                    try {    	
                    	rearMax = Double.parseDouble(number);
                    	double maxConstraint2 = selectedYArray.getMaxConstraint2();
                    	if (maxConstraint2 != rearMax) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedYArray.setMaxConstraint2(rearMax);
                        	Util.updateFrameData(selectedYArray);
                        	updateYArrayDescPanel();
                        	MsgHandler.getHandler().drawCabinet(selectedYArray);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                        	MsgHandler.getHandler().drawFrameTopView();
                        	Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Rear Max Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	double rearMaxVal = selectedYArray.getMaxConstraint2();
                   	field.setText("" + rearMaxVal);
            	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                    try {    	
                    	rearMax = Double.parseDouble(number);
                    	double maxConstraint2 = selectedSub.getMaxConstraint2();
                    	if (maxConstraint2 != rearMax) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedSub.setMaxConstraint2(rearMax);
                        	Util.updateFrameData(selectedSub);
                        	updateSubDescPanel();
                        	MsgHandler.getHandler().drawCabinet(selectedSub);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                        	MsgHandler.getHandler().drawFrameTopView();
                        	Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Rear Max Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	double rearMaxVal = selectedSub.getMaxConstraint2();
                   	field.setText("" + rearMaxVal);
            	}
            } else if (field.getName().equalsIgnoreCase("FrontLength")) {
            	String number = Util.replaceCommaAndColon(field.getText().trim());
                double frontLength = 0.0;
            	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
                    try {    	
                    	frontLength = Double.parseDouble(number);
                    	double speakerFrontL = selectedYArray.getFrontLength();
                    	if (speakerFrontL != frontLength) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedYArray.setFrontLength(frontLength);
                        	displayYArray1MotorCustom(selectedYArray);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                            Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Front Length Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	// The raw stored length replaces the formatted text that
                   	// displayYArray1MotorCustom set.
                   	field.setText("" + selectedYArray.getFrontLength());
            	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
                    try {    	
                    	frontLength = Double.parseDouble(number);
                    	double speakerFrontL = selectedSub.getFrontLength();
                    	if (speakerFrontL != frontLength) {
                        	SimulationUtil.clear3DGraphs();
                        	selectedSub.setFrontLength(frontLength);
                        	displaySub1MotorCustom(selectedSub);
                        	MsgHandler.getHandler().plotMechData(options);
                        	MsgHandler.getHandler().drawFrameSideView();
                            Main.designModified = true;
            				DesignPanelDisplayUtil.addCLMsg("Front Length Change");
                    	}
                   	} catch (Exception ex) {
                   		JOptionPane.showMessageDialog(this, "The field entry must be a number.");
                   		field.requestFocusInWindow();
                   	} 
                   	field.setText("" + selectedSub.getFrontLength());
            	}
            } 
        }
    }

	/**
	 * Toggles an alarm label between its message and hidden states once a second,
	 * showing the stack alarm label while the alarm label is hidden.
	 */
	private class BlinkingLabelThread extends Thread
	{
		/**
		 * Cleared by shutdown or by any exception in the loop; the thread ends after its current
		 * sleep.
		 */
		private boolean running = true;
		/**
		 * Counts ticks. Odd values show the alarm and even values hide it, after which the counter
		 * returns to 0.
		 */
		public int counter = 0;
		JLabel label = null;

		BlinkingLabelThread(JLabel l)
		{
			this.label = l;
		}

		/**
		 * Runs the loop below until running is cleared.
		 */
		public void run()
		{
			while (running)
			{
				try
				{

					counter++;
					// Trace: tick 1 (odd) shows the alarm text if showAlarm is set; tick 2 (even)
					// hides it and resets to 0, so the next tick is 1 again. The label is thus on
					// for one second and off for one second.
					if (counter % 2 == 0)
					{
						this.label.setVisible(false);
						counter = 0;
						// On the off tick the stack alarm appears, so the two labels take turns.
						if (showStackAlarm)
						{
							stackAlarm.setVisible(true);

						}
					}
					else
					{
						// Without showAlarm the label is never shown, and the even tick keeps it
						// hidden.
						if (showAlarm)
						{
							// Text priority: not safe, then no tension, then overloaded, otherwise
							// "Alarm: Stop".
							if (notSafe)
							{
								this.label.setText("Alarm: Not Safe");
							}
							else if (noTensionOnHoist)
							{
								this.label.setText("Alarm: No Tension on Hoist");
							}
							else if (hoistOverLoaded)
							{
								this.label.setText("Alarm: Hoist Overloaded");
							}
							else
							{

								this.label.setText("Alarm: Stop");

							}
							if (showStackAlarm)
							{
								stackAlarm.setVisible(false);

							}
							this.label.setVisible(true);
						}
					}

					// One tick per second.
					Thread.sleep(1000);

				}
				catch (Exception ex)
				{
					// An interrupt or any other exception ends the blinking for good; the builders
					// start a new thread once this one is no longer alive.
					this.running = false;
				}

			}

		}

		/**
		 * Leaves the stack alarm showing if it is active, hides the blinking label and stops the
		 * loop, which ends when the current sleep returns.
		 */
		public void shutdown()
		{
			if (showStackAlarm)
			{
				stackAlarm.setVisible(true);


			}
			this.label.setVisible(false);
			running = false;
		}
	}
}
