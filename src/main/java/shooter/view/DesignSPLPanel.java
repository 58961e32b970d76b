/*
 * Shows a Swing panel for SPL simulation work. It has four tree tables (cabinet groups, floors,
 * objects, stages), a column of eight capture slots with plot controls, and a title strip above a
 * bar graph. The tables are filled from the static maps of the other design panels. refresh
 * rebuilds them after data loads, and the panel listens through MsgHandler for clear-all,
 * data-loaded, highlight and bar-graph messages. Capture slots are tracked in two static maps:
 * captureIDs from slot index "0".."7" to capture ID, and idCaptureMap from capture ID to
 * SPLCapture. The constructor must build the west column, through createSPLBarGraphPanel, before
 * any slot action runs.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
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

import shooter.LastDirectory;
import shooter.Main;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.ReadDataListener;
import shooter.controller.SPLBarGraphListener;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetTreeTableModel;
import shooter.model.Floor;
import shooter.model.FloorTreeTableModel;
import shooter.model.Obj;
import shooter.model.ObjectTreeTableModel;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.StageTreeTableModel;

public class DesignSPLPanel extends JPanel
    implements ClearAllDataListener,ReadDataListener,CabinetHighlightListener,ActionListener,KeyListener,ItemListener,ChangeListener,SPLBarGraphListener,FocusListener
{
	/**
	 * Static toggle that starts the 3D SPL drawing. The "SPL" branch of actionPerformed handles
	 * it, and clearAllData and the CancelClear branch turn it off through doClick so that the same
	 * handler runs.
	 */
	public static JToggleButton spl=new JToggleButton(Icons.drawIcon);
	/**
	 * Static so other code can reach it. Its click goes to the "CancelClear" branch, which cancels
	 * a running drawing or removes a finished one, then clicks escButton.
	 */
	public static JButton cancelClearButton=new JButton(Icons.drawCancelIcon);
	/**
	 * Cleared by the "ESC" branch. Both CancelClear and Use click it programmatically to drop the
	 * shown capture and the slot highlight before going on.
	 */
	public static JButton escButton=new JButton("Esc");;
	/**
	 * Saves the current drawing into the slot named by captureCandidateBtnIdx, which is the last
	 * empty slot the user clicked. It does nothing when no drawing exists or no slot was chosen.
	 */
	public static JButton saveButton=new JButton(Icons.saveIcon2);
    /**
     * Normal lower bound of the grid spinner. keyPressed lowers the bound to 0.09 while Ctrl is
     * held, and keyReleased compares the current value against this one to decide the new bound.
     */
    double defaultGridWidth=0.49;
    /**
     * Value from SimulationSPLUtil.gridSize, minimum 0.49, maximum 5, step 0.1. SpinnerNumberModel
     * throws IllegalArgumentException when the start value lies outside that range, so gridSize
     * must be within it before this panel is created. One step up from 0.49 gives about 0.59.
     */
    public SpinnerNumberModel gridModel=new SpinnerNumberModel(new Double(SimulationSPLUtil.gridSize),new Double(defaultGridWidth),new Double(5),new Double(0.1));
    public JSpinner gridSize=new JSpinner(gridModel);
	/**
	 * Mirrors SimulationSPLUtil.hiRes. Its action, named "HiRes", pushes the choice to the current
	 * capture and then to the simulation.
	 */
	public JCheckBox hiRes=new JCheckBox();
	
	public JXTreeTable cabinetTable;
	public JXTreeTable floorTable;
	public JXTreeTable objectTable;
	public JXTreeTable stageTable;
	/**
	 * Added only to cabinetTable. It forwards a user's row choice to
	 * MsgHandler.changeCabinetSelection.
	 */
	public TreeSelectionHandler treeSelectionHandler=new TreeSelectionHandler();
    /**
     * Taken from a plain JButton in getWestPanel and refreshBarGraph. deleteCapture,
     * deleteAllCaptures and the ESC branch use these colors to return slot buttons to the unfilled
     * look.
     */
    Color originalBackground;
    Color originalForeground;
	Border buttonBorder;
	
	/**
	 * Currently selected range, one of the ranges entries. Being static, it outlives panel
	 * instances. drawSPLBarGraph passes it to a new SPLBarGraph, and itemStateChanged passes it to
	 * the rescale calls.
	 */
	public static String dbRange="12";
	/**
	 * Null until drawSPLBarGraph first runs. Every caller checks for null before repainting or
	 * updating it.
	 */
	public static SPLBarGraph splBarGraph;
	JPanel splBarGraphPanel;
	
	/**
	 * When false, maxField stays empty. When true, maxField shows clampMaxVal. The field handlers,
	 * importCapture and slot clicks keep the two in step.
	 */
	public static boolean isClampMaxValSet=false;
	public static double clampMaxVal;
	public static JTextField maxField=new JTextField();
	
	/**
	 * True from a successful start of the SPL toggle until it is turned off. If the toggle is
	 * clicked while any simulation is still drawing, the toggle is forced back to this value, so
	 * the click has no effect.
	 */
	private boolean splIsSelected=false;
	String ranges[]={"6","12","18","24","30","60"};
	/**
	 * Item events from this box go to itemStateChanged under the name "dbRange". Code that sets it
	 * programmatically removes the listener first to avoid a rescale.
	 */
	JComboBox rangeBox=new JComboBox(ranges); 
	public static JCheckBox interf=new JCheckBox();
	
	/**
	 * Holds at most one pin button. addPinBox adds it only when the panel is empty, and
	 * removePinBox empties it.
	 */
	JPanel titleLeftPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
	JLabel titleLabel=new JLabel();
	
	/**
	 * Index string of the last empty slot the user clicked, or null. Clicking a filled slot or
	 * importing a capture clears it, and the Save branch reads it.
	 */
	String captureCandidateBtnIdx=null;
	JPanel westPanel=new JPanel(new BorderLayout());
	/**
	 * Slot buttons in index order, so get(i) is the button named String.valueOf(i). Each button's
	 * text is kept equal to captureIDs.get(name), and the slot branch of actionPerformed depends
	 * on that when it looks captures up by text.
	 */
	public static List<JButton> capButtonList=new ArrayList<JButton>();
	/**
	 * An empty slot's ID equals its one-based label, so slot "0" starts with ID "1". Rename and
	 * import replace the value, and deleteAllCaptures restores the defaults.
	 */
	public static Map<String,String> captureIDs=new HashMap<String,String>();
	/**
	 * Only loadCaptures and the two rename methods add or re-key entries here, and
	 * deleteAllCaptures empties the map. saveCapture and the Save branch save only when the slot's
	 * ID has no entry.
	 */
	public static Map<String,SPLCapture> idCaptureMap=new HashMap<String,SPLCapture>();
	
	JCheckBox cabinetSolo=new JCheckBox("Activate Solo");
	JCheckBox floorSolo=new JCheckBox("Solo");
	JCheckBox objectSolo=new JCheckBox("Solo");
	
	/**
	 * TreeSelectionHandler sets this to true while it calls changeCabinetSelection. Any highlight
	 * callback that the call triggers then skips re-selecting the row, which would otherwise feed
	 * the selection back into the handler.
	 */
	public static boolean byPassRefreshSelection=false;
	
	/**
	 * windowPanel splits leftPane (cabinet beside floor) from rightPane (object above stage).
	 * applyDivLocs restores all three divider positions.
	 */
	public JSplitPane windowPanel=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	public JSplitPane leftPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	public JSplitPane rightPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	
	/**
	 * Builds the four tables, lays them out in nested split panes, wires the buttons and the
	 * bar-graph panel, and then registers with MsgHandler. Registration comes last, so no message
	 * can arrive before the tables exist.
	 */
	public DesignSPLPanel(){
	    this.setOpaque(false);
	    this.setLayout(new BorderLayout());
	    
	    // Copies the map values into a list in the map's iteration order, which becomes the row
	    // order. The same pattern follows for floors, objects and stages.
	    List<CabinetGroup> groupList=new ArrayList<CabinetGroup>();
	    Iterator it=DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
	    while(it.hasNext()){
	    	Map.Entry entry=(Map.Entry)it.next();
	    	CabinetGroup cabGroup=(CabinetGroup)entry.getValue();
	    	groupList.add(cabGroup);
	    }
	    CabinetTreeTableModel cabinetTreeTableModel=new CabinetTreeTableModel(groupList);
	    
	    cabinetTable=new JXTreeTable(cabinetTreeTableModel);
	    cabinetTable.setOpaque(false);
	    cabinetTable.setRootVisible(false);
	    cabinetTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
	    // With column auto-creation off, a later structure change in the model keeps these
	    // TableColumn objects and the custom renderers and editors set on them.
	    cabinetTable.setAutoCreateColumnsFromModel(false);
	    cabinetTreeTableModel.setTable(cabinetTable);
	    // Columns 1 to 4 each get a matching renderer and editor. Column 0 is the tree column,
	    // drawn by NameCellRenderer.
	    cabinetTable.getColumnModel().getColumn(1).setCellRenderer(new ActivateCabCellRenderer());
	    cabinetTable.getColumnModel().getColumn(1).setCellEditor(new ActivateCabCellEditor());
	    cabinetTable.getColumnModel().getColumn(2).setCellRenderer(new CabinetMainDelayCellRenderer());
	    cabinetTable.getColumnModel().getColumn(2).setCellEditor(new CabinetMainDelayCellEditor());
	    cabinetTable.getColumnModel().getColumn(3).setCellRenderer(new GainCellRenderer());
	    cabinetTable.getColumnModel().getColumn(3).setCellEditor(new GainCellEditor());
	    cabinetTable.getColumnModel().getColumn(4).setCellRenderer(new PolarityCellRenderer());
	    cabinetTable.getColumnModel().getColumn(4).setCellEditor(new PolarityCellEditor());
	    cabinetTable.setTreeCellRenderer(new NameCellRenderer());
	    JScrollPane cabinetTableSP=new JScrollPane(cabinetTable);
	    cabinetTable.setBackground(UIManager.getColor("Panel.background"));
	    cabinetTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));
	    // Only the cabinet table reports selection changes. Floor, object and stage rows take no
	    // part in cabinet selection.
	    cabinetTable.addTreeSelectionListener(treeSelectionHandler); 
	    
	    List<Floor> floorList=new ArrayList<Floor>();
	    it=DesignRoomFloorPanel.floorMap.entrySet().iterator();
	    while(it.hasNext()){
	    	Map.Entry entry=(Map.Entry)it.next();
	    	Floor floor=(Floor)entry.getValue();
	    	floorList.add(floor);
	    }
	    FloorTreeTableModel floorTreeTableModel=new FloorTreeTableModel(floorList);
	    
	    floorTable=new JXTreeTable(floorTreeTableModel);
	    floorTable.setOpaque(false);
	    floorTable.setRootVisible(false);
	    floorTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
	    floorTable.setAutoCreateColumnsFromModel(false);
	    floorTreeTableModel.setTable(floorTable);
	    floorTable.getColumnModel().getColumn(1).setCellRenderer(new ActivateFloorCellRenderer());
	    floorTable.getColumnModel().getColumn(1).setCellEditor(new ActivateFloorCellEditor());
	    floorTable.setTreeCellRenderer(new FloorTreeCellRenderer());
	    JScrollPane floorTableSP=new JScrollPane(floorTable);
	    floorTable.setBackground(UIManager.getColor("Panel.background"));
	    floorTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));

	    List<Obj> objList=new ArrayList<Obj>();
	    it=DesignRoomObjPanel.objMap.entrySet().iterator();
	    while(it.hasNext()){
	    	Map.Entry entry=(Map.Entry)it.next();
	    	Obj obj=(Obj)entry.getValue();
	    	objList.add(obj);
	    }
	    ObjectTreeTableModel objTreeTableModel=new ObjectTreeTableModel(objList);
	    
	    objectTable=new JXTreeTable(objTreeTableModel);
	    objectTable.setOpaque(false);
	    objectTable.setRootVisible(false);
	    objectTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
	    objectTable.setAutoCreateColumnsFromModel(false);
	    objTreeTableModel.setTable(objectTable);
	    objectTable.getColumnModel().getColumn(1).setCellRenderer(new ActivateObjCellRenderer());
	    objectTable.getColumnModel().getColumn(1).setCellEditor(new ActivateObjCellEditor());
	    objectTable.setTreeCellRenderer(new ObjectTreeCellRenderer());
	    JScrollPane objectTableSP=new JScrollPane(objectTable);
	    objectTable.setBackground(UIManager.getColor("Panel.background"));
	    objectTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));
	    
	    List<Stage> stageList=new ArrayList<Stage>();
	    it=DesignRoomStagePanel.stageMap.entrySet().iterator();
	    while(it.hasNext()){
	    	Map.Entry entry=(Map.Entry)it.next();
	    	Stage stage=(Stage)entry.getValue();
	    	stageList.add(stage);
	    }
	    StageTreeTableModel stageTreeTableModel=new StageTreeTableModel(stageList);
	    
	    stageTable=new JXTreeTable(stageTreeTableModel);
	    stageTable.setOpaque(false);
	    stageTable.setRootVisible(false);
	    stageTable.setAutoResizeMode(JXTreeTable.AUTO_RESIZE_ALL_COLUMNS);
	    stageTable.setAutoCreateColumnsFromModel(false);
	    stageTreeTableModel.setTable(stageTable);
	    stageTable.getColumnModel().getColumn(1).setCellRenderer(new ActivateStageCellRenderer());
	    stageTable.getColumnModel().getColumn(1).setCellEditor(new ActivateStageCellEditor());
	    stageTable.setTreeCellRenderer(new StageTreeCellRenderer());
	    JScrollPane stageTableSP=new JScrollPane(stageTable);
	    stageTable.setBackground(UIManager.getColor("Panel.background"));
	    stageTableSP.getViewport().setBackground(UIManager.getColor("Panel.background"));
	    
	    JPanel centerPanel=new JPanel(new BorderLayout());
	    centerPanel.setOpaque(false);
	    
    	JLabel label=new JLabel("CABINET");
    	Font titleFont=new Font("Helvatica",Font.BOLD,12);
    	label.setFont(titleFont);
    	JPanel titlePanel=new JPanel(new FlowLayout(FlowLayout.CENTER,10,0));
    	titlePanel.add(label);
    	cabinetSolo.setOpaque(false);
    	cabinetSolo.setSelected(CabinetSoloMode.soloMode);
    	// Each solo box writes its static soloMode flag directly, and refresh copies the flags
    	// back into the boxes. So the flags decide the state, and the boxes only show it.
    	ItemListener itemListener=new ItemListener(){
    		public void itemStateChanged(ItemEvent itemEvent){
    			JCheckBox box=(JCheckBox)itemEvent.getSource();
    			CabinetSoloMode.soloMode=box.isSelected();
    		}
    	};
    	cabinetSolo.addItemListener(itemListener);
    	titlePanel.add(cabinetSolo);
    	JPanel panel1=new JPanel(new BorderLayout());
    	panel1.setOpaque(true);
    	panel1.setBorder(new EtchedBorder(EtchedBorder.RAISED));
    	panel1.add(titlePanel,BorderLayout.NORTH);
    	panel1.add(cabinetTableSP,BorderLayout.CENTER);
    	
    	label=new JLabel("FLOOR");
    	label.setFont(titleFont);
    	titlePanel=new JPanel(new FlowLayout(FlowLayout.CENTER,10,0));
    	titlePanel.add(label);
    	// floorSolo and objectSolo are replaced here by new boxes before they are wired, so only
    	// these instances carry the listeners.
    	floorSolo =new JCheckBox("Solo");
    	floorSolo.setOpaque(false);
    	floorSolo.setSelected(FloorSoloMode.soloMode);
    	itemListener=new ItemListener(){
    		public void itemStateChanged(ItemEvent itemEvent){
    			JCheckBox box=(JCheckBox)itemEvent.getSource();
    			FloorSoloMode.soloMode=box.isSelected();
    		}
    	};
    	floorSolo.addItemListener(itemListener);
    	titlePanel.add(floorSolo);
    	JPanel panel2=new JPanel(new BorderLayout());
    	panel2.setOpaque(true);
    	panel2.setBorder(new EtchedBorder(EtchedBorder.RAISED));
    	panel2.add(titlePanel,BorderLayout.NORTH);
    	panel2.add(floorTableSP,BorderLayout.CENTER);

    	label=new JLabel("OBJECT");
    	label.setFont(titleFont);
    	titlePanel=new JPanel(new FlowLayout(FlowLayout.CENTER,10,0));
    	titlePanel.add(label);
    	objectSolo =new JCheckBox("Solo");
    	objectSolo.setOpaque(false);
    	objectSolo.setSelected(ObjectSoloMode.soloMode);
    	itemListener=new ItemListener(){
    		public void itemStateChanged(ItemEvent itemEvent){
    			JCheckBox box=(JCheckBox)itemEvent.getSource();
    			ObjectSoloMode.soloMode=box.isSelected();
    		}
    	};
    	objectSolo.addItemListener(itemListener);
    	titlePanel.add(objectSolo);
    	JPanel panel3=new JPanel(new BorderLayout());
    	panel3.setOpaque(true);
    	panel3.setBorder(new EtchedBorder(EtchedBorder.RAISED));
    	panel3.add(titlePanel,BorderLayout.NORTH);
    	panel3.add(objectTableSP,BorderLayout.CENTER);

    	label=new JLabel("STAGE");
    	label.setFont(titleFont);
    	// The stage header has a vertical gap of 5 and no solo box, unlike the other three
    	// headers.
    	titlePanel=new JPanel(new FlowLayout(FlowLayout.CENTER,10,5));
    	titlePanel.add(label);
    	JPanel panel4=new JPanel(new BorderLayout());
    	panel4.setOpaque(true);
    	panel4.setBorder(new EtchedBorder(EtchedBorder.RAISED));
    	panel4.add(titlePanel,BorderLayout.NORTH);
    	panel4.add(stageTableSP,BorderLayout.CENTER);
    	
    	// A JSplitPane takes its first added component as the left or top side and the second as
    	// the right or bottom side, so the order of these adds sets where each table appears.
    	leftPane.add(panel1);
    	leftPane.add(panel2);
    	leftPane.setDividerSize(2);
    	rightPane.add(panel3);
    	rightPane.add(panel4);
    	rightPane.setDividerSize(2);
    	windowPanel.add(leftPane);
    	windowPanel.add(rightPane);
    	windowPanel.setDividerSize(2);
    	// Runs after the panes hold their components, so the stored divider locations apply to a
    	// complete split layout.
    	applyDivLocs();
    	
        centerPanel.add(new JScrollPane(windowPanel),BorderLayout.CENTER);
        centerPanel.setPreferredSize(new Dimension(400,400));
        this.add(centerPanel,BorderLayout.CENTER);
        
        // createSPLBarGraphPanel calls getWestPanel, which fills capButtonList and captureIDs.
        // Every slot handler depends on those structures.
        initButtons();
        createSPLBarGraphPanel();
        
        // Subscribes to four message kinds. Later clear-all, data-loaded, highlight and bar-graph
        // messages reach this panel's clearAllData, dataLoaded, highlight and
        // drawSPLBarGraph-related methods.
        MsgHandler.getHandler().addClearAllDataListener(this);
        MsgHandler.getHandler().addSPLBarGraphListener(this);
        MsgHandler.getHandler().addReadDataListener(this);
        MsgHandler.getHandler().addCabinetHighlightListener(this);
	}

	/**
	 * Restores each divider only when window-size memory is on and the stored value is positive,
	 * so 0 or a negative value keeps the default split. Each divider has its own try, so a failure
	 * on one does not stop the others. windowPanel takes the Design_Sim_Flr_Div_Loc value.
	 */
	public void applyDivLocs(){
		try{
			if(WindowSize.Remember_Window_Size && WindowSize.Design_Sim_Cab_Div_Loc>0){
				leftPane.setDividerLocation(WindowSize.Design_Sim_Cab_Div_Loc);
			}
		}catch(Exception ex){
			
		}
		try{
			if(WindowSize.Remember_Window_Size && WindowSize.Design_Sim_Flr_Div_Loc>0){		
				windowPanel.setDividerLocation(WindowSize.Design_Sim_Flr_Div_Loc);
			}
		}catch(Exception ex){
			
		}
		try{
			if(WindowSize.Remember_Window_Size && WindowSize.Design_Sim_Stg_Div_Loc>0){
				rightPane.setDividerLocation(WindowSize.Design_Sim_Stg_Div_Loc);
			}
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * The names set here select the branches in actionPerformed: "SPL" in the JToggleButton branch
	 * and "CancelClear" in the JButton branch.
	 */
	public void initButtons(){
		spl.setName("SPL");
		spl.setToolTipText("Start");
		spl.setPreferredSize(new Dimension(23,21));
		spl.addActionListener(this);
		
		cancelClearButton.setName("CancelClear");
		cancelClearButton.setToolTipText("Cancel / Clear");
		cancelClearButton.setPreferredSize(new Dimension(23,21));
		cancelClearButton.addActionListener(this);
	}

	/**
	 * Takes the default button colors again from a fresh JButton, so later slot resets use the
	 * current look-and-feel colors. It then updates the UI of the graph panel and the graph when
	 * they exist.
	 */
	public void refreshBarGraph(){
		 JButton templateButton=new JButton();
		 originalBackground=templateButton.getBackground();
		 originalForeground=templateButton.getForeground();
		 if(splBarGraphPanel!=null)
			 SwingUtilities.updateComponentTreeUI(splBarGraphPanel);
		 if(splBarGraph!=null)
			 SwingUtilities.updateComponentTreeUI(splBarGraph);
	}
	
	/**
	 * Builds the single-column control strip with GridBagLayout at gridx 0. Each row moves
	 * cons.gridy down one step. It adds eight capture slots, Save, Esc, Use, the grid spinner, Hi
	 * Res, Max, Range and Int.
	 */
	public JPanel getWestPanel(){
	   	 westPanel.setOpaque(false);
	   	 westPanel.setName("WestPanel");	   	
	   	 GridBagConstraints cons=new GridBagConstraints();
	   	 westPanel.setOpaque(false);
	   	 JPanel westCenterPanel=new JPanel(new GridBagLayout());
		 
	   	 JButton oneButton=new JButton("1");
	   	 JButton twoButton=new JButton("2");
	   	 JButton threeButton=new JButton("3");
	   	 JButton fourButton=new JButton("4");
	   	 JButton fiveButton=new JButton("5");
	   	 JButton sixButton=new JButton("6");
	   	 JButton sevenButton=new JButton("7");
	   	 JButton eightButton=new JButton("8");
	   	 Font buttonFont=new Font("Tahoma",Font.PLAIN,11);
	   	 
	   	 // Taken before any slot is colored, so they hold the plain button look that later resets
	   	 // go back to.
	   	 originalBackground=oneButton.getBackground();
	   	 originalForeground=oneButton.getForeground();

	   	 // Adds to the static list on every call, so list positions 0 to 7 match the button names
	   	 // "0" to "7" only while this runs once.
	   	 capButtonList.add(oneButton);
	   	 capButtonList.add(twoButton);
	   	 capButtonList.add(threeButton);
	   	 capButtonList.add(fourButton);
	   	 capButtonList.add(fiveButton);
	   	 capButtonList.add(sixButton);
	   	 capButtonList.add(sevenButton);
	   	 capButtonList.add(eightButton);
	   	 
	   	 // Default IDs. Each slot's ID starts as its one-based label, so an unfilled slot's button
	   	 // text and captureIDs value agree.
	   	 captureIDs.put("0","1");
	   	 captureIDs.put("1","2");
	   	 captureIDs.put("2","3");
	   	 captureIDs.put("3","4");
	   	 captureIDs.put("4","5");
	   	 captureIDs.put("5","6");
	   	 captureIDs.put("6","7");
	   	 captureIDs.put("7","8");
		 
	   	 // Each slot gets its own popup menu. Every item name ends with the slot index, for
	   	 // example "DeleteCapture3", and actionPerformed takes that suffix as the index.
	   	 JPopupMenu contextMenu=new JPopupMenu();
	   	 JMenuItem menuItem0,menuItem1,menuItem2,menuItem3;
	   	 menuItem0=new JMenuItem("Save Capture");
	   	 menuItem0.setName("SaveCapture0");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem0=new JMenuItem("Delete Capture");
	   	 menuItem0.setName("DeleteCapture0");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem1=new JMenuItem("Export Capture");
	   	 menuItem1.setName("ExportCapture0");
	   	 menuItem1.addActionListener(this);
	   	 contextMenu.add(menuItem1);
	   	 menuItem2=new JMenuItem("Import Capture");
	   	 menuItem2.setName("ImportCapture0");
	   	 menuItem2.addActionListener(this);
	   	 contextMenu.add(menuItem2);
	   	 menuItem3=new JMenuItem("Rename");
	   	 menuItem3.setName("Rename0");
	   	 menuItem3.addActionListener(this);
	   	 contextMenu.add(menuItem3);
	   	 
	   	 // One listener per slot, holding that slot's menu, so a right-click on button "0" shows
	   	 // the items that end in 0.
	   	 ContextMenuListener listener=new ContextMenuListener(contextMenu);
	   	 oneButton.addMouseListener(listener); 
		
	   	 contextMenu=new JPopupMenu();
	   	 menuItem0=new JMenuItem("Save Capture");
	   	 menuItem0.setName("SaveCapture1");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem0=new JMenuItem("Delete Capture");
	   	 menuItem0.setName("DeleteCapture1");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem1=new JMenuItem("Export Capture");
	   	 menuItem1.setName("ExportCapture1");
	   	 menuItem1.addActionListener(this);
	   	 contextMenu.add(menuItem1);
	   	 menuItem2=new JMenuItem("Import Capture");
	   	 menuItem2.setName("ImportCapture1");
	   	 menuItem2.addActionListener(this);
	   	 contextMenu.add(menuItem2);
	   	 menuItem3=new JMenuItem("Rename");
	   	 menuItem3.setName("Rename1");
	   	 menuItem3.addActionListener(this);
	   	 contextMenu.add(menuItem3);
	   	 
	   	 listener=new ContextMenuListener(contextMenu);
	   	 twoButton.addMouseListener(listener); 
	   	 
	   	 contextMenu=new JPopupMenu();
	   	 menuItem0=new JMenuItem("Save Capture");
	   	 menuItem0.setName("SaveCapture2");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem0=new JMenuItem("Delete Capture");
	   	 menuItem0.setName("DeleteCapture2");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem1=new JMenuItem("Export Capture");
	   	 menuItem1.setName("ExportCapture2");
		 menuItem1.addActionListener(this);
	   	 contextMenu.add(menuItem1);
	   	 menuItem2=new JMenuItem("Import Capture");
	   	 menuItem2.setName("ImportCapture2");
		 menuItem2.addActionListener(this);
	   	 contextMenu.add(menuItem2);
	   	 menuItem3=new JMenuItem("Rename");
	   	 menuItem3.setName("Rename2");
	   	 menuItem3.addActionListener(this);
	   	 contextMenu.add(menuItem3);

	   	 listener=new ContextMenuListener(contextMenu);
	   	 threeButton.addMouseListener(listener); 
	   	 
	   	 contextMenu=new JPopupMenu();
	   	 menuItem0=new JMenuItem("Save Capture");
	   	 menuItem0.setName("SaveCapture3");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem0=new JMenuItem("Delete Capture");
	   	 menuItem0.setName("DeleteCapture3");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem1=new JMenuItem("Export Capture");
	   	 menuItem1.setName("ExportCapture3");
		 menuItem1.addActionListener(this);
	   	 contextMenu.add(menuItem1);
	   	 menuItem2=new JMenuItem("Import Capture");
	   	 menuItem2.setName("ImportCapture3");
		 menuItem2.addActionListener(this);
	   	 contextMenu.add(menuItem2);
	   	 menuItem3=new JMenuItem("Rename");
	   	 menuItem3.setName("Rename3");
	   	 menuItem3.addActionListener(this);
	   	 contextMenu.add(menuItem3);

	   	 listener=new ContextMenuListener(contextMenu);
	   	 fourButton.addMouseListener(listener); 
	   	 
	   	 contextMenu=new JPopupMenu();
	   	 menuItem0=new JMenuItem("Save Capture");
	   	 menuItem0.setName("SaveCapture4");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem0=new JMenuItem("Delete Capture");
	   	 menuItem0.setName("DeleteCapture4");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem1=new JMenuItem("Export Capture");
	   	 menuItem1.setName("ExportCapture4");
		 menuItem1.addActionListener(this);
	   	 contextMenu.add(menuItem1);
	   	 menuItem2=new JMenuItem("Import Capture");
	   	 menuItem2.setName("ImportCapture4");
		 menuItem2.addActionListener(this);
	   	 contextMenu.add(menuItem2);
	   	 menuItem3=new JMenuItem("Rename");
	   	 menuItem3.setName("Rename4");
	   	 menuItem3.addActionListener(this);
	   	 contextMenu.add(menuItem3);

	   	 listener=new ContextMenuListener(contextMenu);
	   	 fiveButton.addMouseListener(listener); 
	   	 
	   	 contextMenu=new JPopupMenu();
	   	 menuItem0=new JMenuItem("Save Capture");
	   	 menuItem0.setName("SaveCapture5");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem0=new JMenuItem("Delete Capture");
	   	 menuItem0.setName("DeleteCapture5");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem1=new JMenuItem("Export Capture");
	   	 menuItem1.setName("ExportCapture5");
		 menuItem1.addActionListener(this);
	   	 contextMenu.add(menuItem1);
	   	 menuItem2=new JMenuItem("Import Capture");
	   	 menuItem2.setName("ImportCapture5");
		 menuItem2.addActionListener(this);
	   	 contextMenu.add(menuItem2);
	   	 menuItem3=new JMenuItem("Rename");
	   	 menuItem3.setName("Rename5");
	   	 menuItem3.addActionListener(this);
	   	 contextMenu.add(menuItem3);

	   	 listener=new ContextMenuListener(contextMenu);
	   	 sixButton.addMouseListener(listener); 
	   	 
	   	 contextMenu=new JPopupMenu();
	   	 menuItem0=new JMenuItem("Save Capture");
	   	 menuItem0.setName("SaveCapture6");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem0=new JMenuItem("Delete Capture");
	   	 menuItem0.setName("DeleteCapture6");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem1=new JMenuItem("Export Capture");
	   	 menuItem1.setName("ExportCapture6");
		 menuItem1.addActionListener(this);
	   	 contextMenu.add(menuItem1);
	   	 menuItem2=new JMenuItem("Import Capture");
	   	 menuItem2.setName("ImportCapture6");
		 menuItem2.addActionListener(this);
	   	 contextMenu.add(menuItem2);
	   	 menuItem3=new JMenuItem("Rename");
	   	 menuItem3.setName("Rename6");
	   	 menuItem3.addActionListener(this);
	   	 contextMenu.add(menuItem3);

	   	 listener=new ContextMenuListener(contextMenu);
	   	 sevenButton.addMouseListener(listener); 
	   	 
	   	 contextMenu=new JPopupMenu();
	   	 menuItem0=new JMenuItem("Save Capture");
	   	 menuItem0.setName("SaveCapture7");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem0=new JMenuItem("Delete Capture");
	   	 menuItem0.setName("DeleteCapture7");
	   	 menuItem0.addActionListener(this);
	   	 contextMenu.add(menuItem0);
	   	 menuItem1=new JMenuItem("Export Capture");
	   	 menuItem1.setName("ExportCapture7");
		 menuItem1.addActionListener(this);
	   	 contextMenu.add(menuItem1);
	   	 menuItem2=new JMenuItem("Import Capture");
	   	 menuItem2.setName("ImportCapture7");
		 menuItem2.addActionListener(this);
	   	 contextMenu.add(menuItem2);
	   	 menuItem3=new JMenuItem("Rename");
	   	 menuItem3.setName("Rename7");
	   	 menuItem3.addActionListener(this);
	   	 contextMenu.add(menuItem3);

	   	 listener=new ContextMenuListener(contextMenu);
	   	 eightButton.addMouseListener(listener); 
	   	 
	   	 buttonBorder=oneButton.getBorder();
	   	 
	   	 JLabel title=new JLabel("Capture");
	   	 cons.gridx=0;cons.gridy=0;cons.anchor=GridBagConstraints.NORTH;
	   	 cons.insets=new Insets(5,0,5,0); // top,left,bottom,right
	   	 westCenterPanel.add(title,cons);
	   	 
	   	 cons.insets=new Insets(0,0,0,0); // top,left,bottom,right
	   	 Dimension buttonSize=new Dimension(42,20);
	   	 // The name is the slot index. keyPressed parses it with Integer.parseInt, the Save branch
	   	 // compares it with captureCandidateBtnIdx, and it is the key into captureIDs.
	   	 oneButton.setName("0");
	   	 oneButton.addActionListener(this);
	   	 oneButton.addKeyListener(this);
	   	 oneButton.setPreferredSize(buttonSize);
	   	 cons.gridy++;
	   	 westCenterPanel.add(oneButton,cons);
	   	 
	   	 twoButton.setName("1");
	   	 twoButton.addActionListener(this);
	   	 twoButton.addKeyListener(this);
	   	 twoButton.setPreferredSize(buttonSize);
	   	 cons.gridy++;
		 westCenterPanel.add(twoButton,cons);

		 threeButton.setName("2");
	   	 threeButton.addActionListener(this);
	   	 threeButton.addKeyListener(this);
	   	 threeButton.setPreferredSize(buttonSize);
	   	 cons.gridy++;
	   	 westCenterPanel.add(threeButton,cons);

	   	 fourButton.setName("3");
	   	 fourButton.addActionListener(this);
	   	 fourButton.addKeyListener(this);
	   	 fourButton.setPreferredSize(buttonSize);
	   	 cons.gridy++;
	   	 westCenterPanel.add(fourButton,cons);

	   	 fiveButton.setName("4");
	   	 fiveButton.addActionListener(this);
	   	 fiveButton.addKeyListener(this);
	   	 fiveButton.setPreferredSize(buttonSize);
	   	 cons.gridy++;
	   	 westCenterPanel.add(fiveButton,cons);

	   	 sixButton.setName("5");
	   	 sixButton.addActionListener(this);
	   	 sixButton.addKeyListener(this);
	   	 sixButton.setPreferredSize(buttonSize);
	   	 cons.gridy++;
	   	 westCenterPanel.add(sixButton,cons);

	   	 sevenButton.setName("6");
	   	 sevenButton.addActionListener(this);
	   	 sevenButton.addKeyListener(this);
	   	 sevenButton.setPreferredSize(buttonSize);
	   	 cons.gridy++;
	   	 westCenterPanel.add(sevenButton,cons);

	   	 eightButton.setName("7");
	   	 eightButton.addActionListener(this);
	   	 eightButton.addKeyListener(this);
	   	 eightButton.setPreferredSize(buttonSize);
	   	 cons.gridy++;
	   	 westCenterPanel.add(eightButton,cons);
	   	 
	   	// Save Capture Button Begin
	   	 cons.gridy++;
	   	 // The extra top inset sets Save apart from the slot buttons. The inset is reset to zero
	   	 // before the Esc row.
	   	 cons.insets=new Insets(2,0,0,0); // top,left,bottom,right
	   	 saveButton.setName("Save");
	   	 saveButton.setToolTipText("Save");
	   	 saveButton.addActionListener(this);
	   	 saveButton.setPreferredSize(buttonSize);
	   	 westCenterPanel.add(saveButton,cons);
	   	// Save Capture Button End
	   	 
	   	 cons.insets=new Insets(0,0,0,0); // top,left,bottom,right
	   	 
	   	// Esc Button Begin
	   	 cons.gridy++;
	   	 escButton.setName("ESC");
	   	 escButton.addActionListener(this);
	   	 escButton.setPreferredSize(buttonSize);
	   	 westCenterPanel.add(escButton,cons);
	   	// Esc Button End
	   	 
	   	// Use Capture Button Begin
	   	 cons.gridy++;
	   	 // Named "Use". The Use branch of actionPerformed replaces the whole design with the
	   	 // current capture's content.
	   	 JButton importButton=new JButton("Use");
	   	 importButton.setToolTipText("Use selected capture");
	   	 importButton.setName("Use");
	   	 importButton.addActionListener(this);
	   	 importButton.setPreferredSize(buttonSize);
	   	 westCenterPanel.add(importButton,cons);
	   	// Use Capture Button End
		
	   	// Grid Size Spinner Begin
	   	 cons.gridy++;
	   	 cons.insets=new Insets(5,0,0,0); // top,left,bottom,right
	   	 JLabel label=new JLabel("Grid");
	   	 westCenterPanel.add(label,cons);
	   	 
	   	 cons.gridy++;
	   	 cons.insets=new Insets(0,0,0,0); // top,left,bottom,right
	   	 // Changes in the spinner value go to stateChanged, matched by the name "GridSize".
	   	 gridSize.setName("GridSize");
	   	 gridSize.setPreferredSize(buttonSize);
	   	 gridSize.addChangeListener(this);
		 // GridSizeEditor's constructor reads gridSize.getValue(), so the spinner must already
		 // exist, which the field initializer ensures. The key listener lets Ctrl in the editor
		 // change the spinner minimum.
		 gridSize.setEditor(new GridSizeEditor());
		 ((GridSizeEditor)gridSize.getEditor()).addKeyListener(this);
	   	 westCenterPanel.add(gridSize,cons);
	   	// Grid Size Spinner End
	   	 
	   	// Hi Res Check Box Begin
	   	 cons.gridy++;
	   	 cons.insets=new Insets(5,0,0,0); // top,left,bottom,right
	   	 label=new JLabel("Hi Res");
	   	 westCenterPanel.add(label,cons);
	   	 
	   	 cons.gridy++;
	   	 cons.insets=new Insets(1,0,0,0); // top,left,bottom,right
	   	 hiRes.setOpaque(false);
	   	 hiRes.setPreferredSize(new Dimension(22,18));
	   	 // Starts from the simulation's current setting rather than from the checkbox's own
	   	 // default.
	   	 hiRes.setSelected(SimulationSPLUtil.hiRes);
	   	 hiRes.setName("HiRes");
	   	 hiRes.addActionListener(this);
	   	 westCenterPanel.add(hiRes,cons);
	   	// Hi Res Check Box End
	   	 
	   	// Max Field Begin
	   	 label=new JLabel("Max");
	   	 cons.gridy++;
	   	 cons.insets=new Insets(3,0,0,0); // top,left,bottom,right
	   	 westCenterPanel.add(label,cons);
	   	 cons.insets=new Insets(0,0,0,0); // top,left,bottom,right
	   	 cons.gridy++;
	   	 // Shows the clamp value when one is set and stays empty otherwise. Enter reaches
	   	 // actionPerformed and leaving the field reaches focusLost, and both apply the same rule.
	   	 maxField.setHorizontalAlignment(JTextField.RIGHT);
	   	 maxField.setPreferredSize(buttonSize);
	   	 maxField.setName("ClampMaxVal");
	   	 if(isClampMaxValSet)
	   		 maxField.setText(""+clampMaxVal);
	   	 else
	   		 maxField.setText("");
	   	 // Both listeners are needed because the field can be left without pressing Enter. The
	   	 // comparison in the handler stops a value that is already applied from being toggled a
	   	 // second time.
	   	 maxField.addActionListener(this);
	   	 maxField.addFocusListener(this);
	   	 westCenterPanel.add(maxField,cons);
	   	// Max Field End
	   	 
	   	// Range Combo Box Begin
	   	 cons.gridy++;
	   	 cons.insets=new Insets(3,0,0,0); // top,left,bottom,right
	   	 label=new JLabel("Range");
	   	 westCenterPanel.add(label,cons);
	   	 cons.insets=new Insets(0,0,0,0); // top,left,bottom,right
	   	 cons.gridy++;
	   	 rangeBox.setPreferredSize(buttonSize);
	   	 rangeBox.setName("dbRange");
	   	 // Set before the item listener is added, so showing the stored range does not trigger a
	   	 // rescale.
	   	 rangeBox.setSelectedItem(dbRange);
	   	 rangeBox.addItemListener(this);
	   	 westCenterPanel.add(rangeBox,cons);
	   	// Range Combo Box End
		 
	   	// Interference Check Box Begin
	   	 
	   	 label=new JLabel("Int");
	   	 cons.insets=new Insets(5,0,0,0); // top,left,bottom,right
	   	 cons.gridy++;
	   	 westCenterPanel.add(label,cons);
	   	 cons.gridy++;
	   	 cons.insets=new Insets(1,0,0,0); // top,left,bottom,right
	   	 // Static like dbRange. importCapture and slot clicks set it from a capture, and its
	   	 // action recomputes interference.
	   	 interf.setOpaque(false);
	   	 interf.setPreferredSize(new Dimension(22,18));
	   	 interf.setToolTipText("Show Interference");
	   	 interf.setName("Interference");
	   	 interf.addActionListener(this);
	   	 westCenterPanel.add(interf,cons);
		 
	   	 // Placing the column in NORTH keeps it at its preferred height instead of stretching it
	   	 // down the scroll pane.
	   	 westPanel.add(westCenterPanel,BorderLayout.NORTH);
		 
	   	 importButton.setFont(buttonFont);
		 escButton.setFont(buttonFont);
	   	 oneButton.setFont(buttonFont);
	   	 twoButton.setFont(buttonFont);
	   	 threeButton.setFont(buttonFont);
	   	 fourButton.setFont(buttonFont);
	   	 fiveButton.setFont(buttonFont);
	   	 sixButton.setFont(buttonFont);
	   	 sevenButton.setFont(buttonFont);
	   	 eightButton.setFont(buttonFont);
	   	 	 
	   	 return westPanel;
	}
	
	/**
	 * Shows a popup menu on the platform popup trigger. isPopupTrigger is true on press on some
	 * platforms and on release on others, so both events are checked.
	 */
	class ContextMenuListener extends MouseAdapter{
		JPopupMenu cMenu;
		
		ContextMenuListener(JPopupMenu popupMenu){
			cMenu=popupMenu;
		}
	  
		public void mousePressed(MouseEvent e){
			if(e.isPopupTrigger()){
				cMenu.show(e.getComponent(),e.getX(),e.getY());
			}
		}
	  
		public void mouseReleased(MouseEvent e){
			if(e.isPopupTrigger()){
				cMenu.show(e.getComponent(),e.getX(),e.getY());
			}
		}
	}	

	/**
	 * Empties all four table models, turns the SPL toggle off through its own handler, clears the
	 * clamp and then removes every capture. Each table is skipped if it was never built.
	 */
	public void clearAllData(){
		if(cabinetTable!=null){
			CabinetTreeTableModel tableModel=(CabinetTreeTableModel)cabinetTable.getTreeTableModel();
		    tableModel.clearGroupList();
		    SwingUtilities.updateComponentTreeUI(cabinetTable);
		}
		if(floorTable!=null){
			FloorTreeTableModel tableModel=(FloorTreeTableModel)floorTable.getTreeTableModel();
		    tableModel.clearFloorList();
		    SwingUtilities.updateComponentTreeUI(floorTable);
		}
		if(objectTable!=null){
			ObjectTreeTableModel tableModel=(ObjectTreeTableModel)objectTable.getTreeTableModel();
			tableModel.clearObjList();
			SwingUtilities.updateComponentTreeUI(objectTable);
		}
		if(stageTable!=null){
			StageTreeTableModel tableModel=(StageTreeTableModel)stageTable.getTreeTableModel();
			tableModel.clearStageList();
			SwingUtilities.updateComponentTreeUI(stageTable);
		}
	    // doClick runs actionPerformed, which removes the 3D drawing and resets splIsSelected, so
	    // the panel state matches the toggle.
	    if(spl.isSelected()){
	    	spl.doClick();
	    }
	    isClampMaxValSet=false;
	    maxField.setText("");
		deleteAllCaptures();
	}

	/**
	 * Rebuilds the tables only while the design display is on the "SPL" window. Other windows keep
	 * stale rows until refresh runs.
	 */
	public void dataLoaded(){
		if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL"))
			refresh();
	}

	/**
	 * Both stripe colors are the same, so rows look uniform. The panel background is used when
	 * daylight is selected, and the table selection background otherwise.
	 */
	public void daylightOptionSelected(){
		if(MainPanelDisplay.daylightOption.isSelected()){
	    	Color color=UIManager.getColor("Panel.background");
	    	cabinetTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping(color,color)});
	    	floorTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping(color,color)});
	    	objectTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping(color,color)});
	    	stageTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping(color,color)});
		}else{
	    	Color color=UIManager.getColor("Table.selectionBackground");
	    	cabinetTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping(color,color)});
	    	floorTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping(color,color)});
	    	objectTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping(color,color)});
	    	stageTable.setHighlighters(new Highlighter[]{HighlighterFactory.createAlternateStriping(color,color)});
		}
	}

	/**
	 * Both arguments are ignored. The selection is always read again from
	 * DesignCabinetConfigPanel.getSelectedCabinet.
	 */
	public void highlight(String name,String groupName){
        if(cabinetTable!=null)
        	refreshCabinetTableSelection();
	}
	
	/**
	 * Selects and expands the row of the cabinet selected elsewhere. When no cabinet is selected,
	 * it schedules a UI refresh of the table instead. It does nothing while byPassRefreshSelection
	 * is set.
	 */
	public void refreshCabinetTableSelection(){
    	CabinetTreeTableModel cabinetTableModel=(CabinetTreeTableModel)cabinetTable.getTreeTableModel();
		TreePath path;
		if(!byPassRefreshSelection){ // ignore if byPassRefreshSelection is set to true....
	    	Cabinet selectedCabinet=DesignCabinetConfigPanel.getSelectedCabinet();
	    	if(selectedCabinet!=null){
		    	DefaultMutableTreeNode treeNode=cabinetTableModel.getTreeNode(selectedCabinet);
		    	if(treeNode!=null&&(path=new TreePath(treeNode.getPath()))!=null){
			    	cabinetTable.expandPath(path);
			    	cabinetTable.getTreeSelectionModel().setSelectionPath(path);
		    	}
	    	}else{
	    	    // Deferred with invokeLater, so the UI update runs after the current event
	    	    // finishes.
	    	    SwingUtilities.invokeLater(new Runnable(){
	    	        public void run(){
	    		        SwingUtilities.updateComponentTreeUI(cabinetTable);
	    	        }
	    	    });	    	    			
	    	}
		}
	}
	
	/**
	 * Turns a user's row choice into a MsgHandler selection change. A cabinet row sends its name
	 * and group, and a group row sends an empty cabinet name with the group name.
	 */
	class TreeSelectionHandler implements TreeSelectionListener{
		public void valueChanged(TreeSelectionEvent e){
			// Reads the selected row rather than the event's paths. A clear selection, row -1,
			// does nothing.
			int row=cabinetTable.getSelectedRow();
			if(row!=-1){
				TreePath path=cabinetTable.getPathForRow(row);
				if(path!=null){
					Object o=path.getLastPathComponent();
					if(o!=null&&o instanceof DefaultMutableTreeNode){
						DefaultMutableTreeNode node=(DefaultMutableTreeNode)o;
						Object nodeInfo=node.getUserObject();
						if(nodeInfo!=null&&nodeInfo instanceof Cabinet){
							Cabinet cabinet=(Cabinet)nodeInfo;
							Cabinet selectedCabinet=DesignCabinetConfigPanel.getSelectedCabinet();
							final String cabinetName=cabinet.getName();
							final String groupName=cabinet.getGroupName();
							// Sends the change only when the row differs from the current
							// selection by name or by group. Programmatic selection from
							// refreshCabinetTableSelection selects the same cabinet, so it does
							// not send a change back.
							if(selectedCabinet==null||(!selectedCabinet.getName().equals(cabinetName))||(!selectedCabinet.getGroupName().equals(groupName))){
								// Deferred with invokeLater, so the tree finishes its own
								// selection update first. The bypass flag is set only around the
								// call itself.
								SwingUtilities.invokeLater(new Runnable(){
				    	    	    public void run(){
				    	    	    	byPassRefreshSelection=true;
				    	    	    	MsgHandler.getHandler().changeCabinetSelection(cabinetName,groupName);
				    	    	    	byPassRefreshSelection=false;
				    	    	    }
				    	    	});
							}
						}else if(nodeInfo!=null&&nodeInfo instanceof CabinetGroup){
							// A group row always sends the change, even when that group is already
							// the current one.
							CabinetGroup group=(CabinetGroup)nodeInfo;
							final String groupName=group.getName();
							SwingUtilities.invokeLater(new Runnable(){
			    	    	    public void run(){
			    	    	    	byPassRefreshSelection=true;
			    	    	    	MsgHandler.getHandler().changeCabinetSelection("",groupName);
			    	    	    	byPassRefreshSelection=false;
			    	    	    }
							});
						}
					}
				}
			}
		}
	}  
	
	/**
	 * Syncs the solo boxes with the static flags, then clears each model and fills it again from
	 * the current static maps. It reselects the cabinet, redraws the tables and puts the spinner
	 * and Hi Res back to the simulation values.
	 */
	public void refresh(){
		cabinetSolo.setSelected(CabinetSoloMode.soloMode);
		floorSolo.setSelected(FloorSoloMode.soloMode);
		objectSolo.setSelected(ObjectSoloMode.soloMode);
		
	    CabinetTreeTableModel cabinetTableModel=(CabinetTreeTableModel)cabinetTable.getTreeTableModel();
	    cabinetTableModel.clearGroupList();
	    FloorTreeTableModel floorTableModel=(FloorTreeTableModel)floorTable.getTreeTableModel();
	    floorTableModel.clearFloorList();
	    ObjectTreeTableModel objTableModel=(ObjectTreeTableModel)objectTable.getTreeTableModel();
	    objTableModel.clearObjList();
	    StageTreeTableModel stageTableModel=(StageTreeTableModel)stageTable.getTreeTableModel();
	    stageTableModel.clearStageList();
	    
	    List<CabinetGroup> groupList=new ArrayList<CabinetGroup>();
	    Iterator it=DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
	    while(it.hasNext()){
	    	Map.Entry entry=(Map.Entry)it.next();
	    	CabinetGroup cabGroup=(CabinetGroup)entry.getValue();
	    	groupList.add(cabGroup);
	    }
	    cabinetTableModel.setGroupList(groupList);
	    
	    // Must follow setGroupList, because getTreeNode can only find the selected cabinet once
	    // the new groups are in the model.
	    refreshCabinetTableSelection();
	    
	    List<Floor> floorList=new ArrayList<Floor>();
	    it=DesignRoomFloorPanel.floorMap.entrySet().iterator();
	    while(it.hasNext()){
	    	Map.Entry entry=(Map.Entry)it.next();
	    	Floor floor=(Floor)entry.getValue();
	    	floorList.add(floor);
	    }
	    floorTableModel.setFloorList(floorList);
	    
	    List<Obj> objList=new ArrayList<Obj>();
	    it=DesignRoomObjPanel.objMap.entrySet().iterator();
	    while(it.hasNext()){
	    	Map.Entry entry=(Map.Entry)it.next();
	    	Obj obj=(Obj)entry.getValue();
	    	objList.add(obj);
	    }
	    objTableModel.setObjList(objList);
	    
	    List<Stage> stageList=new ArrayList<Stage>();
	    it=DesignRoomStagePanel.stageMap.entrySet().iterator();
	    while(it.hasNext()){
	    	Map.Entry entry=(Map.Entry)it.next();
	    	Stage stage=(Stage)entry.getValue();
	    	stageList.add(stage);
	    }
	    stageTableModel.setStageList(stageList);
	    
	    SwingUtilities.updateComponentTreeUI(cabinetTable);
	    SwingUtilities.updateComponentTreeUI(floorTable);
	    SwingUtilities.updateComponentTreeUI(objectTable);
	    SwingUtilities.updateComponentTreeUI(stageTable);
	    // Runs last, so the grid controls reflect SimulationSPLUtil after any data load.
	    updateGraphControls();
	}
	
	/**
	 * Copies the simulation's grid size and Hi Res flag into the controls. Removing the change
	 * listener around setValue stops stateChanged from recomputing a capture or the simulation for
	 * a value that is already in effect.
	 */
	public void updateGraphControls(){
		double gridSizeVal=SimulationSPLUtil.gridSize;;
		boolean hiResVal=SimulationSPLUtil.hiRes;
		try{
			// The editor text is written by hand after setValue because GridSizeEditor is a plain
			// JTextField and does not follow model changes itself.
			gridSize.removeChangeListener(this);
			gridSize.setValue(gridSizeVal);
			gridSize.addChangeListener(this);
			double dVal=Util.getOnePrecision(gridSizeVal);
			((JTextField)gridSize.getEditor()).setText(""+dVal);
			hiRes.setSelected(hiResVal);
		}catch(Exception ex){}
	}

	public void focusGained(FocusEvent e){
	     
	}
	
	/**
	 * Matches the exact class name, so only a plain JTextField named "ClampMaxVal" is handled.
	 * GridSizeEditor has a different class name and handles its own focus loss.
	 */
	public void focusLost(FocusEvent e){
	    Object obj=e.getSource();
	     
	    if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")){
	    	JTextField field=(JTextField)obj;
	    	if(field.getName().equalsIgnoreCase("ClampMaxVal")){
	    	    try{
	    	    	// Emptying the field clears a clamp that is set. Non-empty text is parsed and
	    	    	// applied when no clamp is set or it differs from clampMaxVal, so Enter followed by focus
	    	    	// loss does not apply it twice. Unparsable text, or empty text with no clamp
	    	    	// set, throws, and the field is reset to the current clamp or left empty.
	    	    	if(isClampMaxValSet&&field.getText().trim().equalsIgnoreCase("")){
	    	    		isClampMaxValSet=false;
	    	    		// Both the capture side and the live simulation side are toggled, so the
	    	    		// shown capture and the live drawing switch the clamp together.
	    	    		CaptureUtil.toggleClampSPLMax();
	    	    		SimulationSPLUtil.toggleClampSPLMax();
	    	    		DesignSPLPanel splPanel=MsgHandler.getHandler().getSimulationPanel().splPanel;
	    	     		if(splBarGraph!=null){
	    	     			DesignSPLPanel design_splPanel=MsgHandler.getHandler().getSimulationPanel().splPanel;
	    	     		    splBarGraph.repaint();
	    	     		}
	    	    	}else{
		    	    	// The text goes through Util.replaceCommaAndColon before
		    	    	// Double.parseDouble. A NumberFormatException jumps to the catch, which
		    	    	// puts back the previous text.
		    	    	double maxVal=Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
		    	    	if(!isClampMaxValSet||maxVal!=clampMaxVal){
			    	    	isClampMaxValSet=true;
			    	    	clampMaxVal=maxVal;
			    	    	CaptureUtil.toggleClampSPLMax();
			    	    	SimulationSPLUtil.toggleClampSPLMax();
			    	    	DesignSPLPanel splPanel=MsgHandler.getHandler().getSimulationPanel().splPanel;
			    	     	if(splBarGraph!=null){
			    	     		DesignSPLPanel design_splPanel=MsgHandler.getHandler().getSimulationPanel().splPanel;
			    	     		splBarGraph.repaint();
			    	     	}
		    	    	}
	    	    	}
	    	    }catch(Exception exc){
	    	     	if(isClampMaxValSet)
	    	     		field.setText(""+clampMaxVal);
	    	     	else
	    	     		field.setText("");
	    	    }
	    	 }
	     }
	}
	
	/**
	 * Gives keyboard focus to the slot whose captureIDs value equals the current capture's ID. It
	 * does nothing when no capture is current or no slot matches.
	 */
	public void selectCurrentCapture(){
		SPLCapture capture=CaptureUtil.getCurrentSPLCapture();
		JButton selectedButton=null;
	    if(capture!=null){
	    	for(JButton btn:capButtonList){
	    		String btnName=btn.getName();
	    		String btnCaptureID=captureIDs.get(btnName);
	    		if(btnCaptureID.equals(capture.getID())){
	    			selectedButton=btn;
	    			break;
	    		}
	    	}
	    	
	    	if(selectedButton!=null)
	    		selectedButton.requestFocusInWindow();
	   	}
	}

	/**
	 * Renames slot idx without a dialog and returns true when the name was rejected as
	 * unavailable. If slot 2 holds "3" and newID is "Hall", idCaptureMap is re-keyed from "3" to
	 * "Hall", captureIDs maps "2" to "Hall" and the button text becomes "Hall".
	 */
	public boolean renameCaptureButton(int idx,String newID){
		boolean errorOccurred=false;
	    if(!captureNameAvailable(newID,""+idx)){
	    	JOptionPane.showMessageDialog(Main.frame,"The name is not available.");
	    	errorOccurred=true;
	    }
	    if(!errorOccurred){
	     	 String captureID=captureIDs.get(""+idx);
	     	 // A rename to the slot's current ID changes nothing. For an empty slot only the ID
	     	 // and label change, because there is no SPLCapture to re-key.
	     	 if(newID!=null&&!captureID.equals(newID)){
	     		 SPLCapture capture=idCaptureMap.get(captureID);
	     		 if(capture!=null){
	     			 capture.setID(newID);
		     		 idCaptureMap.remove(captureID);
		         	 idCaptureMap.put(newID,capture);
	     		 }
		         captureIDs.put(""+idx,newID);
		         JButton captureButton=capButtonList.get(idx);
		         captureButton.setText(newID);
		         if(CaptureUtil.currentSPLCaptureShown!=null&&CaptureUtil.currentSPLCaptureShown.equals(captureID))
	 				 CaptureUtil.currentSPLCaptureShown=newID;
		         // The design is marked modified only when a saved capture exists under the new
		         // ID. Renaming an empty slot's label is not treated as a design change.
		         if(CaptureUtil.splCaptureExists(newID)) // check just in case nothing had been saved yet
			         Main.designModified=true;
		         DesignPanelDisplayUtil.addCLMsg("Rename Capture");
	     	 }
	    }
	    return errorOccurred;
	}
	
	public void renameCaptureButton(int idx){
		String newID=JOptionPane.showInputDialog("Enter new name:");
		// Keeps asking until the name is available or the user cancels. Cancel returns null, and
		// the null check below then leaves everything unchanged.
		while(newID!=null&&!captureNameAvailable(newID,""+idx))
			newID=JOptionPane.showInputDialog("Name -- "+newID+" -- is not available. Enter new name:");
		String captureID=captureIDs.get(""+idx);
	 	if(newID!=null&&!captureID.equals(newID)){
	 		SPLCapture capture=idCaptureMap.get(captureID);
	 		if(capture!=null){
	 			capture.setID(newID);
		 		idCaptureMap.remove(captureID);
		     	idCaptureMap.put(newID,capture);
	 		}
		    captureIDs.put(""+idx,newID);
		    JButton captureButton=capButtonList.get(idx);
		    captureButton.setText(newID);
		    if(CaptureUtil.currentSPLCaptureShown!=null&&CaptureUtil.currentSPLCaptureShown.equals(captureID))
			    CaptureUtil.currentSPLCaptureShown=newID;
		    if(CaptureUtil.splCaptureExists(newID)) // check just in case nothing had been saved yet
			    Main.designModified=true;
		    DesignPanelDisplayUtil.addCLMsg("Rename Capture");
	 	 }
	}
	
	/**
	 * Restores saved slots from two parallel lists: entry i of buttonIdxList names the slot for
	 * entry i of captureList. Each pair fills both maps, sets the button text to the capture ID
	 * and applies the filled-slot background.
	 */
	public void loadCaptures(List<String> buttonIdxList,List<SPLCapture> captureList){
		for(int i=0;i<buttonIdxList.size();i++){
			String strButtonIdx=buttonIdxList.get(i);
			int buttonIdx=Integer.parseInt(strButtonIdx);
			JButton button=capButtonList.get(buttonIdx);
			SPLCapture capture=captureList.get(i);
			String captureID=capture.getID();
	  	    captureIDs.put(strButtonIdx,captureID);
	  	    idCaptureMap.put(captureID,capture);
	  	    button.setBackground(new Color(70,130,180));		 
	  	    button.setText(captureID);
		}
	 }

	/**
	 * Loads a capture file into slot idx. If the slot already holds a saved capture, the user must
	 * first agree to overwrite it. An import is rejected when the file names frames that did not
	 * match. A name that is already in use leads to a prompt for another. The capture's settings
	 * are then applied to the controls, and the capture is shown.
	 */
	public void importCapture(int idx){
		 boolean doProcess=true;
		 String captureID=captureIDs.get(""+idx);
		 boolean captureAlreadyThere=false;
  	     if(CaptureUtil.splCaptureExists(captureID)){
  	    	 int n=JOptionPane.showConfirmDialog(this,"A capture is already assigned there. Do you wish to continue and overwrite?","Overwrite",JOptionPane.YES_NO_OPTION);
  	    	 if(n!=JOptionPane.YES_OPTION)
  	    		 doProcess=false;
  	    	 else
  	    	     captureAlreadyThere=true;
  	     }
  	     
  	     if(doProcess){
	         JFileChooser fileChooser=new JFileChooser();
	         fileChooser.setApproveButtonText("Open");
	         fileChooser.setDialogTitle("Import Capture");
	         fileChooser.setOpaque(false);
	         if(LastDirectory.rememberLastDirWorkedOn)
	        	fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
	         fileChooser.setAccessory(new RememberLastDirAccessory());	
		     CAPFileFilter capFileFilter = new CAPFileFilter();
		     fileChooser.setFileFilter(capFileFilter);
		     int returnVal=fileChooser.showOpenDialog(Main.frame);

		     if(returnVal==JFileChooser.APPROVE_OPTION){ //now process chosen file
		    	 // Runs once the user approves a file, before the file is read, so the 3D graphs
		    	 // are cleared even if the import then fails.
		    	 SimulationUtil.clear3DGraphs();
		         try{
   		    	     // Cleared before the import, so the three lists describe only this file. The
   		    	     // two cabinet lists are read in parallel by index.
   		    	     CabinetConfigUtil.frameNotFoundList.clear();
   	   	    	     CabinetConfigUtil.frameNotFoundCabinetGroupList.clear();
   	   	    	     CabinetConfigUtil.frameNotFoundCabinetList.clear();
		    	     File file=fileChooser.getSelectedFile();
		    		 if(LastDirectory.rememberLastDirWorkedOn)
		    			 LastDirectory.lastWorkedOnDir=file.getParentFile();
		    		 else
		    			 LastDirectory.lastWorkedOnDir=null;
		    		 LastDirectory.updateLastDirectory();

   	   	        	 BufferedReader reader=new BufferedReader(new FileReader(file));
			    	 SPLCapture capture=CaptureImportUtil.importCaptureImpl(reader);
				     reader.close();
   	   	    	     boolean noMatchingFrameFound=false;
   	   	    	     // Any unmatched frame rejects the import after the message is shown. The slot
   	   	    	     // and controls stay as they were.
   	   	    	     if(CabinetConfigUtil.frameNotFoundList.size()>0){
   	   	    	    	noMatchingFrameFound=true;
   	   	    	    	String msg="No Matching Frame Found\n";
   	   	    	    	String frames="Not Matching Frames: ";
   	   	    	    	for(int i=0;i<CabinetConfigUtil.frameNotFoundList.size();i++){
   	   	    	    		String frameName=CabinetConfigUtil.frameNotFoundList.get(i);
   	   	    	    		if(i==CabinetConfigUtil.frameNotFoundList.size()-1)
   	   	    	    			frames+=frameName;
   	   	    	    		else
   	   	    	    			frames+=frameName+", ";
   	   	    	    	}
   	   	    	    	msg+=frames+"\n";
   	   	    	    	String cabinets="Cabinets: ";
   	   	    	    	for(int i=0;i<CabinetConfigUtil.frameNotFoundCabinetGroupList.size();i++){
   	   	    	    		String groupName=CabinetConfigUtil.frameNotFoundCabinetGroupList.get(i);
   	   	    	    		String cabinetName=CabinetConfigUtil.frameNotFoundCabinetList.get(i);
   	   	    	    		if(i==CabinetConfigUtil.frameNotFoundCabinetGroupList.size()-1)
   	   	    	    			cabinets+=groupName+"-"+cabinetName;
   	   	    	    		else
   	   	    	    			cabinets+=groupName+"-"+cabinetName+", ";
   	   	    	    		// Puts a line break after entries 0, 3, 6 and so on. With five
   	   	    	    		// cabinets G-A to G-E the text is "Cabinets: G-A, \nG-B, G-C, G-D,
   	   	    	    		// \nG-E".
   	   	    	    		if(i%3==0)
   	   	    	    			cabinets+="\n";
   	   	    	    	}
   	   	    	    	msg+=cabinets;
   	   	    	        JOptionPane.showMessageDialog(Main.frame,msg);
   	   	    	     }
   	   	    	     if(!noMatchingFrameFound){
					     // When the file's ID collides with another slot or a saved capture, the
					     // user is asked for a new name. If they cancel, the ID stays as it was
					     // and the check below fails, so nothing is assigned.
					     if(!captureNameAvailable(capture.getID(),""+idx)){
						     String newID=JOptionPane.showInputDialog("The saved capture name -- "+capture.getID()+" -- is not available. Enter new name:");
						     while(newID!=null&&!captureNameAvailable(newID,""+idx))
						    	 newID=JOptionPane.showInputDialog("Name -- "+newID+" -- is not available. Enter new name:");
						     if(newID!=null)
						    	 capture.setID(newID);
					     }
					     if(capture!=null&&captureNameAvailable(capture.getID(),""+idx)){
						     // The capture saved under the slot's old ID is removed only when the
						     // user agreed to overwrite at the start.
						     if(captureAlreadyThere)
				  	    		 CaptureUtil.removeSPLCapture(captureID);
							 captureIDs.put(""+idx,capture.getID());
							 // Listeners are removed around these programmatic sets, so loading
							 // the capture's range and grid size does not rescale or recompute
							 // anything.
							 rangeBox.removeItemListener(this);
							 rangeBox.setSelectedItem(capture.getDbRange());
						     dbRange=capture.getDbRange();
						     rangeBox.addItemListener(this);
							 double captureGridSize=capture.getGridSize();
						     gridSize.removeChangeListener(this);
						     gridSize.setValue(captureGridSize);
						     gridSize.addChangeListener(this);
							 double dVal=Util.getOnePrecision(captureGridSize);
							 ((JTextField)gridSize.getEditor()).setText(""+dVal);
							 SimulationSPLUtil.updateGridSize(captureGridSize);
							 boolean hiResVal=capture.isHiRes();
						     hiRes.setSelected(hiResVal);
						     SimulationSPLUtil.updateHiRes(hiResVal);
						     if(isClampMaxValSet)
						    	 maxField.setText(""+clampMaxVal);
						     else
						    	 maxField.setText("");
							 String strFreq1=capture.getStrFreq1();
							 String weighting=capture.getWeighting();
							 // freq2 is cleared before freq1 and weighting are set from the
							 // capture, so the main display matches the single frequency the
							 // capture stored.
							 MainPanelDisplay.freq2ComboBox.setSelectedItem("");
							 MainPanelDisplay.freq1ComboBox.setSelectedItem(strFreq1);
							 MainPanelDisplay.weightingComboBox.setSelectedItem(weighting);
							 boolean showInterf=capture.isShowInterf();
							 interf.setSelected(showInterf);
							 CaptureUtil.showSPLCapture(capture);
						     if(splBarGraph!=null)
				     		    splBarGraph.repaint();
						     // The import fills the slot, so the pending Save target is dropped.
						     // The slot gets the filled colors with the orange text that marks the
						     // shown capture.
						     captureCandidateBtnIdx=null;
						     JButton btn=capButtonList.get(idx);
						     btn.setText(capture.getID());		
							 btn.setForeground(Color.ORANGE);
					  	     btn.setBackground(new Color(70,130,180));		 
						     selectCurrentCapture();
						     Main.designModified=true;
						     DesignPanelDisplayUtil.addCLMsg("Import Capture");
					     }
   	   	    	     }
		         }catch(Exception ex){
   	   	    	    // On an exception, the unmatched frames recorded so far are reported. Other
   	   	    	    // failures end the import without a message.
   	   	    	    if(CabinetConfigUtil.frameNotFoundList.size()>0){
   	   	    		   String msg="No Matching Frame Found\n";
   	   	    	       String frames="Not Matching Frames: ";
   	   	    	       for(int i=0;i<CabinetConfigUtil.frameNotFoundList.size();i++){
   	   	    	    	   String frameName=CabinetConfigUtil.frameNotFoundList.get(i);
   	   	    	    	   if(i==CabinetConfigUtil.frameNotFoundList.size()-1)
   	   	    	    		   frames+=frameName;
   	   	    	    	   else
   	   	    	    		   frames+=frameName+", ";
   	   	    	       }
   	   	    	       msg+=frames;
   	   	    	       JOptionPane.showMessageDialog(Main.frame,msg);
   	   	    	    }
		         }
		     }
	     }
	}
	
	/**
	 * A name is unavailable if a saved capture already has it, or if any other slot's ID equals
	 * it. The slot's own current ID does not count. With captureIDs still at the defaults, the
	 * name "2" for slot "0" is unavailable because slot "1" holds "2".
	 */
	public boolean captureNameAvailable(String captureName,String currBoxID){
		boolean available=true;
		if(CaptureUtil.splCaptureExists(captureName))
			available=false;
		String currBoxCaptureName=captureIDs.get(currBoxID);
		// When captureIDs has no entry for currBoxID, currBoxCaptureName is null and this throws
		// NullPointerException whenever the name is in use.
		if(captureIDs.containsValue(captureName)&&(!currBoxCaptureName.equals(captureName)))
			available=false;
		return available;
	}
	
	public void  deleteAllCaptures(){
		for(int i=0;i<capButtonList.size();i++){
		    int captureIdx=i;
		    String captureID=captureIDs.get(""+captureIdx);
		    JButton captureButton=capButtonList.get(i);
 		    if(captureID!=null&&captureID.length()>0&&CaptureUtil.splCaptureExists(captureID))
 		    	CaptureUtil.removeSPLCapture(captureID);
 		    // Each slot goes back to the plain colors and its one-based number, matching the
 		    // default IDs set after the loop.
 		    captureButton.setBackground(originalBackground);
		    captureButton.setForeground(originalForeground);
		    captureButton.setText(""+(i+1));
		    SwingUtilities.updateComponentTreeUI(captureButton);
		 }
		 // The capture drawing on the design canvas is removed once, after all slots are cleared.
		 MsgHandler.getHandler().getDesignCanvas().removeCapture();
		 captureIDs.put("0","1");
	   	 captureIDs.put("1","2");
	   	 captureIDs.put("2","3");
	   	 captureIDs.put("3","4");
	   	 captureIDs.put("4","5");
	   	 captureIDs.put("5","6");
	   	 captureIDs.put("6","7");
	   	 captureIDs.put("7","8");
	   	 idCaptureMap.clear();
	}
	
	/**
	 * Removes the saved capture for slot idx and restores the button's plain colors. The slot
	 * keeps its ID and text. If another capture is still current, it is drawn again. A slot with
	 * no saved capture is left alone.
	 */
	public void deleteCapture(int idx){
		String selectedCaptureName=captureIDs.get(""+idx);
		JButton selectedButton=capButtonList.get(idx);
		if(selectedCaptureName!=null&&selectedCaptureName.length()>0&&CaptureUtil.splCaptureExists(selectedCaptureName)){
			CaptureUtil.removeSPLCapture(selectedCaptureName);
			selectedButton.setBackground(originalBackground);
			selectedButton.setForeground(originalForeground);
			SwingUtilities.updateComponentTreeUI(selectedButton);
			MsgHandler.getHandler().getDesignCanvas().removeCapture();
			SPLCapture capture=CaptureUtil.getCurrentSPLCapture();
			if(capture!=null)
				CaptureUtil.showSPLCapture(capture);
			Main.designModified=true;
			DesignPanelDisplayUtil.addCLMsg("Delete Capture");
		}
	}
	
	/**
	 * Saves the current drawing into slot idx when a drawing exists and idCaptureMap has no
	 * capture under the slot's ID. Space on a slot button and the Save Capture menu item both use
	 * it.
	 */
	public void saveCapture(int idx){
		if(SimulationSPLUtil.splIsDrawn()){
			JButton selectedButton=capButtonList.get(idx);
		    String captureID=captureIDs.get(""+idx);
		    SPLCapture capture=idCaptureMap.get(captureID);
		    if(capture==null){
		        CaptureUtil.saveSPLCapture(captureID);
		        selectedButton.setBackground(new Color(70,130,180));
		        selectedButton.setForeground(Color.ORANGE);
		        selectedButton.requestFocusInWindow();
		    }
		}	
	}

	/**
	 * Writes slot idx's saved capture to a file. With the *.cap filter active, ".cap" is added
	 * unless the name ends in ".cap" or ".CAP", so "hall" becomes "hall.cap" and "hall.Cap"
	 * becomes "hall.Cap.cap".
	 */
	public void exportCapture(int idx){
		String captureID=captureIDs.get(""+idx);
		if(CaptureUtil.splCaptureExists(captureID)){
			SPLCapture capture=idCaptureMap.get(captureID);
			JFileChooser capFileChooser=new JFileChooser();
			capFileChooser.setApproveButtonText("Save");
			capFileChooser.setDialogTitle("Export Capture");
			capFileChooser.setOpaque(false);
			capFileChooser.setFileFilter(new CAPFileFilter());
			if(LastDirectory.rememberLastDirWorkedOn)
				capFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
			capFileChooser.setAccessory(new RememberLastDirAccessory());
			int returnVal=capFileChooser.showOpenDialog(Main.frame);
			if(returnVal==JFileChooser.APPROVE_OPTION){ // Now process chosen file
				File file=null;
				String chosenFileName=capFileChooser.getSelectedFile().getAbsolutePath();
				String filterDesc=capFileChooser.getFileFilter().getDescription();	
				if(filterDesc.equalsIgnoreCase("*.cap")){
					if((!chosenFileName.endsWith(".cap"))&&(!chosenFileName.endsWith(".CAP"))){
					    chosenFileName+=".cap";
					    file=new File(chosenFileName);
					}else{
						file=new File(chosenFileName);
					}
				}else{
					file=new File(chosenFileName);
				}			
				boolean doProcess=true;
				// Asking before overwriting an existing file is the only check. A "No" answer
				// drops the export and leaves the last-directory setting unchanged.
				if(file.exists()){
					int n=JOptionPane.showConfirmDialog(this,"A file with the same name exists. Do you wish to continue and overwrite?","Overwrite",JOptionPane.YES_NO_OPTION);
					if(n!=JOptionPane.YES_OPTION)
						doProcess=false;			
				}
				if(doProcess){
					if(LastDirectory.rememberLastDirWorkedOn)
						LastDirectory.lastWorkedOnDir=file.getParentFile();
					else
						LastDirectory.lastWorkedOnDir=null;
					LastDirectory.updateLastDirectory();
					// Write failures show a message, and the log message is added only when the
					// export completes.
					try{
						FileWriter fileWriter=new FileWriter(file);
						PrintWriter printWriter=new PrintWriter(fileWriter);
			  		    CaptureExportUtil.exportCaptureImpl(printWriter,capture,"");
			  		    printWriter.close();
			  		    // PrintWriter does not throw on write failures, so checkError after close
			  		    // turns a failed write into an IOException for the catch.
			  		    if(printWriter.checkError())
			  		    	throw new java.io.IOException("write error");
			 		    DesignPanelDisplayUtil.addCLMsg("Export Capture");
					}catch(Exception ex){
						JOptionPane.showMessageDialog(this,"Could not export the capture: "+ex.getMessage(),"Export Capture",JOptionPane.ERROR_MESSAGE);
					}
				}
			}
	    }else{
		    JOptionPane.showMessageDialog(Main.frame,"Capture Not Assigned Yet");
	    }
	}

	/**
	 * Sets the spinner from outside without firing stateChanged, so no capture or simulation
	 * recompute follows. The editor text is then written from Util.getOnePrecision.
	 */
	public void refreshGridSize(double val){
		gridSize.removeChangeListener(this);
		gridSize.setValue(val);
	    gridSize.addChangeListener(this);
	    double dVal=Util.getOnePrecision(val);
		((JTextField)gridSize.getEditor()).setText(""+dVal); 
	}
	
	/**
	 * Closes the graph dialog, asks for a JPG file and writes the bar-graph panel image to it.
	 * With the *.jpg filter, ".jpg" is added unless the name ends in .jpg, .JPG, .jpeg or .JPEG.
	 * Any exception is shown as an error dialog.
	 */
	public void exportToJPG(){
		SwingUtilities.invokeLater(new Runnable(){
   	    	public void run(){
   	    		DesignPanelDisplay.closeGraphDialog(true);
   	    	}
   	    });
		JFileChooser fileChooser=new JFileChooser();
		fileChooser.setDialogTitle("Export To JPG File");
		fileChooser.setOpaque(false);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		fileChooser.setApproveButtonText("Save"); 
		if(LastDirectory.rememberLastDirWorkedOn)
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		JPGFileFilter jpgFileFilter=new JPGFileFilter();
		fileChooser.setFileFilter(jpgFileFilter);
		int returnVal=fileChooser.showOpenDialog(Main.frame);
		if(returnVal==JFileChooser.APPROVE_OPTION){
	   	 	try{
	   	 		String chosenFileName=fileChooser.getSelectedFile().getAbsolutePath();
			    String filterDesc=fileChooser.getFileFilter().getDescription();	
				File file=null;
				if(filterDesc.equalsIgnoreCase("*.jpg")){
					if((!chosenFileName.endsWith(".jpg"))&&(!chosenFileName.endsWith(".JPG"))&&
					    (!chosenFileName.endsWith(".jpeg"))&&(!chosenFileName.endsWith(".JPEG"))){
					    chosenFileName+=".jpg";
					    file=new File(chosenFileName);
					}else{
						file=new File(chosenFileName);
					}
				}else{
					file=new File(chosenFileName);
				}
				if(LastDirectory.rememberLastDirWorkedOn)
					LastDirectory.lastWorkedOnDir=file.getParentFile();
				else
					LastDirectory.lastWorkedOnDir=null;
				LastDirectory.updateLastDirectory();	
				boolean doProcess=true;
			    // The last directory has already been stored at this point, so it changes even if
			    // the user declines the overwrite.
			    if(file.exists()){
			    	int n=JOptionPane.showConfirmDialog(this,"A file with the same name exists. Do you wish to continue and overwrite?","Overwrite",JOptionPane.YES_NO_OPTION);
			    	if(n!=JOptionPane.YES_OPTION)
			    		doProcess=false;		
			    }
			    if(doProcess){
			    	exportToJPGImpl(file);
			    }
	   	 	}catch (Exception ex){
	   	 		JOptionPane.showMessageDialog(this,"Could not export the image: "+ex.getMessage(),"Export To JPG File",JOptionPane.ERROR_MESSAGE);
	   	 	}		 
	    }	 
	}

	/**
	 * Paints splBarGraphPanel into an offscreen image of its current size and encodes it as JPG.
	 * Component.createImage returns null when this panel is not displayable, and the
	 * NullPointerException that follows reaches the caller's error dialog.
	 */
	public void exportToJPGImpl(File file) throws Exception{
	  	Container contentPane=splBarGraphPanel;
	    BufferedImage image=(BufferedImage)createImage(contentPane.getSize().width,contentPane.getSize().height);
	    contentPane.paint(image.getGraphics());
	    ImageIO.write(image,"JPG",file);	
	}
	
	/**
	 * Routes events by the exact class name of the source, then by component name. Menu items, the
	 * SPL toggle, checkboxes, buttons and maxField each have their own branch.
	 */
	public void actionPerformed(ActionEvent e){
	   	Object obj=e.getSource();
	   	if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")){
	   		JMenuItem item=(JMenuItem)obj;
	   		String menuName=item.getName();
	   		// The slot index is the text after the fixed prefix: "SaveCapture" is 11 characters,
	   		// "DeleteCapture", "ExportCapture" and "ImportCapture" are 13, and "Rename" is 6. So
	   		// "ImportCapture5" gives slot 5.
	   		if(menuName.startsWith("SaveCapture")){
	   			String strButtonIdx=menuName.substring(11);
      	    	int idx=Integer.parseInt(strButtonIdx);
      	    	saveCapture(idx);
	   		}else if(menuName.startsWith("DeleteCapture")){
	   			String strButtonIdx=menuName.substring(13);
      	    	int idx=Integer.parseInt(strButtonIdx);
      	    	deleteCapture(idx);
	   		}else if(menuName.startsWith("ExportCapture")){
	   			// The graph dialog is closed on a later event-queue pass, so it is gone before the
	   			// file chooser or input dialog opens.
	   			SwingUtilities.invokeLater(new Runnable(){
           	    	public void run(){
           	    		DesignPanelDisplay.closeGraphDialog(true);
           	    	}
           	     });
	   			String strButtonIdx=menuName.substring(13);
      	    	int idx=Integer.parseInt(strButtonIdx);
      	    	exportCapture(idx);
      	    }else if(menuName.startsWith("ImportCapture")){
      	    	SwingUtilities.invokeLater(new Runnable(){
           	    	public void run(){
           	    		DesignPanelDisplay.closeGraphDialog(true);
           	    	}
           	    });
      	    	String strButtonIdx=menuName.substring(13);
      	    	int idx=Integer.parseInt(strButtonIdx);
      	    	importCapture(idx);
	   		}else if(menuName.startsWith("Rename")){
	   			SwingUtilities.invokeLater(new Runnable(){
           	    	public void run(){
           	    		DesignPanelDisplay.closeGraphDialog(true);
           	    	}
           	    });
	   			String strButtonIdx=menuName.substring(6);
      	    	int idx=Integer.parseInt(strButtonIdx);
      	    	renameCaptureButton(idx);
	   		}else if(menuName.equalsIgnoreCase("ExportToJPG")){
	   			exportToJPG();
	   		}
	   	}else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")){
	     	 JToggleButton button=(JToggleButton)obj;
	         if(button.getName().equals("SPL")){
	        	if((!SimulationSPLUtil.drawing3dSPL)&&(!SimulationDIRUtil.drawingDIR)&&(!SimulationTimeUtil.drawingTime)&&(!SimulationDeltaTimeUtil.drawingDeltaTime)){
	        		button.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	         
	        		// Starts a drawing only on the change from off to on. It first turns off the
	        		// directivity and time graphs through their own handlers, hides the shown
	        		// capture and puts the stored range back into the box.
	        		if(button.isSelected()&&!splIsSelected){
						splIsSelected=true;
						if(DesignDIRPanel.directivity.isSelected())
							DesignDIRPanel.directivity.doClick();
						if(DesignTimePanel.timeGraph.isSelected())
							DesignTimePanel.timeGraph.doClick();
						CaptureUtil.hideSPLCapture(CaptureUtil.getCurrentSPLCapture());
						rangeBox.removeItemListener(this);
						rangeBox.setSelectedItem(dbRange);
						rangeBox.addItemListener(this);
						refreshBarGraphTitle();
						MsgHandler.getHandler().draw3DSPL();
	        		}else if(!button.isSelected()){
	        			MsgHandler.getHandler().remove3DSPL();
	        			splIsSelected=false;
					}
	        		button.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        		SwingUtilities.updateComponentTreeUI(westPanel);
	        	}else{
	        		if(splIsSelected)
	        			button.setSelected(true);
	        		else
	        			button.setSelected(false);
	        	}
	         }
	     }else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")){
	    	 JCheckBox box=(JCheckBox)obj;
	    	 // Interference changes recompute both the live simulation and the current capture. Hi
	    	 // Res updates the capture first and then the simulation.
	    	 if(box.getName().equalsIgnoreCase("Interference")){
 			     SimulationSPLUtil.updateInterference();
				 CaptureUtil.recomputeSPLCapture();
	    	 }else if(box.getName().equalsIgnoreCase("HiRes")){
	    		 box.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		 SPLCapture capture=CaptureUtil.getCurrentSPLCapture();
	    		 if(capture!=null){
	    			 capture.setHiRes(box.isSelected());
					 CaptureUtil.redrawSPLCapture(capture);
	    		 }
	    		 SimulationSPLUtil.updateHiRes(box.isSelected());
	    		 box.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	 }
	     }else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")){
	         JButton button=(JButton)obj;
	         String buttonName=button.getName();

	         // The pin button closes the graph dialog later and asks MsgHandler for a pin graph.
	         if(buttonName.equalsIgnoreCase("PinBox")){
		      	SwingUtilities.invokeLater(new Runnable(){
	           	    public void run(){
	           	    	DesignPanelDisplay.closeGraphDialog(true);
	           	    }
	           	});
	         	 MsgHandler.getHandler().createPinGraph();
	         }else if(buttonName.equalsIgnoreCase("CancelClear")){
		    	 // If cancel3DSPL returns true, the toggle is cleared directly without its
		    	 // handler. Otherwise, a finished drawing with the toggle still on is removed
		    	 // through doClick. In both cases Esc runs last.
		    	 if(SimulationSPLUtil.cancel3DSPL()){
		    		 spl.setSelected(false);
		    		 splIsSelected=false;
		    	 }
		    	 if(!SimulationSPLUtil.drawing3dSPL&&spl.isSelected())
		    		 spl.doClick();
		    	 escButton.doClick();
	         }else if(buttonName.equalsIgnoreCase("Use")){
				 SPLCapture capture=CaptureUtil.getCurrentSPLCapture();
				 // Use needs a current capture. Without one the user is asked to select one.
				 if(capture==null){
				   	SwingUtilities.invokeLater(new Runnable(){
			           	public void run(){
			           	   	DesignPanelDisplay.closeGraphDialog(true);
			           	}
				   	});	 
				    JOptionPane.showMessageDialog(Main.frame,"Select a capture.");
				 }else{
					 // Esc drops the shown capture first. After the optional save, clearAllData
					 // empties the design, and it is rebuilt from the capture's reference axes,
					 // stages, floors, cabinet groups and cabinets in that order.
					 escButton.doClick();
					 SwingUtilities.invokeLater(new Runnable(){
			           	public void run(){
			           	   	DesignPanelDisplay.closeGraphDialog(true);
			           	}
				     });	 
				     int n=JOptionPane.showConfirmDialog(Main.frame,"Do you want to save current design before using the capture?","Save",JOptionPane.YES_NO_OPTION);
				    
				     if(n==JOptionPane.YES_OPTION)
				    	 doSaveAs();
				     MsgHandler.getHandler().clearAllData();
					 List<RefAxis> refAxes=capture.getRefAxes();
					 for(RefAxis refAxis:refAxes)
						 MsgHandler.getHandler().addRefAxis(refAxis,false,false);
					 List<Stage> stageList=capture.getStages();
					 for(Stage stage:stageList)
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.addStageAndMirrors(stage);
					 List<Floor> floorList=capture.getFloors();
					 for(Floor floor:floorList){
						// Surfaces are loaded before the floor itself for each floor.
						MsgHandler.getHandler().loadSurfaces(floor);
						MsgHandler.getHandler().loadFloor(floor,"");
					 }
					 List<CabinetGroup> list=capture.getCabinetGroups();
					 for(CabinetGroup group:list){
						MsgHandler.getHandler().addCabinetGroup(group);
						List<Cabinet> cabinetList=group.getCabinetList();
						for(int i=0;i<cabinetList.size();i++){
						    Cabinet cabinet=cabinetList.get(i);
						    MsgHandler.getHandler().drawCabinet(cabinet);
						}
					 }
					 // Selects the first group entry before refresh, so the cabinet selection that
					 // refresh reads points at rebuilt data.
					 DesignCabinetConfigPanel.groupNameCombo.setSelectedIndex(0);
					 refresh();
					 Main.designModified=true;
					 DesignPanelDisplayUtil.addCLMsg("Use Selected Capture");
				 }
	         }else if(buttonName.equalsIgnoreCase("Save")){
	        	 // Save needs a drawing and a pending empty slot. The button whose name equals
	        	 // captureCandidateBtnIdx receives the capture, but only when its ID has no
	        	 // capture in idCaptureMap.
	        	 if(SimulationSPLUtil.splIsDrawn()&&captureCandidateBtnIdx!=null&&captureCandidateBtnIdx.length()>0){
	        		 JButton selectedButton=null;
	        		    	for(JButton btn:capButtonList){
	        		    		String btnName=btn.getName();
	        		    		if(btnName.equals(captureCandidateBtnIdx)){
	        		    			selectedButton=btn;
	        		    			break;
	        		    		}
	        		    	}
	        		    	
	        		    	if(selectedButton!=null){
	        		    	   String captureID=captureIDs.get(captureCandidateBtnIdx);
	        		    	   SPLCapture capture=idCaptureMap.get(captureID);
	        		    	   if(capture==null){
	        		    	      CaptureUtil.saveSPLCapture(captureID);
	        		    	      selectedButton.setBackground(new  Color(70,130,180));
	        		    	      selectedButton.setForeground(Color.ORANGE);	         		    	      
	        		    	      selectedButton.requestFocusInWindow();
	        		    	   }
	        		        }
	        	 }else{
	        		 return;
	        	 }
	         }else if(buttonName.equalsIgnoreCase("ESC")){
	        	 // Esc acts only while the SPL toggle is off. It hides any shown capture and
	        	 // clears the orange marks on all slots.
	        	 if(!spl.isSelected()){
					SPLCapture capture = CaptureUtil.getCurrentSPLCapture();
					if(capture!=null)
						CaptureUtil.showSPLCapture(null);
					for(JButton btn:capButtonList)
						btn.setForeground(originalForeground);
	        	 }
	         }else{
	        	button.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 	 
				String captureID=button.getText();
				SPLCapture capture=idCaptureMap.get(captureID);
		    	if(splBarGraph!=null)
		   		    splBarGraph.repaint();
		    	// A filled slot loads its range, grid size, Hi Res, frequency, weighting and
		    	// interference into the controls with their listeners removed, and clears the
		    	// pending Save slot. An empty slot becomes the pending Save slot instead.
		    	if(capture!=null){
					rangeBox.removeItemListener(this);
	 				dbRange=capture.getDbRange();
	    			rangeBox.setSelectedItem(dbRange);
	 				rangeBox.addItemListener(this);
					double captureGridSize=capture.getGridSize();
					gridSize.removeChangeListener(this);
					gridSize.setValue(captureGridSize);
					gridSize.addChangeListener(this);
					SimulationSPLUtil.updateGridSize(captureGridSize);
					double dVal=Util.getOnePrecision(captureGridSize);
				    ((JTextField)gridSize.getEditor()).setText(""+dVal);	
					boolean hiResVal=capture.isHiRes();
					hiRes.setSelected(hiResVal);
					SimulationSPLUtil.updateHiRes(hiResVal);
					if(isClampMaxValSet)
						maxField.setText(""+clampMaxVal);
					else
						maxField.setText("");
					String strFreq1=capture.getStrFreq1();
					String weighting=capture.getWeighting();
					MainPanelDisplay.freq2ComboBox.setSelectedItem("");
					MainPanelDisplay.freq1ComboBox.setSelectedItem(strFreq1);
					MainPanelDisplay.weightingComboBox.setSelectedItem(weighting);
					boolean showInterf=capture.isShowInterf();
					interf.setSelected(showInterf);
		    		captureCandidateBtnIdx=null;
				}else{
		    		captureCandidateBtnIdx=buttonName;
				}		    	
		    	// Also called when capture is null, which hides any shown capture. Then only the
		    	// slot whose text equals the capture's ID is drawn in orange.
		    	CaptureUtil.showSPLCapture(capture);
				for(JButton btn:capButtonList){
		    		String btnCaptureID=btn.getText();
					if(capture!=null&&capture.getID().equals(btnCaptureID)){
		    			btn.setForeground(Color.ORANGE);
		    		}else{
		    			btn.setForeground(originalForeground);
		    		}
		    	}
		    	selectCurrentCapture();
		    	button.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        }
	     }else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")){
	    	 JTextField field=(JTextField)obj;
	    	 if(field.getName().equalsIgnoreCase("ClampMaxVal")){
	    		 try{
	    	    	if(isClampMaxValSet&&field.getText().trim().equalsIgnoreCase("")){
	    	    		isClampMaxValSet=false;
	    	    		CaptureUtil.toggleClampSPLMax();
	    	    		SimulationSPLUtil.toggleClampSPLMax();
	    	    		DesignSPLPanel splPanel=MsgHandler.getHandler().getSimulationPanel().splPanel;
	    	     		if(splBarGraph!=null){
	    	     		    DesignSPLPanel design_splPanel=MsgHandler.getHandler().getSimulationPanel().splPanel;
	    	     		    splBarGraph.repaint();
	    	     		}
	    	    	}else{
		    	    	double maxVal=Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
		    	    	if(!isClampMaxValSet||maxVal!=clampMaxVal){
			    	    	isClampMaxValSet=true;
			    	    	clampMaxVal=maxVal;
			    	    	CaptureUtil.toggleClampSPLMax();
			    	    	SimulationSPLUtil.toggleClampSPLMax();
		    	     		DesignSPLPanel splPanel=MsgHandler.getHandler().getSimulationPanel().splPanel;
			    	     	if(splBarGraph!=null){
			    	     	    DesignSPLPanel design_splPanel=MsgHandler.getHandler().getSimulationPanel().splPanel;
			    	     	    splBarGraph.repaint();
			    	     	}
		    	    	}
	    	    	}
	    	    }catch(Exception exc){
	    	     	if(isClampMaxValSet)
	    	     		field.setText(""+clampMaxVal);
	    	     	else
	    	     		field.setText("");
	    	    }
	    	 }
	     }
	}
	 
	/**
	 * Asks for a design file and writes the design through Util.saveData. With the *.bpt filter,
	 * ".bpt" is added unless the name ends in ".bpt" or ".BPT", so "show" becomes "show.bpt".
	 */
	public void doSaveAs(){
		JFileChooser fileChooser=new JFileChooser();
		fileChooser.setApproveButtonText("Save");
		fileChooser.setDialogTitle("Save Design As");
		fileChooser.setOpaque(false);
		if(LastDirectory.rememberLastDirWorkedOn)
			fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
		fileChooser.setAccessory(new RememberLastDirAccessory());
		BPTFileFilter bptFileFilter=new BPTFileFilter();
		fileChooser.setFileFilter(bptFileFilter);
		int returnVal=fileChooser.showOpenDialog(Main.frame);
		
		if(returnVal==JFileChooser.APPROVE_OPTION){ // Now process chosen file
			File file=null;
			String chosenFileName=fileChooser.getSelectedFile().getAbsolutePath();
			String filterDesc=fileChooser.getFileFilter().getDescription();	
			if(filterDesc.equalsIgnoreCase("*.bpt")){
				if((!chosenFileName.endsWith(".bpt"))&&(!chosenFileName.endsWith(".BPT"))){
				    chosenFileName+=".bpt";
				    file=new File(chosenFileName);
				}else{
					file=new File(chosenFileName);
				}			
			}else{
				file=new File(chosenFileName);
			}
			
			boolean doProcess=true;
			if(file.exists()){
				int n=JOptionPane.showConfirmDialog(this,"A file with the same name exists. Do you wish to continue and overwrite?","Overwrite",JOptionPane.YES_NO_OPTION);
				if(n!=JOptionPane.YES_OPTION)
					doProcess=false;			
			}
			if(doProcess){
				if(LastDirectory.rememberLastDirWorkedOn)
					LastDirectory.lastWorkedOnDir=file.getParentFile();
				else
					LastDirectory.lastWorkedOnDir=null;
				LastDirectory.updateLastDirectory();
				// Write failures are reported to the user, and the log message is added only when Util.saveData
				// completes.
				try{
					FileWriter fileWriter=new FileWriter(file);
					PrintWriter printWriter=new PrintWriter(fileWriter);
					Util.saveData(printWriter);
						printWriter.close();
						DesignPanelDisplayUtil.addCLMsg("File Save: "+file.getName());
				}catch(Exception ex){
					JOptionPane.showMessageDialog(Main.frame,"The design could not be saved.");
				}
			}
		}
	}
	
	/**
	 * Slot buttons and the grid spinner's editor are registered here. On a slot, Space saves and
	 * Delete removes that slot's capture. In the editor, holding Ctrl lowers the spinner minimum
	 * to 0.09.
	 */
	public void keyPressed(KeyEvent e){
		Object srcObj=e.getSource();
		if(srcObj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")){
			JButton button=(JButton)srcObj;
	   		String buttonName=button.getName();
	   		int idx=Integer.parseInt(buttonName);
	   		if(e.getKeyCode()==KeyEvent.VK_SPACE){
	   			saveCapture(idx);
	   		}else if(e.getKeyCode()==KeyEvent.VK_DELETE){
	   			deleteCapture(idx);
	   		}
		}else if(e.getKeyCode()==KeyEvent.VK_CONTROL){
			gridModel.setMinimum(0.09);
		}
	}
	
	/**
	 * On Ctrl release, a value under 0.49 becomes the new minimum, so releasing at 0.29 keeps 0.29
	 * as the lowest step. Any exception is ignored.
	 */
	public void keyReleased(KeyEvent e){
		try{
			if(e.getKeyCode()==KeyEvent.VK_CONTROL){
			    Double gridWidth=(Double)gridModel.getNumber();
			    if(gridWidth<defaultGridWidth)
			    	gridModel.setMinimum(gridWidth);
			}
	    }catch(Exception exc){}
	}
	
	public void keyTyped(KeyEvent e){
	       
	}
	
	/**
	 * Builds the bar-graph title from the main frequency and weighting selections. Flat becomes
	 * "dB SPL" and A, B, C and Y become "dB A" and so on. Any other weighting text is used as it
	 * is.
	 */
	public void refreshBarGraphTitle(){
		String title=MainPanelDisplay.freq1ComboBox.getSelectedItem().toString().trim();
		String weighting=MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
		if(weighting.equalsIgnoreCase("Flat"))
			weighting="dB SPL";
		else if(weighting.equalsIgnoreCase("A"))
			weighting="dB A";
		else if(weighting.equalsIgnoreCase("B"))
			weighting="dB B";
		else if(weighting.equalsIgnoreCase("C"))
			weighting="dB C";
		else if(weighting.equalsIgnoreCase("Y"))
				weighting="dB Y";
		
		// "Full Range" gets only the weighting. A number gets " Hz" first, so "1000" with
		// weighting "A" gives "1000 Hz dB A".
		if(title.equalsIgnoreCase("Full Range"))
			title+=" "+weighting;
		else
			title+=" Hz"+" "+weighting;
		titleLabel.setText(title);
		SwingUtilities.updateComponentTreeUI(titleLabel);
	}
	
	/**
	 * The empty-panel check keeps repeated calls from adding a second pin button.
	 */
	public void addPinBox(){
		if(titleLeftPanel.getComponentCount()==0){
			JButton pinBox=new JButton(Icons.pinIcon);
			pinBox.setPreferredSize(new Dimension(35,18));
			pinBox.setName("PinBox");
			pinBox.addActionListener(this);
			titleLeftPanel.add(pinBox);
			SwingUtilities.updateComponentTreeUI(titleLeftPanel);
	    }
	}
	
	public void removePinBox(){
		titleLeftPanel.removeAll();
	}
	
	/**
	 * Assembles the graph area: a title row with the pin slot on the left and the title label in
	 * the center, the control column on the west, and a right-click menu for JPG export.
	 * drawSPLBarGraph later fills the center.
	 */
	public JPanel createSPLBarGraphPanel(){
		splBarGraphPanel=new JPanel(new BorderLayout());
		splBarGraphPanel.setOpaque(false);
		splBarGraphPanel.setName("BarGraphPanel");
		JPanel northPanel=new JPanel(new BorderLayout());
		northPanel.setOpaque(false);
		JPanel titlePanel=new JPanel(new BorderLayout());
		titlePanel.add(titleLeftPanel,BorderLayout.WEST);
		// Reads the main frequency and weighting combo boxes, which must already hold a selection
		// when this panel is built.
		refreshBarGraphTitle();
		JPanel titleLabelPanel=new JPanel(new FlowLayout(FlowLayout.CENTER,2,0));
		titleLabelPanel.add(titleLabel);
		titlePanel.add(titleLabelPanel,BorderLayout.CENTER);		
		northPanel.add(titlePanel,BorderLayout.NORTH);
		splBarGraphPanel.add(northPanel,BorderLayout.NORTH);
		JScrollPane sp=new JScrollPane(getWestPanel());
		sp.getViewport().setBackground(UIManager.getColor("Panel.background"));
		sp.setBorder(new LineBorder(UIManager.getColor("Panel.background"),1));
		// Zero-size scroll bars take no space, so the column keeps its full width.
		JScrollBar vertical=sp.getVerticalScrollBar();
		vertical.setPreferredSize(new Dimension(0,0));
		JScrollBar horizontal=sp.getHorizontalScrollBar();
		horizontal.setPreferredSize(new Dimension(0,0));
		splBarGraphPanel.add(sp,BorderLayout.WEST);
		splBarGraphPanel.invalidate();

	   	JMenuItem menuItem1=new JMenuItem("Export To JPG File");
	   	menuItem1.setName("ExportToJPG");
	   	menuItem1.addActionListener(this);
	   	JPopupMenu contextMenu=new JPopupMenu();
	   	contextMenu.add(menuItem1);
	   	ContextMenuListener listener=new ContextMenuListener(contextMenu);
	   	splBarGraphPanel.addMouseListener(listener); 
	   	SwingUtilities.updateComponentTreeUI(splBarGraphPanel);
	   	return splBarGraphPanel;
	}
	
	/**
	 * Replaces any earlier graph with a new one built from the current dbRange and the given
	 * maximum. splBarGraph then always points at the graph in the center.
	 */
	public void drawSPLBarGraph(double maxSPL){
		if(splBarGraph!=null)
			splBarGraphPanel.remove(splBarGraph);
		splBarGraph=new SPLBarGraph(dbRange,maxSPL);
		splBarGraphPanel.add(splBarGraph,BorderLayout.CENTER);
		SwingUtilities.updateComponentTreeUI(splBarGraphPanel);
	}
	
	/**
	 * Only the range box sends item events here. The new range is stored, and when a graph exists
	 * it is resized. The live drawing is rescaled when no capture is shown, and the shown capture
	 * otherwise.
	 */
	public void itemStateChanged(ItemEvent e){
	   	 JComboBox comboBox=(JComboBox)e.getSource();
	   	 if(comboBox.getName().equalsIgnoreCase("dbRange")){
	   		 dbRange=comboBox.getSelectedItem().toString().trim();
	   		 if(splBarGraph!=null){
	   			 splBarGraph.updateRange(dbRange);
	   			 if(CaptureUtil.currentSPLCaptureShown==null)
	   			     MsgHandler.getHandler().rescaleSPL(dbRange);
	   			 else
	   				 CaptureUtil.rescaleSPL(dbRange);
	   		 }
		 }
	}
	 
	/**
	 * A new grid size first updates and recomputes the current capture, then updates the
	 * simulation. The editor text is then rewritten and focus returned to it on a later event
	 * pass, so typing can continue.
	 */
	public void stateChanged(ChangeEvent e){
	    Object obj=e.getSource();
	    if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JSpinner")){
	       	 JSpinner spinner=(JSpinner)obj;
		     if(spinner.getName().equalsIgnoreCase("GridSize")){
		    	 spinner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    	 SpinnerNumberModel model=(SpinnerNumberModel)spinner.getModel();
		    	 Double spinnerVal=(Double)model.getNumber();
		    	 double val=spinnerVal.doubleValue();	     
			     SPLCapture capture=CaptureUtil.getCurrentSPLCapture();
			     if(capture!=null){
					 capture.setGridSize(val);
					 CaptureUtil.recomputeSPLCapture();
			     }
			     SimulationSPLUtil.updateGridSize(val); 
			     spinner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			     double dVal=Util.getOnePrecision(val);
			     ((JTextField)gridSize.getEditor()).setText(""+dVal);
			     SwingUtilities.invokeLater(new Runnable(){
			    	public void run(){
			    		((JTextField)gridSize.getEditor()).requestFocusInWindow();
			    	}
			     });
		     }
	     }
	}
	
	/**
	 * Text editor for the grid spinner. It parses text on focus loss or Enter and sets the spinner
	 * value, which runs stateChanged. A result of 0 puts back the simulation's current grid size.
	 * Parse failures leave the text and value unchanged.
	 */
	class GridSizeEditor extends JTextField implements FocusListener,ActionListener{

		/**
		 * Shows the spinner's current value when created. If the value cannot be read, the field
		 * stays empty.
		 */
		public GridSizeEditor(){
			this.setHorizontalAlignment(JTextField.RIGHT);
			try{
				Double val=(Double)gridSize.getValue();
				this.setText(""+Util.getOnePrecision(val.doubleValue())); 
			}catch(Exception ex){}
			this.addFocusListener(this);
			this.addActionListener(this);
		}
		
		public void focusGained(FocusEvent e){
			
		}
		
		public void focusLost(FocusEvent e){
			String strVal=this.getText().trim();
			try{
				// If the locale cannot be read, the flag stays false and the text is treated as
				// using a period for decimals.
				boolean isCommaDecimalSeparator=false;
				try{
				   Locale locale=getLocale();
				   DecimalFormat format=(DecimalFormat)NumberFormat.getInstance(locale);
				   char decimalSep=format.getDecimalFormatSymbols().getDecimalSeparator();
				   if(decimalSep==',') 
					   isCommaDecimalSeparator=true;
				}catch(Exception ex){}
	    		// For a comma-decimal locale, text with neither ':' nor '.' goes to Util.eval and
	    		// anything else to Util.replaceCommaAndColon. For other locales, ',' takes the
	    		// place of '.' in that test. In a period locale "0,5" takes the replace path and
	    		// "2*0.3" goes to Util.eval.
	    		if(isCommaDecimalSeparator){
	    			if((!strVal.contains(":"))&&(!strVal.contains(".")))
	    				strVal=Util.eval(strVal)+"";
		    		else
		    			strVal=Util.replaceCommaAndColon(strVal);
	    		}else{
	    			if((!strVal.contains(":"))&&(!strVal.contains(",")))
	    				strVal=Util.eval(strVal)+"";
		    		else
		    		    strVal=Util.replaceCommaAndColon(strVal);
	    		}
				double dVal=0;
				dVal=Util.getOnePrecision(Double.parseDouble(strVal));
				// A parsed 0 is rejected, and the editor shows SimulationSPLUtil.gridSize again
				// without changing the spinner.
				if(dVal==0){
					double gridSizeVal=SimulationSPLUtil.gridSize;
					dVal=Util.getOnePrecision(gridSizeVal);
					((JTextField)gridSize.getEditor()).setText(""+dVal);
				}else{
					gridSize.setValue(new Double(dVal));
				}
			}catch(Exception ex){}
		}
		
		/**
		 * Enter runs the same parsing and value rules as focusLost.
		 */
		public void actionPerformed(ActionEvent e){
			String strVal=this.getText().trim();
			try{
				boolean isCommaDecimalSeparator=false;
				try{
				   Locale locale=getLocale();
				   DecimalFormat format=(DecimalFormat)NumberFormat.getInstance(locale);
				   char decimalSep=format.getDecimalFormatSymbols().getDecimalSeparator();
				   if(decimalSep==',') 
					   isCommaDecimalSeparator=true;
				}catch(Exception ex){}
	    		if(isCommaDecimalSeparator){
	    			if((!strVal.contains(":"))&&(!strVal.contains(".")))
	    				strVal=Util.eval(strVal)+"";
		    		else
		    			strVal=Util.replaceCommaAndColon(strVal);
	    		}else{
	    			if((!strVal.contains(":"))&&(!strVal.contains(",")))
	    				strVal=Util.eval(strVal)+"";
		    		else
		    		    strVal=Util.replaceCommaAndColon(strVal);
	    		}
				double dVal=0;
				dVal=Util.getOnePrecision(Double.parseDouble(strVal));
				if(dVal==0){
					double gridSizeVal=SimulationSPLUtil.gridSize;
					dVal=Util.getOnePrecision(gridSizeVal);
					((JTextField)gridSize.getEditor()).setText(""+dVal);
				}else{
					gridSize.setValue(new Double(dVal));
				}
			}catch(Exception ex){}
		}
	}

}
