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

/**
 * The selection fields and alarm flags below are static, so every instance of this panel and any
 * other class reading them share one copy.
 */
@SuppressWarnings("serial")
public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener,
	ActionListener, UnitChangeListener, ClearAllDataListener, FocusListener, TreeSelectionListener {

    JPanel descPanel = new JPanel(new GridBagLayout());
    
    /**
     * At most one of these three is set after highlight() picks a YArray, Point or SubArray/Sub
     * branch.
     */
    public static YArray selectedYArray = null;
    public static Sub selectedSub = null;
    public static Point selectedPoint = null;
    
    ReferenceLocation refLoc = null;

    JLabel lBX = new JLabel("0.0 ");
    JLabel lBY = new JLabel("0.0 ");
    
    JLabel lBZ = new JLabel("0.0 ");
    JLabel lBV = new JLabel("0.0 ");
    JLabel lBH = new JLabel("0.0 ");

    public static JLabel topSideAngle = new JLabel("0.0 ");
    public static JLabel bottomSideAngle = new JLabel("0.0 ");
    
    JLabel bArrayXCoord = new JLabel("0.0 ");
    JLabel bArrayYCoord = new JLabel("0.0 ");
    JLabel bArrayZCoord = new JLabel("0.0 ");
    
    JLabel distToStage = new JLabel("0.0 ");
    JLabel tWeight = new JLabel("0.0 ");

    JLabel referenceLocationLabel = new JLabel("Lifting Bracket 1");
    JLabel frameAngleLabel = new JLabel("Lifting Frame Angle:");
    JLabel lowestPointLabel = new JLabel("Bottom Array Point");

    JComboBox frameCombo;
    String selectedFrame = "";
    
    JComboBox hangingTypeBox;
    
    /**
     * With the default half-even rounding, oneDForm turns 2.25 into "2.2" and 2.0 into "2", and
     * twoDForm turns 3.14159 into "3.14".
     */
    DecimalFormat oneDForm = new DecimalFormat("#.#");
    DecimalFormat twoDForm = new DecimalFormat("#.##");

    public static Map<String,Boolean> options = new HashMap<String,Boolean>();


    JTextField frontLengthField = new JTextField();

    BlinkingLabelThread smallAlarmThread = null;
    
    private String speakerType = "";

    public static boolean notSafe = false;
    public static boolean noTensionOnHoist = false;
    public static boolean hoistOverLoaded = false;
    
    public static boolean showAlarm = false;
    public static boolean showSmallAlarmOnly = false;	
    public static boolean showStackAlarm = false;
    
    public static JLabel smallAlarm = new JLabel("Alarm: Stop");
    public static JLabel stackAlarm = new JLabel("               Not Balanced");    
    public static JLabel systemAlarm = new JLabel("Cannot Use This System");
    JLabel emptyLabel = new JLabel(" ");
    
    JDialog safetyTableDialog = null;
    
    int boxHeight = 21;

    JPanel tablePanel = new JPanel(new BorderLayout());
    JXTreeTable cabinetTable;
    JScrollPane cabinetTableSP;

    JSplitPane designMechWestPanel = null;
    JPanel mechDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
    
    /**
     * True only while panels are being rebuilt in the constructor or while a table click is being
     * passed to changeCabinetSelection; reset to false right after each.
     */
    public static boolean byPassRefreshSelection = false;
    
    public DesignMechWestPanel() {
	
	setPreferredSize(new Dimension(270, 500));
	setMinimumSize(new Dimension(25,10));

	setOpaque(false);
	setLayout(new BorderLayout());
	
	// The panel is built for whatever cabinet is selected when it is created; with no selection it
	// falls back to the YArray layout.
	Object obj = DesignCabinetConfigPanel.getSelectedCabinet();

	mechDataPanel.setOpaque(false);
	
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
	    // A SubArray is shown through its currently selected Sub, whose reference location is
	    // used.
	    SubArray subArray = (SubArray) obj;
	    selectedSub = subArray.getSelectedSub();
	    refLoc = selectedSub.getReferenceLocation();
	    speakerType = CabinetType.Sub;
	}
	
	frontLengthField.setName("FrontLength");
	frontLengthField.addActionListener(this);
	frontLengthField.addFocusListener(this);
	frontLengthField.setPreferredSize(new Dimension(77, boxHeight));
	frontLengthField.setHorizontalAlignment(SwingConstants.RIGHT);
	
	smallAlarm.setForeground(Color.RED);
	smallAlarm.setVisible(false);

	// A triple press on the small alarm (or on the blank label below) opens the safety table
	// dialog.
	smallAlarm.addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 3) {
		    createSafetyTableDialog();
		    safetyTableDialog.setVisible(true);
		}
	    }
	});
	
	emptyLabel.setPreferredSize(new Dimension(150,20));
	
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
	
	createCabinetTable();
	
	// Raised before the panel is built and the safety values and plots are computed, and lowered
	// only after all of them finish.
	byPassRefreshSelection = true;
	
	if (speakerType.equalsIgnoreCase(CabinetType.LineSource)) {
	    addYArrayPanel();
	} else if (speakerType.equalsIgnoreCase(CabinetType.Sub)) {
	    addSubPanel();
	} else if (speakerType.equalsIgnoreCase(CabinetType.Point)) {
	    addPointPanel();
	} else {
	    addYArrayPanel();
	}
	
	SafetyUtil.calcSafetyValues();
	
	MsgHandler.getHandler().plotMechData(options);
	
	MsgHandler.getHandler().drawFrameSideView();
	MsgHandler.getHandler().drawFrameTopView();
	
	byPassRefreshSelection = false;
	
	/// always add CabinetHighlightListener
	MsgHandler.getHandler().addCabinetHighlightListener(this);
	MsgHandler.getHandler().addUnitChangeListener(this);
	MsgHandler.getHandler().addClearAllDataListener(this);
    }
    
    public void createCabinetTable() {
	
	List<CabinetGroup> groupList = new ArrayList<CabinetGroup>();

	// Groups appear in the table in the iteration order of cabinetGroupMap.
	Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
	while (it.hasNext()) {
	    Map.Entry entry = (Map.Entry)it.next();
	    CabinetGroup group = (CabinetGroup) entry.getValue();
	    groupList.add(group);
	}

	CabinetTreeSelectModel cabinetTreeSelectModel = new CabinetTreeSelectModel(groupList);

	cabinetTable = new JXTreeTable(cabinetTreeSelectModel);
	cabinetTable.setOpaque(false);

	cabinetTable.setRootVisible(false);
	cabinetTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
	
	cabinetTreeSelectModel.setTable(cabinetTable);
	
	// Only one contiguous run of rows can be selected; valueChanged reads just the first selected
	// row.
	cabinetTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION); 
	
	cabinetTableSP = new JScrollPane(cabinetTable);
	
	cabinetTable.setBackground(UIManager.getColor("Panel.background"));
	cabinetTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));
	    
	cabinetTable.setDefaultRenderer(Object.class, new NameCellRenderer());
	cabinetTable.setTreeCellRenderer(new NameCellRenderer());

	cabinetTable.addTreeSelectionListener(this);
	
	tablePanel.setOpaque(false);
	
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
                            // A cabinet is identified by name and group together, and the
                            // selection is changed only if that pair differs from the current one;
                            // re-selecting the same cabinet fires nothing, so the resulting
                            // refresh cannot loop back here.
                            if (selectedCabinet == null || !selectedCabinet.getName().equals(cabinetName) || !selectedCabinet.getGroupName().equals(groupName)) {
                                // Deferred so the cabinet change runs after this selection event
                                // is fully handled.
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
   
    public void daylightOptionSelected() {
	if (MainPanelDisplay.daylightOption.isSelected()) {
	    Color color = UIManager.getColor("Panel.background");
	    // Both stripe colours are equal, so rows get one uniform background rather than visible
	    // stripes.
	    cabinetTable.setHighlighters(new Highlighter[]{ HighlighterFactory.createAlternateStriping(color,color)});
	} else {
	    Color color = UIManager.getColor("Table.selectionBackground");
	    cabinetTable.setHighlighters(new Highlighter[]{ HighlighterFactory.createAlternateStriping(color,color)});
	}
    }

    
    public void refreshCabinetTableSelection() {
	CabinetTreeSelectModel cabinetTreeSelectModel = (CabinetTreeSelectModel) cabinetTable.getTreeTableModel();
	Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
	if (selectedCabinet != null) {
	    DefaultMutableTreeNode treeNode = cabinetTreeSelectModel.getTreeNode(selectedCabinet);
	    if (treeNode != null) {
		final TreePath path = new TreePath(treeNode.getPath());
		// Expansion and selection are queued, so they run after the immediate
		// updateComponentTreeUI below.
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
	
	// The branch is chosen by the runtime type of the selected cabinet, not by the names passed
	// in.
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
	    selectedYArray = null;
	    selectedSub = null;
	    refLoc = null;
	    
	    descPanel.removeAll();
	    speakerType = "";
	    addYArrayPanel();
	    SwingUtilities.updateComponentTreeUI(this);

	}
	
	SafetyUtil.calcSafetyValues();
	
	// Safety values are always recomputed, but plots and frame views are redrawn only while the
	// Mechanical window is showing.
	if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Mechanical")) {
	    MsgHandler.getHandler().plotMechData(options);
	    MsgHandler.getHandler().drawFrameSideView();
	    MsgHandler.getHandler().drawFrameTopView();
	}
	
	SwingUtilities.updateComponentTreeUI(this);	
    }
    
    public void clearAllData() {
	
	// The blinking thread is stopped before the alarm labels are hidden so it does not keep
	// toggling them.
	if (smallAlarmThread != null) {
	    smallAlarmThread.shutdown();
	}
	
	// Passing null clears the alarm flags regardless of which cabinet is selected.
	clearAlarmFlags(null);
	if (designMechWestPanel != null) {
	    designMechWestPanel.removeAll();
	    designMechWestPanel = null;
	}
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
    
    public static void clearAlarmFlags(Cabinet inputCabinet) {
	Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
	// Flags are cleared when no cabinet is given, when nothing is selected, or when the given
	// cabinet matches the selected one by both group and name; a different cabinet leaves them
	// unchanged.
	if (inputCabinet == null || selectedCabinet == null ||
	   ((inputCabinet.getGroupName().equals(selectedCabinet.getGroupName()) && inputCabinet.getName().equals(selectedCabinet.getName())))) {

	    notSafe = false;
	    noTensionOnHoist = false;
	    hoistOverLoaded = false;
	    
	    showAlarm = false;
	    showStackAlarm = false;
	    
	    stackAlarm.setVisible(false);
	    systemAlarm.setVisible(false);
	    
	    MsgHandler.getHandler().alarmCleared();
	}
    }
}
