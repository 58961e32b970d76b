package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import javax.vecmath.Color3f;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import javax.swing.JOptionPane;
import shooter.model.Box;
import shooter.model.Frame;
import shooter.model.Frames;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;
import shooter.model.Point;
import java.awt.Color;
import javax.swing.border.LineBorder;
import shooter.Main;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import javax.swing.ButtonGroup;
import shooter.controller.AutoShoot;
import shooter.model.Angle;
import shooter.model.ReferenceLocation;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import javax.swing.JComponent;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.SpecAngle;
import shooter.model.BoxType;
import shooter.model.CabinetType;
import shooter.model.Preset;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import javax.swing.JFileChooser;
import shooter.LastDirectory;
import shooter.Unit;
import shooter.model.Precision;
import java.awt.event.FocusEvent;
import javax.swing.BorderFactory;
import java.awt.event.ActionEvent;
import javax.media.j3d.Appearance;
import javax.swing.JColorChooser;

public class DesignCabinetConfigPanel extends JPanel implements ChangeListener,
		ItemListener, FocusListener, ActionListener, CabinetActionListener,
		ClearAllDataListener, CabinetGroupActionListener {

	/**
	 * groupNameCombo and the maps below are static, so all instances share them. A new instance
	 * replaces groupNameCombo with its own combo.
	 */
	public static JComboBox groupNameCombo;
	
	public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String, CabinetGroup>();
	
	public DesignCabinetTablePanel tablePanel;
	
	public static Map<String, Cabinet> cabinetMap = new HashMap<String, Cabinet>();
	
	/**
	 * Keeps at most two fraction digits and drops trailing zeros: 3.14159 gives "3.14" and 2.0
	 * gives "2".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");

	String selectedFrame = "";
	
	public JComboBox editCabinetTypeCombo;

	JButton nameEdit = null;
	
	private JDialog renameCabinetDialog = null;
	JTextField renameCabinetName = null;
	Cabinet renameCabinet = null;
	private JDialog editDialog = null;
	private JTextField editCabinetName;
	private Color3f editCabinetColor;
	private JTextField editColorBox;
	private JComboBox editAvailableColors;
	JRadioButton editFlown;
	JRadioButton editStack;
	JCheckBox editActivate;
	
	public static Color3f[] colors = new Color3f[7];
	
	DesignCabinetConfigGroupButtonPanel groupButtonPanel = new DesignCabinetConfigGroupButtonPanel();
	
	private JPanel westPanel = new JPanel(new BorderLayout());
	
	JPanel cabinetListPanel = new JPanel(new GridBagLayout());
	private GridBagConstraints globalCons = new GridBagConstraints();
	Map<String,JPanel> subArrayPanelMap = new HashMap<String,JPanel>();
	Map<String,Map<String,Boolean>> groupSubArrayExpandedMap = new HashMap<String,Map<String,Boolean>>();

	public Map<String,Map<String, JToggleButton>> subArrayColumnNameMap = new HashMap<String,Map<String, JToggleButton>>();
	public Map<String,Map<String, JSpinner>> subArrayColumnDelayMap = new HashMap<String,Map<String, JSpinner>>();
	public Map<String,Map<String, JSpinner>> subArrayColumnAttMap = new HashMap<String,Map<String, JSpinner>>();
	public Map<String,Map<String, JCheckBox>> subArrayColumnPolMap = new HashMap<String,Map<String, JCheckBox>>();
	
	public Map<String,JSpinner> subArrayNColsMap = new HashMap<String,JSpinner>();
	public Map<String,JCheckBox> subArrayCenterMap = new HashMap<String,JCheckBox>();
	
	public Map<String, JComboBox> subArrayBoxTypeMap = new HashMap<String, JComboBox>();
	public Map<String, JComboBox> subArrayBoxPresetMap = new HashMap<String, JComboBox>();
	public Map<String, JTextField> subArraySpanFieldMap = new HashMap<String, JTextField>();
	public Map<String, JCheckBox> subArraySpanSetMap = new HashMap<String, JCheckBox>();
	public Map<String, JTextField> subArraySpaceFieldMap = new HashMap<String, JTextField>();
	public Map<String, JCheckBox> subArraySpaceSetMap = new HashMap<String, JCheckBox>();
	public Map<String,JTextField> subArrayXOffsetMap = new HashMap<String,JTextField>();
	public Map<String,JTextField> subArrayYOffsetMap = new HashMap<String,JTextField>();
	public Map<String,JTextField> subArrayZOffsetMap = new HashMap<String,JTextField>();
	
	public Map<String,JToggleButton> cabinetNameMap = new HashMap<String,JToggleButton>();
	private Map<String,JComboBox> cabinetTypeMap = new HashMap<String,JComboBox>();
	private Map<String,JSpinner> cabinetBoxNumMap = new HashMap<String,JSpinner>();
	private Map<String,JCheckBox> cabinetMirrorXMap = new HashMap<String,JCheckBox>();
	private Map<String,JCheckBox> cabinetMirrorYMap = new HashMap<String,JCheckBox>();
	private Map<String,JSpinner> cabinetMainDMap = new HashMap<String,JSpinner>();
	private Map<String,JSpinner> cabinetMainAttMap = new HashMap<String,JSpinner>();
	private Map<String,JCheckBox> cabinetPolarityMap = new HashMap<String,JCheckBox>();
	
	/**
	 * The undo and redo queues are static and shared across instances.
	 */
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	public static List<ActionObject> ctrlYQueue = new ArrayList<ActionObject>();
	
	JPopupMenu.Separator separator1 = new JPopupMenu.Separator();
	JMenuItem exportCabinetsMenu = new JMenuItem("Export All Cabinets");
	JMenuItem importCabinetsMenu = new JMenuItem("Import Cabinets");
	JPopupMenu.Separator separator2 = new JPopupMenu.Separator();
	JMenuItem addCabGroupMenu = new JMenuItem("Add Cabinet Group");
	JMenuItem editCabGroupMenu = new JMenuItem("Edit Cabinet Group");
	JMenuItem deleteCabGroupMenu = new JMenuItem("Delete Cabinet Group");
	JPopupMenu.Separator separator3 = new JPopupMenu.Separator();
	JMenuItem exportCabMenu = new JMenuItem("Export Cabinet");
	JMenuItem importCabMenu = new JMenuItem("Import Cabinet");
	JPopupMenu.Separator separator4 = new JPopupMenu.Separator();
	JMenuItem addCabMenu = new JMenuItem("Add Cabinet");
	JMenuItem editCabMenu = new JMenuItem("Edit Cabinet");
	JMenuItem deleteCabMenu = new JMenuItem("Delete Cabinet");
	JMenuItem activateMarkedCabsMenu = new JMenuItem("Activate Marked Cabinets");
	JMenuItem deactivateMarkedCabsMenu = new JMenuItem("Deactivate Marked Cabinets");
	JPopupMenu.Separator separator5 = new JPopupMenu.Separator();
	JMenuItem activateCabMenu = new JMenuItem("Activate Cabinet");
	JMenuItem deactivateCabMenu = new JMenuItem("Deactivate Cabinet");
	JMenuItem isolateMenu = new JMenuItem("Isolate");
	JMenuItem deIsolateMenu = new JMenuItem("De-Isolate");
	public static Map<String,Map<String,Boolean>> groupCabinetDeIsolateMap = new HashMap<String,Map<String,Boolean>>();
	JPopupMenu.Separator separator6 = new JPopupMenu.Separator();
	JMenuItem moveCabinetByMenu = new JMenuItem("Move Cabinet By");
	JMenuItem copyCabinetMenu = new JMenuItem("Copy Cabinet");
	JMenuItem rotateCabinetMenu = new JMenuItem("Rotate Cabinet");
	
	Dimension iconButtonSize = new Dimension(23,21);
	int boxHeight = 21;
	int checkBoxWidth = 22;
	int checkBoxHeight = 22;
	
	Border originalBorder = null;
	
	@Override
	public void refreshCabinetMainAtt(String cabinetName) {
		// cabinetName must be present in both maps, otherwise this throws NullPointerException.
		// The change listener is detached around setValue so that this programmatic update does
		// not re-enter stateChanged.
		JSpinner mAtt = cabinetMainAttMap.get(cabinetName);
		Cabinet cabinet = cabinetMap.get(cabinetName);
		mAtt.removeChangeListener(this);
		mAtt.setValue(cabinet.getMainGain());
		mAtt.addChangeListener(this);
		SwingUtilities.updateComponentTreeUI(this);
	}

	@Override
	public void refreshCabinetMainDelay(String cabinetName) {
		// Same pattern as refreshCabinetMainAtt: the listener is detached so that refreshing from
		// the model does not fire stateChanged.
		JSpinner mDelay = cabinetMainDMap.get(cabinetName);
		Cabinet cabinet = cabinetMap.get(cabinetName);
		mDelay.removeChangeListener(this);
		mDelay.setValue(cabinet.getMainDelay());
		mDelay.addChangeListener(this);
		SwingUtilities.updateComponentTreeUI(this);
	}

	public DesignCabinetConfigPanel() {

		setOpaque(true);
		setLayout(new BorderLayout());
		
		// A new toggle button supplies the look-and-feel default border, so a highlighted button's
		// border can be put back later.
		JToggleButton borderTemplate = new JToggleButton();
		originalBorder = borderTemplate.getBorder();
		
		// colors is static, so every construction overwrites all seven shared entries, indices 0
		// to 6.
		colors[0] = Colors.blackSpeaker;
		colors[1] = Colors.green;
		colors[2] = Colors.red;
		colors[3] = Colors.blue;
		colors[4] = Colors.yellow;
		colors[5] = Colors.cyan;
		colors[6] = Colors.magenta;

		// This builds groupNameCombo and the north controls. It must run before the MsgHandler
		// registrations below, whose callbacks use the combo.
		addCabinetListPanel();
		
		// Many components share this listener, so each is given a distinct name that identifies
		// its source.
		exportCabinetsMenu.setName("ExportAllCabinetsMenu");
		exportCabinetsMenu.addActionListener(this);
		
		// The add and edit group menu items go to groupButtonPanel rather than to this panel.
		addCabGroupMenu.setName("AddCabinetGroupMenu");
		addCabGroupMenu.addActionListener(groupButtonPanel);
		
		editCabGroupMenu.setName("EditCabinetGroupMenu");
		editCabGroupMenu.addActionListener(groupButtonPanel);
		
		importCabinetsMenu.setName("ImportCabinetsMenu");
		importCabinetsMenu.addActionListener(this);
		
		deleteCabGroupMenu.setName("DeleteCabGroupMenu");
		deleteCabGroupMenu.addActionListener(this);
		
		exportCabMenu.setName("ExportCabMenu");
		exportCabMenu.addActionListener(this);
		
		importCabMenu.setName("ImportCabMenu");
		importCabMenu.addActionListener(this);
		
		addCabMenu.setName("AddCabMenu");
		addCabMenu.addActionListener(this);
		
		editCabMenu.setName("EditCabMenu");
		editCabMenu.addActionListener(this);
		
		deleteCabMenu.setName("DeleteCabMenu");
		deleteCabMenu.addActionListener(this);
		
		activateMarkedCabsMenu.setName("ActivateMarkedCabsMenu");
		activateMarkedCabsMenu.addActionListener(this);
		
		deactivateMarkedCabsMenu.setName("DeactivateMarkedCabsMenu");
		deactivateMarkedCabsMenu.addActionListener(this);
		
		activateCabMenu.setName("ActivateCabMenu");
		activateCabMenu.addActionListener(this);
		
		deactivateCabMenu.setName("DeactivateCabMenu");
		deactivateCabMenu.addActionListener(this);
		
		isolateMenu.setName("IsolateMenu");
		isolateMenu.addActionListener(this);
		
		deIsolateMenu.setName("DeIsolateMenu");
		deIsolateMenu.addActionListener(this);

		moveCabinetByMenu.setName("MoveCabinetByMenu");
		moveCabinetByMenu.addActionListener(this);
		
		copyCabinetMenu.setName("CopyCabinetMenu");
		copyCabinetMenu.addActionListener(this);

		rotateCabinetMenu.setName("RotateCabinetMenu");
		rotateCabinetMenu.addActionListener(this);
		
		// Registered last, after all components exist, so that callbacks arriving from MsgHandler
		// never see a half-built panel.
		MsgHandler.getHandler().addCabinetGroupActionListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addCabinetActionListener(this);
	}
	
	public void addCabinetListPanel() {
		
		// globalCons starts at cell (0,0) with no insets and is reused when rows are added to
		// cabinetListPanel.
		globalCons.gridx = 0;
		globalCons.gridy = 0;
		globalCons.anchor = GridBagConstraints.CENTER;
		globalCons.insets = new Insets(0,0,0,0);
		
		westPanel.add(getNorthPanel(), BorderLayout.NORTH);
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setOpaque(false);
		
		cabinetListPanel.setOpaque(false);
		// Placing the list at NORTH keeps its rows packed at the top instead of stretched over the
		// free height.
		centerPanel.add(cabinetListPanel, BorderLayout.NORTH);
		westPanel.add(centerPanel, BorderLayout.CENTER);
		
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem("Paste Cabinet");
		menuItem1.setName("PasteCabinet");
		menuItem1.addActionListener(this);
		contextMenu.add(menuItem1);
		
		// The paste menu appears only on the empty center area, not on the north controls.
		ContextMenuListener listener = new ContextMenuListener(contextMenu);
		centerPanel.addMouseListener(listener);
		
		add(westPanel, BorderLayout.WEST);
	}
	
	public JPanel getNorthPanel(){
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,2));
		centerPanel.setOpaque(false);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		
		JLabel label = new JLabel("Cabinet Group:");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2,5,0,0);
		inputPanel.add(label,cons);
		cons.gridx = 1;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		inputPanel.add(groupButtonPanel,cons);
		
		
		JButton groupSave = new JButton(Icons.saveIcon);
		groupSave.setToolTipText("Export All Cabinets");
		groupSave.setName("CabinetGroupExport");
		groupSave.addActionListener(this);
		groupSave.setPreferredSize(iconButtonSize);

		JButton groupOpen = new JButton(Icons.openIcon);
		groupOpen.setToolTipText("Import Cabinets");
		groupOpen.setName("CabinetGroupImport");
		groupOpen.addActionListener(this);
		groupOpen.setPreferredSize(iconButtonSize);
		
		groupButtonPanel.add(groupSave);
		groupButtonPanel.add(groupOpen);
		
		cons.gridx = 0;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Group Name: ");
		inputPanel.add(label,cons);
		cons.gridx = 1;
		cons.gridy = 1;
		// The combo starts with one "" entry, which the delete logic treats as no group selected.
		String[] groups = {""};
		groupNameCombo = new JComboBox(groups);
		groupNameCombo.setName("GroupName");
		groupNameCombo.setPreferredSize(new Dimension(124, boxHeight));
		// The item listener is attached after the initial "" entry is added, so building the combo
		// fires no selection event.
		groupNameCombo.addItemListener(this);
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2,6,0,0);
		inputPanel.add(groupNameCombo,cons);
		cons.insets = new Insets(2,5,0,0);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));
		buttonPanel.setOpaque(false);
		
		JButton add = new JButton(Icons.plusIcon);
		add.setToolTipText("Add Cabinet");
		add.setName("CabinetAdd");
		add.addActionListener(this);
		add.setPreferredSize(iconButtonSize);

		JButton edit = new JButton(Icons.editIcon);
		edit.setToolTipText("Edit Cabinet");
		edit.setName("CabinetEdit");
		edit.addActionListener(this);
		edit.setPreferredSize(iconButtonSize);
		
		JButton delete = new JButton(Icons.minusIcon);
		delete.setToolTipText("Delete Cabinet");
		delete.setName("CabinetDelete");
		delete.addActionListener(this);
		delete.setPreferredSize(iconButtonSize);
		
		JButton save = new JButton(Icons.saveIcon);
		save.setToolTipText("Export Cabinet");
		save.setName("CabinetExport");
		save.addActionListener(this);
		save.setPreferredSize(iconButtonSize);

		JButton open = new JButton(Icons.openIcon);
		open.setToolTipText("Import Cabinet");
		open.setName("CabinetImport");
		open.addActionListener(this);
		open.setPreferredSize(iconButtonSize);

		buttonPanel.add(add);
		buttonPanel.add(edit);
		buttonPanel.add(delete);
		buttonPanel.add(save);
		buttonPanel.add(open);
		
		cons.gridx = 0;
		cons.gridy = 2;
		label = new JLabel("Cabinet:");
		cons.anchor = GridBagConstraints.WEST;
		inputPanel.add(label,cons);
		cons.gridx = 1;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.WEST;
		inputPanel.add(buttonPanel,cons);
		
		centerPanel.add(inputPanel);
		
		return centerPanel;
	}

	public void deleteCabinetGroupUndo(CabinetGroup deletedGroup, Map<String, Boolean> deIsolateMap) {
		// The group registered and drawn is the one returned by getCopyCabinetGroup, not
		// deletedGroup itself.
		CabinetGroup group = CabinetConfigUtil.getCopyCabinetGroup(deletedGroup);

		addCabinetGroup(group);
		List<Cabinet> cabinetList = group.getCabinetList();
		for(int i=0;i<cabinetList.size();i++){
			Cabinet cabinet = cabinetList.get(i);
			MsgHandler.getHandler().drawCabinet(cabinet);
		}	
		
		// The de-isolate state is restored only after the group is back in cabinetGroupMap.
		groupCabinetDeIsolateMap.put(group.getName(), deIsolateMap);
	}
	
	@Override
	public void addCabinetGroup(CabinetGroup group){
		// The item listener is detached while the combo is changed, so that addItem and
		// setSelectedItem do not fire itemStateChanged. displaySelectedGroup is then called
		// exactly once, after the map holds the group. A duplicate name adds a second combo entry
		// but replaces the map value.
		groupNameCombo.removeItemListener(this);
		groupNameCombo.addItem(group.getName());
		groupNameCombo.setSelectedItem(group.getName());
		groupNameCombo.addItemListener(this);

		cabinetGroupMap.put(group.getName(), group);
		displaySelectedGroup();
	}
	
	public void deleteCabinetGroup(String refAxisName){
		
		List<CabinetGroup> groupsToDelete = new ArrayList<CabinetGroup>();
		// Matching groups are collected first and removed afterwards, because removing from
		// cabinetGroupMap while this iterator is open would make the next call to next() throw
		// ConcurrentModificationException.
		for(Iterator iter = cabinetGroupMap.entrySet().iterator(); iter.hasNext(); ){
			Map.Entry entry = (Map.Entry)iter.next();
			CabinetGroup group = (CabinetGroup)entry.getValue();
			if(group.getRefAxisName().equals(refAxisName)){
				groupsToDelete.add(group);
			}
		}
		
		if(groupsToDelete.size() > 0){
			groupNameCombo.removeItemListener(this);
			for(CabinetGroup group : groupsToDelete){
				groupCabinetDeIsolateMap.remove(group.getName());
				for(Cabinet cabinet : group.getCabinetList()){
					MsgHandler.getHandler().removeCabinet(cabinet);	
				}
				cabinetGroupMap.remove(group.getName());
	
                // The index is read before removeItem, because removing an entry can shift the
                // selection. The leading "" entry counts as no selection, and then nothing is
                // reselected. For example, with ["", A, B] and B selected at index 2, removing B
                // leaves 2 items, so the index is clamped to 1 and A is selected.
                String selectedGroupName = (String)groupNameCombo.getSelectedItem();
                int idx = -1;
                if(selectedGroupName != null && selectedGroupName.length() > 0) {
                    idx = groupNameCombo.getSelectedIndex();
                }
				groupNameCombo.removeItem(group.getName());
                if(idx != -1) {
                    if(selectedGroupName.equals(group.getName())) {
                        if(idx >= groupNameCombo.getItemCount()) {
                            idx = groupNameCombo.getItemCount()-1;
                        }
                        if((idx >= 0) && (idx < groupNameCombo.getItemCount())) {
                            groupNameCombo.setSelectedIndex(idx);
                        }
                   } else {
                        groupNameCombo.setSelectedItem(selectedGroupName);
                    }
                }
			}
			groupNameCombo.addItemListener(this);
		
			// displaySelectedGroup runs once after all removals, and only when at least one group
			// matched.
			displaySelectedGroup();
		}
	}
	
	public void editCabinetGroupUndoRedo(String currentGroupName, CabinetGroup savedCabinetGroup){
		// The de-isolate state is moved to the saved group's name before the group is removed and
		// re-added, so a rename keeps it. If currentGroupName has no entry, null is stored under
		// the new name.
		Map<String,Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(currentGroupName);
		groupCabinetDeIsolateMap.remove(currentGroupName);
		groupCabinetDeIsolateMap.put(savedCabinetGroup.getName(), deIsolateMap);
		
		deleteCabinetGroupByGroupName(currentGroupName);
		addCabinetGroup(savedCabinetGroup);
		
		List<Cabinet> cabinetList = savedCabinetGroup.getCabinetList();
		for(int i=0;i<cabinetList.size();i++){
			Cabinet cabinet = cabinetList.get(i);
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
		displaySelectedGroup();
	}
	
	public void deleteCabinetGroupRedo(CabinetGroup deletedGroup){
		deleteCabinetGroupByGroupName(deletedGroup.getName());
		groupCabinetDeIsolateMap.remove(deletedGroup.getName());
	}

	public void addCabinetGroupUndo(CabinetGroup copyCabinetGroup) {
		deleteCabinetGroupByGroupName(copyCabinetGroup.getName());
	}

	/**
	 * The name must exist in cabinetGroupMap, otherwise group is null and the loop throws. The
	 * de-isolate entry for the group is never touched here; callers keep or drop it themselves.
	 */
	public void deleteCabinetGroupByGroupName(String copyCabinetGroupName) {
		CabinetGroup group = cabinetGroupMap.get(copyCabinetGroupName);
		for(Cabinet cabinet : group.getCabinetList()){
			MsgHandler.getHandler().removeCabinet(cabinet);	
		}
		cabinetGroupMap.remove(group.getName());

        CabinetGroup selectedGroup = getSelectedGroup();
        if(selectedGroup != null && selectedGroup.getName().equals(group.getName())) {
    		groupNameCombo.removeItemListener(this);
            // The same index is reused after removeItemAt, so the entry that slides into that slot
            // becomes selected. If the last entry was removed, the index is clamped to the new
            // last entry. It stays -1, with no selection, only when the combo ends up empty.
            int idx = groupNameCombo.getSelectedIndex();
            groupNameCombo.removeItemAt(idx);

            if(idx >= groupNameCombo.getItemCount()) {
                idx = groupNameCombo.getItemCount()-1;
            }
            if((idx >= 0) && (idx < groupNameCombo.getItemCount())) {
                groupNameCombo.setSelectedIndex(idx);
            }
    		groupNameCombo.addItemListener(this);
            displaySelectedGroup();
        } else {
    		groupNameCombo.removeItemListener(this);
            groupNameCombo.removeItem(group.getName());
    		groupNameCombo.addItemListener(this);
            displaySelectedGroup();
        }

	}

	/**
	 * Shows the popup where the mouse was pressed or released, when that event is the platform's
	 * popup trigger.
	 */
	class ContextMenuListener extends MouseAdapter{
		JPopupMenu cMenu;

		ContextMenuListener(JPopupMenu popupMenu) {
			cMenu = popupMenu;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			mouseReleased(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if(e.isPopupTrigger()) {
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}


    /**
     * deletes the selected cabinet group and records the action for undo
     */

    @Override
    public void deleteCabinetGroup() {
        // The method does nothing when no group is selected.
        CabinetGroup group = getSelectedGroup();

        if (group != null) {
            List<Object> actionInfo = new ArrayList<Object>();
            // The undo entry holds exactly two items in this order: a copy of the group, then its
            // de-isolate map (null if the group had none). Undo code has to read them in the same
            // order.
            actionInfo.add(CabinetConfigUtil.getCopyCabinetGroup(group));
            // The de-isolate map is read before the group's entry is removed from
            // groupCabinetDeIsolateMap below. Reversing these two steps would store null in the
            // undo entry.
            Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(group.getName());
            actionInfo.add(deIsolateMap);
            groupCabinetDeIsolateMap.remove(group.getName());
            ActionObject deleteAction = new ActionObject("DeleteCabinetGroup");
            deleteAction.setActionInfo(actionInfo);
            Util.addActionObject(ctrlZQueue, deleteAction);
            DesignPanelDisplayUtil.addCLMsg("Delete Cabinet Group");
            for (Cabinet cabinet : group.getCabinetList()) {
                MsgHandler.getHandler().removeCabinet(cabinet);
            }
            Map<String, Boolean> subArrayExpandedMap = groupSubArrayExpandedMap.get(group.getName());
            // The map is cleared as well as removed from groupSubArrayExpandedMap, so any other
            // holder of the same map instance sees it empty.
            if (subArrayExpandedMap != null)
                subArrayExpandedMap.clear();
            groupSubArrayExpandedMap.remove(group.getName());
            cabinetGroupMap.remove(group.getName());
            // The combo's item listener is removed here so that removing the item and reselecting
            // below do not fire this panel's itemStateChanged midway through the delete. It is
            // re-added afterwards, and displaySelectedGroup is then called once explicitly.
            groupNameCombo.removeItemListener(this);
            int idx = groupNameCombo.getSelectedIndex();
            groupNameCombo.removeItemAt(idx);

            // Removing the last entry leaves idx equal to the new count, so it is clamped to the
            // last item. For example, deleting index 2 of 3 leaves 2 items and selects index 1.
            if (idx >= groupNameCombo.getItemCount())
                idx = groupNameCombo.getItemCount() - 1;
            // Deleting the only group leaves the combo empty, with idx at -1, so no item is
            // selected.
            if (idx >= 0 && idx < groupNameCombo.getItemCount()) {
                groupNameCombo.setSelectedIndex(idx);
            }

            groupNameCombo.addItemListener(this);
            displaySelectedGroup();
        }
    }

    /**
     * This event has no effect in this panel.
     */
    @Override
    public void changeCabinetType(String cabinetType) {
    }

    /**
     * detects if the given name is a valid new name for the cabinet being renamed
     *
     * @param cabinetName the name to detect if it is valid
     */
    public boolean isValidCabinetName(String cabinetName) {
        // The name is not trimmed here, so a name made only of spaces passes this check.
        if (cabinetName.length() == 0) {
            JOptionPane.showMessageDialog(renameCabinetDialog, "Cabinet name field cannot be empty.");
            return false;
        }

        // An unchanged name is rejected here as a rename that does nothing. isValidData, by
        // contrast, accepts an unchanged name.
        if (cabinetName.equals(renameCabinet.getName())) {
            JOptionPane.showMessageDialog(renameCabinetDialog, "The cabinet already has this name.");
            return false;
        }

        boolean sameNameExists = false;
        CabinetGroup group = getSelectedGroup();

        // Uniqueness is checked only within the selected group, using a case-sensitive equals. The
        // same name can exist in other groups.
        for (Cabinet c : group.getCabinetList()) {
            if (c.getName().equals(cabinetName)) {
                sameNameExists = true;
                break;
            }
        }

        if (sameNameExists) {
            JOptionPane.showMessageDialog(renameCabinetDialog, "There exists a Cabinet with the same name.");
            return false;
        }

        return true;
    }

    /**
     * detects if the name entered in the edit dialog is valid for the cabinet
     *
     * @param cabinet     the cabinet with the old name
     */
    public boolean isValidData(Cabinet cabinet) {
        // This name is trimmed, so surrounding spaces neither make an empty name pass nor cause a
        // false clash.
        String cabinetName = editCabinetName.getText().trim();
        if (cabinetName.length() == 0) {
            JOptionPane.showMessageDialog(editDialog, "Cabinet name field cannot be empty.");
            return false;
        }

        // The duplicate search runs only when the name actually changes. Otherwise the cabinet
        // would always find itself and fail.
        if (!cabinetName.equals(cabinet.getName())) {
            boolean sameNameExists = false;
            CabinetGroup group = getSelectedGroup();

            for (Cabinet c : group.getCabinetList()) {
                if (c.getName().equals(cabinetName)) {
                    sameNameExists = true;
                    break;
                }
            }
            if (sameNameExists) {
                JOptionPane.showMessageDialog(editDialog, "There exists a Cabinet with the same name.");
                return false;
            }

            return true;
        }

        return true;
    }

    /**
     * edits the installation type of the cabinet and its mirror/symmetry cabinets
     *
     * @param cabinet              the cabinet to change the installation type of
     * @param newInstallationType new installation type the cabinet ought to change
     */

    public void editCabinetInstallationType(Cabinet cabinet, String newInstallationType) {
        // The top box type comes from the first box of a YArray or Sub, or from getBoxType for a
        // SubArray. It stays null for any other cabinet type.
        String topBoxType = null;
        if (cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            Box topBox = yArray.getBoxes().get(0);
            topBoxType = topBox.getType();
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            Box topBox = sub.getBoxes().get(0);
            topBoxType = topBox.getType();
        } else if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            topBoxType = subArray.getBoxType();
        }

        // The first frame name listed for the new installation type and top box type becomes the
        // frame for every cabinet changed here.
        String[] frameNames = Frames.getFrames().getFrameNames(newInstallationType, topBoxType);
        String frameName = frameNames[0];
        Frame frame = Frames.getFrames().getFrame(frameName);

        // For a SubArray, each column sub receives the new frame and angles. The sub mirrors are
        // updated only after every column has been changed.
        if (cabinet != null && cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            subArray.setInstallationType(newInstallationType);
            // The columns are read by index from the sub list, so the list must hold at least
            // getNumColumns entries.
            for (int i = 0; i < subArray.getNumColumns(); i++) {
                Sub sub = subArray.getSubList().get(i);
                sub.setInstallationType(newInstallationType);
                sub.setFrame(frame);
                Util.setReferencePoints(sub);
                updateSubIndexAngles(sub);
                updateSubAnglesEdit(0, sub);
            }
            updateSubArraySubListMirrors(subArray);
        } else if (cabinet != null && cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            sub.setInstallationType(newInstallationType);
            sub.setFrame(frame);
            Util.setReferencePoints(cabinet);
            updateSubIndexAngles((Sub) cabinet);
            updateSubAnglesEdit(0, (Sub) cabinet);

            // Linked copies are followed at most three levels deep along two paths. One path is
            // mirror, then its symmetry, then that one's mirror. The other is symmetry, then its
            // mirror, then that one's symmetry. Every copy gets the same frame and installation
            // type as the edited sub.
            if (sub.hasMirror()) {
                Sub m = (Sub) sub.getMirror();
                m.setInstallationType(newInstallationType);
                m.setFrame(frame);
                Util.setReferencePoints(m);
                updateSubIndexAngles(m);
                // Only the edited cabinet goes through this panel's own angle update. Its linked
                // copies are recomputed through CabinetConfigUtil instead.
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
                if (m.hasSymmetry()) {
                    Sub ms = (Sub) m.getSymmetry();
                    ms.setInstallationType(newInstallationType);
                    ms.setFrame(frame);
                    Util.setReferencePoints(ms);
                    updateSubIndexAngles(ms);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
                    if (ms.hasMirror()) {
                        Sub msm = (Sub) ms.getMirror();
                        msm.setInstallationType(newInstallationType);
                        msm.setFrame(frame);
                        Util.setReferencePoints(msm);
                        updateSubIndexAngles(msm);

                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
                    }
                }
            }
            if (sub.hasSymmetry()) {
                Sub s = (Sub) sub.getSymmetry();
                s.setInstallationType(newInstallationType);
                s.setFrame(frame);
                Util.setReferencePoints(s);
                updateSubIndexAngles(s);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                if (s.hasMirror()) {
                    Sub sm = (Sub) s.getMirror();
                    sm.setInstallationType(newInstallationType);
                    sm.setFrame(frame);
                    Util.setReferencePoints(sm);
                    updateSubIndexAngles(sm);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                    if (sm.hasSymmetry()) {
                        Sub sms = (Sub) sm.getSymmetry();
                        sms.setInstallationType(newInstallationType);
                        sms.setFrame(frame);
                        Util.setReferencePoints(sms);
                        updateSubIndexAngles(sms);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
                    }
                }
            }
        } else if (cabinet != null && cabinet instanceof YArray) {
            cabinet.setInstallationType(newInstallationType);
            cabinet.setFrame(frame);
            Util.setReferencePoints(cabinet);
            updateYArrayIndexAngles((YArray) cabinet);
            updateYArrayAnglesEdit(0, (YArray) cabinet);

            if (cabinet.hasMirror()) {
                YArray mArray = (YArray) cabinet.getMirror();
                mArray.setInstallationType(newInstallationType);
                mArray.setFrame(frame);
                Util.setReferencePoints(mArray);
                updateYArrayIndexAngles(mArray);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mArray);
                if (mArray.hasSymmetry()) {
                    YArray sArray = (YArray) mArray.getSymmetry();
                    sArray.setInstallationType(newInstallationType);
                    sArray.setFrame(frame);
                    Util.setReferencePoints(sArray);
                    updateYArrayIndexAngles(sArray);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sArray);
                    if (sArray.hasMirror()) {
                        YArray smArray = (YArray) sArray.getMirror();
                        smArray.setInstallationType(newInstallationType);
                        smArray.setFrame(frame);
                        Util.setReferencePoints(smArray);
                        updateYArrayIndexAngles(smArray);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smArray);
                    }
                }
            }
            if (cabinet.hasSymmetry()) {
                YArray sArray = (YArray) cabinet.getSymmetry();
                sArray.setInstallationType(newInstallationType);
                sArray.setFrame(frame);
                Util.setReferencePoints(sArray);
                updateYArrayIndexAngles(sArray);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sArray);
                if (sArray.hasMirror()) {
                    YArray mArray = (YArray) sArray.getMirror();
                    mArray.setInstallationType(newInstallationType);
                    mArray.setFrame(frame);
                    Util.setReferencePoints(mArray);
                    updateYArrayIndexAngles(mArray);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mArray);
                    if (mArray.hasSymmetry()) {
                        YArray msArray = (YArray) mArray.getSymmetry();
                        msArray.setInstallationType(newInstallationType);
                        msArray.setFrame(frame);
                        Util.setReferencePoints(msArray);
                        updateYArrayIndexAngles(msArray);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msArray);
                    }
                }
            }
        }
    }

    /**
     * changes the installation type of the cabinet and its mirror/symmetry cabinets,
     * updating the angles and the drawing
     *
     * @param cabinet              the cabinet to change the installation type of
     * @param newInstallationType  the new installation type the cabinet ought to change to
     */

    public void editCabinetInstallationTypeImpl(Cabinet cabinet, String newInstallationType) {
        String topBoxType = null;
        if (cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            Box topBox = yArray.getBoxes().get(0);
            topBoxType = topBox.getType();
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            Box topBox = sub.getBoxes().get(0);
            topBoxType = topBox.getType();
        } else if (cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            topBoxType = subArray.getBoxType();
        }

        String[] frameNames = Frames.getFrames().getFrameNames(newInstallationType, topBoxType);
        String frameName = frameNames[0];
        Frame frame = Frames.getFrames().getFrame(frameName);

        if (cabinet != null && cabinet instanceof SubArray) {
            SubArray subArray = (SubArray) cabinet;
            subArray.setInstallationType(newInstallationType);
            for (int i = 0; i < subArray.getNumColumns(); i++) {
                Sub sub = subArray.getSubList().get(i);
                sub.setInstallationType(newInstallationType);
                sub.setFrame(frame);
                Util.setReferencePoints(sub);
                updateSubIndexAngles(sub);
                // Column subs pass true to updateSubAngles, and a lone sub passes false below. The
                // whole SubArray is drawn once after all of its columns are updated.
                updateSubAngles(0, sub, true);
            }
            updateSubArraySubListMirrors(subArray);
            MsgHandler.getHandler().drawCabinet(subArray);
        } else if (cabinet != null && cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            sub.setInstallationType(newInstallationType);
            sub.setFrame(frame);
            Util.setReferencePoints(cabinet);
            updateSubIndexAngles((Sub) cabinet);
            updateSubAngles(0, (Sub) cabinet, false);

            if (sub.hasMirror()) {
                Sub m = (Sub) sub.getMirror();
                m.setInstallationType(newInstallationType);
                m.setFrame(frame);
                Util.setReferencePoints(m);
                updateSubIndexAngles(m);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
                if (m.hasSymmetry()) {
                    Sub ms = (Sub) m.getSymmetry();
                    ms.setInstallationType(newInstallationType);
                    ms.setFrame(frame);
                    Util.setReferencePoints(ms);
                    updateSubIndexAngles(ms);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
                    if (ms.hasMirror()) {
                        Sub msm = (Sub) ms.getMirror();
                        msm.setInstallationType(newInstallationType);
                        msm.setFrame(frame);
                        Util.setReferencePoints(msm);
                        updateSubIndexAngles(msm);

                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msm);
                    }
                }
            }
            if (sub.hasSymmetry()) {
                Sub s = (Sub) sub.getSymmetry();
                s.setInstallationType(newInstallationType);
                s.setFrame(frame);
                Util.setReferencePoints(s);
                updateSubIndexAngles(s);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                if (s.hasMirror()) {
                    Sub sm = (Sub) s.getMirror();
                    sm.setInstallationType(newInstallationType);
                    sm.setFrame(frame);
                    Util.setReferencePoints(sm);
                    updateSubIndexAngles(sm);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                    if (sm.hasSymmetry()) {
                        Sub sms = (Sub) sm.getSymmetry();
                        sms.setInstallationType(newInstallationType);
                        sms.setFrame(frame);
                        Util.setReferencePoints(sms);
                        updateSubIndexAngles(sms);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sms);
                    }
                }
            }
            // The cabinet is highlighted again only when it has linked copies, since those were
            // recomputed along with it.
            if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
            }
        } else if (cabinet != null && cabinet instanceof YArray) {
            cabinet.setInstallationType(newInstallationType);
            cabinet.setFrame(frame);
            Util.setReferencePoints(cabinet);
            updateYArrayIndexAngles((YArray) cabinet);
            updateYArrayAngles(0, (YArray) cabinet);

            if (cabinet.hasMirror()) {
                YArray mArray = (YArray) cabinet.getMirror();
                mArray.setInstallationType(newInstallationType);
                mArray.setFrame(frame);
                Util.setReferencePoints(mArray);
                updateYArrayIndexAngles(mArray);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mArray);
                if (mArray.hasSymmetry()) {
                    YArray sArray = (YArray) mArray.getSymmetry();
                    sArray.setInstallationType(newInstallationType);
                    sArray.setFrame(frame);
                    Util.setReferencePoints(sArray);
                    updateYArrayIndexAngles(sArray);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sArray);
                    if (sArray.hasMirror()) {
                        YArray smArray = (YArray) sArray.getMirror();
                        smArray.setInstallationType(newInstallationType);
                        smArray.setFrame(frame);
                        Util.setReferencePoints(smArray);
                        updateYArrayIndexAngles(smArray);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, smArray);
                    }
                }
            }
            if (cabinet.hasSymmetry()) {
                YArray sArray = (YArray) cabinet.getSymmetry();
                sArray.setInstallationType(newInstallationType);
                sArray.setFrame(frame);
                Util.setReferencePoints(sArray);
                updateYArrayIndexAngles(sArray);
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sArray);
                if (sArray.hasMirror()) {
                    YArray mArray = (YArray) sArray.getMirror();
                    mArray.setInstallationType(newInstallationType);
                    mArray.setFrame(frame);
                    Util.setReferencePoints(mArray);
                    updateYArrayIndexAngles(mArray);
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, mArray);
                    if (mArray.hasSymmetry()) {
                        YArray msArray = (YArray) mArray.getSymmetry();
                        msArray.setInstallationType(newInstallationType);
                        msArray.setFrame(frame);
                        Util.setReferencePoints(msArray);
                        updateYArrayIndexAngles(msArray);
                        CabinetConfigUtil.updateAnglesWoGUIUpdate(0, msArray);
                    }
                }
            }
            if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
                MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
            }
        }
    }

    /**
     * updates the column polarity checkbox of a sub in the subArray
     *
     * @param subArray subArray with the cabinet the change polarity
     * @param sub      sub that changes polarity
     */
    public void updateCabinetPolarityMirrors(SubArray subArray, Sub sub) {
        // Checkboxes are looked up by SubArray name and then by sub name. An array or column with
        // no checkbox yet is skipped without error.
        Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(subArray.getName());
        if (columnPolMap != null) {
            JCheckBox columnPol = columnPolMap.get(sub.getName());
            if (columnPol != null) {
                columnPol.setSelected(sub.getPolarity());
                // The checkbox UI is refreshed right after its selection is changed, so the new
                // polarity shows at once.
                SwingUtilities.updateComponentTreeUI(columnPol);
            }
        }
    }

    /**
     * updates the polarity checkbox shown for the sub that changes polarity
     *
     * @param sub      sub that changes polarity
     */

    public void updateCabinetPolarity(Sub sub) {
        Cabinet selectedCabinet = getSelectedCabinet();
        if (selectedCabinet != null) {
            if (selectedCabinet instanceof Sub) {
                // only when the sub belongs to the group of the selected cabinet
                if (selectedCabinet.getGroupName().equals(sub.getGroupName())) {
                    // The polarity checkbox is looked up by sub name.
                    JCheckBox polarity = cabinetPolarityMap.get(sub.getName());
                    polarity.setSelected(sub.getPolarity());
                    SwingUtilities.updateComponentTreeUI(polarity);
                }
            } else if (selectedCabinet instanceof SubArray) {
                SubArray subArray = (SubArray) selectedCabinet;
                Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(subArray.getName());
                Sub selectedSub = subArray.getSelectedSub();
                // A SubArray's column checkbox is updated only when the changed sub is the column
                // currently selected in that array.
                if (selectedSub != null && selectedSub.getName().equals(sub.getName())) {
                    if (columnPolMap != null) {
                        JCheckBox columnPol = columnPolMap.get(sub.getName());
                        if (columnPol != null) {
                            columnPol.setSelected(sub.getPolarity());
                            SwingUtilities.updateComponentTreeUI(columnPol);
                        }
                    }
                }
            }
        }
    }

	// Key: Cabinet name

	/**
	 * Restores the box type of currCabinet from savedCabinet. The display is cleared for the
	 * current cabinet and up to three levels of mirror/symmetry links. Then a copy of the saved
	 * cabinet takes currCabinet's slot in the group list, and the copy's links are redrawn.
	 */
	public void changeBoxTypeUndoRedo(CabinetGroup group, Cabinet savedCabinet, Cabinet currCabinet) {
		// Remove the current cabinet
		MsgHandler.getHandler().removeCabinet(currCabinet);
		if (currCabinet.hasMirror()) {
			Cabinet m = currCabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(m);
			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				MsgHandler.getHandler().removeCabinet(ms);
				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					MsgHandler.getHandler().removeCabinet(msm);
				}
			}
		}

		if (currCabinet.hasSymmetry()) {
			Cabinet s = currCabinet.getSymmetry();
			MsgHandler.getHandler().removeCabinet(s);
			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				MsgHandler.getHandler().removeCabinet(sm);
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					MsgHandler.getHandler().removeCabinet(sms);
				}
			}
		}

		int idx = group.getIndex(currCabinet);
		// Clear the saved cabinet list before copying.
		CabinetConfigUtil.clearSavedCabinetList();
		// A copy of the saved cabinet.
		Cabinet cabinet = CabinetConfigUtil.getCopyCabinet(savedCabinet);
		group.getCabinetList().set(idx, cabinet);

		// Each link of the copy is written back at the index group reports for it and redrawn. The
		// copy itself is drawn last.
		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			int mIdx = group.getIndex(m);
			group.getCabinetList().set(mIdx, m);
			MsgHandler.getHandler().drawCabinet(m);

			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				int msIdx = group.getIndex(ms);
				group.getCabinetList().set(msIdx, ms);
				MsgHandler.getHandler().drawCabinet(ms);

				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					int msmIdx = group.getIndex(msm);
					group.getCabinetList().set(msmIdx, msm);
					MsgHandler.getHandler().drawCabinet(msm);
				}
			}
		}

		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			int sIdx = group.getIndex(s);
			group.getCabinetList().set(sIdx, s);
			MsgHandler.getHandler().drawCabinet(s);

			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				int smIdx = group.getIndex(sm);
				group.getCabinetList().set(smIdx, sm);
				MsgHandler.getHandler().drawCabinet(sm);

				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					int smsIdx = group.getIndex(sms);
					group.getCabinetList().set(smsIdx, sms);
					MsgHandler.getHandler().drawCabinet(sms);
				}
			}
		}

		MsgHandler.getHandler().drawCabinet(cabinet);

		// If there is a selected cabinet, let's reselect it.
		Cabinet oldSelectedCabinet = getSelectedCabinet();
		displaySelectedGroup();

		CabinetGroup selectedGroup = getSelectedGroup();
		if ((selectedGroup != null) && (oldSelectedCabinet != null) &&
			(selectedGroup.getName().equals(oldSelectedCabinet.getGroupName())))
		{
			// The old selection's name must exist in group and in every control map below. A
			// missing entry throws NullPointerException when its name or control is used.
			Cabinet selectedCabinet = group.getCabinet(oldSelectedCabinet.getName());
			// A Sub, YArray or Point gets a new table panel in CENTER. Any other type leaves the
			// layout unchanged.
			if ( selectedCabinet instanceof Sub ) {
				Sub sub = (Sub)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(sub);
				add(tablePanel,BorderLayout.CENTER);
			} else if ( selectedCabinet instanceof YArray ) {
				YArray yArray = (YArray)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(yArray);
				add(tablePanel,BorderLayout.CENTER);
			} else if (selectedCabinet instanceof Point ) {
				Point point = (Point)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(point);
				add(tablePanel,BorderLayout.CENTER);
			}
			JToggleButton cabName;
			JCheckBox cabMirrorX, cabMirrorY, polarity;
			JComboBox cabType;
			JSpinner cabBoxNum,cabMainD,cabmainA;

			cabName = cabinetNameMap.get(selectedCabinet.getName());
			cabType = cabinetTypeMap.get(selectedCabinet.getName());
			cabBoxNum = cabinetBoxNumMap.get(selectedCabinet.getName());
			cabMirrorX = cabinetMirrorXMap.get(selectedCabinet.getName());
			cabMirrorY = cabinetMirrorYMap.get(selectedCabinet.getName());
			cabMainD = cabinetMainDMap.get(selectedCabinet.getName());
			cabmainA = cabinetMainAttMap.get(selectedCabinet.getName());
			polarity = cabinetPolarityMap.get(selectedCabinet.getName());

			// Re-select the cabinet's controls in this panel.
			cabName.setSelected(true);
			cabType.setEnabled(true);
			cabBoxNum.setEnabled(true);
			cabMirrorX.setEnabled(true);
			cabMirrorY.setEnabled(true);
			cabMainD.setEnabled(true);
			cabmainA.setEnabled(true);
			polarity.setEnabled(true);
		}

		// Read again after the controls are restored, so the highlight matches the current
		// selection. When there is no selection, empty names are sent.
		Cabinet selectedCabinet = getSelectedCabinet();
		if ((selectedGroup != null) && (selectedCabinet != null))
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedGroup.getName());
		else MsgHandler.getHandler().highlightCabinet("","");
	}

	/**
	 * Restores a moved cabinet and up to two levels of its mirror/symmetry links. Each link gets
	 * its own copy of the saved link, placed at the slot where group finds that saved link.
	 */
	public void cabinetMoveUndoRedo(CabinetGroup group, Cabinet savedCabinet, Cabinet currCabinet) {

		// Remove the current cabinet
		MsgHandler.getHandler().removeCabinet(currCabinet);
		if (currCabinet.hasMirror()) {
			Cabinet mirror = currCabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(mirror);

			if (mirror.hasSymmetry()) {
				Cabinet symmetry = mirror.getSymmetry();
				MsgHandler.getHandler().removeCabinet(symmetry);
			}
		}

		if (currCabinet.hasSymmetry()) {
			Cabinet symmetry = currCabinet.getSymmetry();
			MsgHandler.getHandler().removeCabinet(symmetry);
			if (symmetry.hasMirror()) {
				Cabinet mirror = symmetry.getMirror();
				MsgHandler.getHandler().removeCabinet(mirror);
			}
		}

		int idx = group.getIndex(currCabinet);
		// Clear the saved cabinet list before copying.
		CabinetConfigUtil.clearSavedCabinetList();
		// A copy of the saved cabinet.
		Cabinet cabinet = CabinetConfigUtil.getCopyCabinet(savedCabinet);
		group.getCabinetList().set(idx, cabinet);

		if (savedCabinet.hasMirror()) {
			Cabinet mirror = savedCabinet.getMirror();

			// The list is cleared before every copy, so each getCopyCabinet call starts from an
			// empty saved list.
			int mIdx = group.getIndex(mirror);
			// Clear the saved cabinet list before copying.
			CabinetConfigUtil.clearSavedCabinetList();
			// A copy of the saved mirror.
			Cabinet mCabinet = CabinetConfigUtil.getCopyCabinet(mirror);
			group.getCabinetList().set(mIdx, mCabinet);
			MsgHandler.getHandler().drawCabinet(mCabinet);

			if (mirror.hasSymmetry()) {
				Cabinet symmetry = mirror.getSymmetry();
				int sIdx = group.getIndex(symmetry);
				// Clear the saved cabinet list before copying.
				CabinetConfigUtil.clearSavedCabinetList();
				// A copy of the saved symmetry.
				Cabinet sCabinet = CabinetConfigUtil.getCopyCabinet(symmetry);
				group.getCabinetList().set(sIdx, sCabinet);
				MsgHandler.getHandler().drawCabinet(sCabinet);
			}
		}

		if (savedCabinet.hasSymmetry()) {
			Cabinet symmetry = savedCabinet.getSymmetry();
			int sIdx = group.getIndex(symmetry);
			// Clear the saved cabinet list before copying.
			CabinetConfigUtil.clearSavedCabinetList();
			// A copy of the saved symmetry.
			Cabinet sCabinet = CabinetConfigUtil.getCopyCabinet(symmetry);
			group.getCabinetList().set(sIdx, sCabinet);
			MsgHandler.getHandler().drawCabinet(sCabinet);

			if (symmetry.hasMirror()) {
				Cabinet mirror = symmetry.getMirror();
				int mIdx = group.getIndex(mirror);
				// Clear the saved cabinet list before copying.
				CabinetConfigUtil.clearSavedCabinetList();
				// A copy of the saved mirror.
				Cabinet mCabinet = CabinetConfigUtil.getCopyCabinet(mirror);
				group.getCabinetList().set(mIdx, mCabinet);
				MsgHandler.getHandler().drawCabinet(mCabinet);
			}
		}

		MsgHandler.getHandler().drawCabinet(cabinet);

		// If there is a selected cabinet, let's reselect it.
		Cabinet oldSelectedCabinet = getSelectedCabinet();
		displaySelectedGroup();

		CabinetGroup selectedGroup = getSelectedGroup();
		if ((selectedGroup != null) && (oldSelectedCabinet != null) &&
			(selectedGroup.getName().equals(oldSelectedCabinet.getGroupName())))
		{
			Cabinet selectedCabinet = group.getCabinet(oldSelectedCabinet.getName());
			// Only Sub and YArray get a table panel on this path.
			if ( selectedCabinet instanceof Sub ) {
				Sub sub = (Sub)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(sub);
				add(tablePanel,BorderLayout.CENTER);
			} else if ( selectedCabinet instanceof YArray ) {
				YArray yArray = (YArray)selectedCabinet;
				tablePanel = new DesignCabinetTablePanel(yArray);
				add(tablePanel,BorderLayout.CENTER);
			}
			JToggleButton cabName;
			JCheckBox cabMirrorX, cabMirrorY, polarity;
			JComboBox cabType;
			JSpinner cabBoxNum,cabMainD,cabmainA;

			cabName = cabinetNameMap.get(selectedCabinet.getName());
			cabType = cabinetTypeMap.get(selectedCabinet.getName());
			cabBoxNum = cabinetBoxNumMap.get(selectedCabinet.getName());
			cabMirrorX = cabinetMirrorXMap.get(selectedCabinet.getName());
			cabMirrorY = cabinetMirrorYMap.get(selectedCabinet.getName());
			cabMainD = cabinetMainDMap.get(selectedCabinet.getName());
			cabmainA = cabinetMainAttMap.get(selectedCabinet.getName());
			polarity = cabinetPolarityMap.get(selectedCabinet.getName());

			// Re-select the cabinet's controls in this panel.
			cabName.setSelected(true);
			cabType.setEnabled(true);
			cabBoxNum.setEnabled(true);
			cabMirrorX.setEnabled(true);
			cabMirrorY.setEnabled(true);
			cabMainD.setEnabled(true);
			cabmainA.setEnabled(true);
			polarity.setEnabled(true);
		}

		Cabinet selectedCabinet = getSelectedCabinet();
		if ((selectedGroup != null) && (selectedCabinet != null))
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedGroup.getName());
		else MsgHandler.getHandler().highlightCabinet("","");
	}

	/**
	 * Mirrors are cleared before the array is flagged and centered, so centering runs on the array
	 * without its mirror links.
	 */
	public void centerSubArrayRedo(SubArray subArray) {
		clearMirrors(subArray);
		subArray.setIsCentered(true);
		centerSubArray(subArray, true);
	}

	/**
	 * Undo/redo of an edit restores savedCabinet in place of currCabinet. Unlike the other two
	 * undo paths, this one removes both chains from group and display and then adds a fresh copy
	 * with its chain, rather than setting list slots by index.
	 */
	public void editCabinetUndoRedo(CabinetGroup group, Cabinet savedCabinet, Cabinet currCabinet) {
		// Check if the cabinet names are different.
		if(!savedCabinet.getName().equals(currCabinet.getName())) {
			// De-isolation flags are keyed by group name and then cabinet name. On a rename the
			// flag moves from the old name to the restored one, so it is not left behind under a
			// name that no longer exists. A missing group map or flag means nothing is moved.
			Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(currCabinet.getGroupName());
			String oldName = currCabinet.getName();
			String newCabinetName = savedCabinet.getName();
			// Change the associated de-isolation state, if applicable.
			if (deIsolateMap != null) {
				Boolean cabinetDeIsolateVal = deIsolateMap.get(oldName);
				if (cabinetDeIsolateVal != null){
					deIsolateMap.remove(oldName);
					deIsolateMap.put(newCabinetName, cabinetDeIsolateVal);
				}
			}
		}

		group.removeCabinet(currCabinet);
		MsgHandler.getHandler().removeCabinet(currCabinet);

		// Remove the current cabinet's mirror, symmetry and symmetry mirror.
		if (currCabinet.hasMirror()) {
			Cabinet m = currCabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(m);
			group.removeCabinet(m);
			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				MsgHandler.getHandler().removeCabinet(ms);
				group.removeCabinet(ms);
				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					MsgHandler.getHandler().removeCabinet(msm);
					group.removeCabinet(msm);
				}
			}
		}

		if (currCabinet.hasSymmetry()) {
			Cabinet s = currCabinet.getSymmetry();
			MsgHandler.getHandler().removeCabinet(s);
			group.removeCabinet(s);
			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				MsgHandler.getHandler().removeCabinet(sm);
				group.removeCabinet(sm);
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					MsgHandler.getHandler().removeCabinet(sms);
					group.removeCabinet(sms);
				}
			}
		}

		// The saved cabinet and its linked cabinets are removed as well as the current ones, so
		// the copy's chain below is added without duplicates of the saved one.
		group.removeCabinet(savedCabinet);
		MsgHandler.getHandler().removeCabinet(savedCabinet);

		if (savedCabinet.hasMirror()) {
			Cabinet m = savedCabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(m);
			group.removeCabinet(m);

			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				MsgHandler.getHandler().removeCabinet(ms);
				group.removeCabinet(ms);

				if (ms.hasMirror())	{
					Cabinet msm = ms.getMirror();
					MsgHandler.getHandler().removeCabinet(msm);
					group.removeCabinet(msm);
				}
			}
		}

		if (savedCabinet.hasSymmetry()) {
			Cabinet s = savedCabinet.getSymmetry();
			MsgHandler.getHandler().removeCabinet(s);
			group.removeCabinet(s);
			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				MsgHandler.getHandler().removeCabinet(sm);
				group.removeCabinet(sm);
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					MsgHandler.getHandler().removeCabinet(sms);
					group.removeCabinet(sms);
				}
			}
		}

		// Clear the saved cabinet list before copying.
		CabinetConfigUtil.clearSavedCabinetList();
		// A copy of the saved cabinet.
		Cabinet cabinet = CabinetConfigUtil.getCopyCabinet(savedCabinet);
		// The copy's linked cabinets are taken from the copy, not from savedCabinet, and added to
		// group and drawn along with it.
		group.addCabinet(cabinet);

		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			MsgHandler.getHandler().drawCabinet(m);
			group.addCabinet(m);

			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				MsgHandler.getHandler().drawCabinet(ms);
				group.addCabinet(ms);

				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					MsgHandler.getHandler().drawCabinet(msm);
					group.addCabinet(msm);
				}
			}
		}

		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			MsgHandler.getHandler().drawCabinet(s);
			group.addCabinet(s);

			if (s.hasMirror()) {
				Cabinet sm = s.getMirror();
				MsgHandler.getHandler().drawCabinet(sm);
				group.addCabinet(sm);

				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					MsgHandler.getHandler().drawCabinet(sms);
					group.addCabinet(sms);
				}
			}
		}

		MsgHandler.getHandler().drawCabinet(cabinet);

		// If the edited cabinet was selected, select it again
		// under its restored name.
		Cabinet selectedCabinet = getSelectedCabinet();
		displaySelectedGroup();

		if (selectedCabinet != null) {
			CabinetGroup selectedGroup = getSelectedGroup();
			if((selectedGroup != null) && (selectedGroup.getName().equals(group.getName()))) {
				String oldName = currCabinet.getName();
				String newCabinetName = savedCabinet.getName();
				// Re-select the cabinet.
				if(selectedCabinet.getName().equals(oldName)) {
					// Get the new cabinet object.
					Cabinet newCabinet = cabinetMap.get(newCabinetName);
					if (newCabinet != null) {
						selectCabinet(newCabinetName);
					}
				}
			}
		}
	}

	public void renameCabinetUndoRedo(Cabinet cabinet,String oldName,String newCabinetName){
		Map<String,Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
		if(deIsolateMap!=null){
			Boolean cabinetDeIsolateVal = deIsolateMap.get(oldName);
			if(cabinetDeIsolateVal!=null){
				deIsolateMap.remove(oldName);
				deIsolateMap.put(newCabinetName,cabinetDeIsolateVal);
			}
		}
		
		MsgHandler.getHandler().removeCabinet(cabinet);
		cabinet.setName(newCabinetName);
		// Renaming a sub array must run after setName, so the subs inside it pick up the new name.
		if(cabinet instanceof SubArray){ // Renaming a subarray also updates the subs inside it
			SubArray subArray = ((SubArray)cabinet);
			subArray.updateSubArrayName();
		}
		
		// The per-cabinet controls exist only for the selected group. Cabinets in other groups get
		// the model rename and redraw but no control changes.
		CabinetGroup selectedGroup = getSelectedGroup();
		if(selectedGroup!=null && selectedGroup.getName().equals(cabinet.getGroupName())){
			// cabinet in curently selected group. Update the UI here.
			cabinetMap.remove(oldName);
			
			JToggleButton cName = cabinetNameMap.get(oldName);
			JComboBox cType = cabinetTypeMap.get(oldName);
			JSpinner cBoxNum = cabinetBoxNumMap.get(oldName);
			JCheckBox cMirrorX = cabinetMirrorXMap.get(oldName);
			JCheckBox cMirrorY = cabinetMirrorYMap.get(oldName);
			JSpinner cMainD = cabinetMainDMap.get(oldName);
			JSpinner cMainA = cabinetMainAttMap.get(oldName);
			JCheckBox cPolarity = cabinetPolarityMap.get(oldName);
			
			// Each control's component name embeds the cabinet name after a fixed prefix, so every
			// control and every per-name map must be moved to the new name together.
			cName.removeAll();
			cName.setName("CabinetName:" + newCabinetName); 
			cName.setText(newCabinetName);
			cName.setToolTipText(newCabinetName);
			cName.addActionListener(this);
			
			JPopupMenu contextMenu = new JPopupMenu();
			JMenuItem menuItem1 = new JMenuItem("Rename");
			menuItem1.setName("RenameCabinet:" + newCabinetName);
			menuItem1.addActionListener(this);
			contextMenu.add(menuItem1);
			
			JMenuItem menuItem2 = new JMenuItem("Delete");
			menuItem2.setName("DeleteCabinet:" + newCabinetName);
			menuItem2.addActionListener(this);
			contextMenu.add(menuItem2);

			JMenuItem menuItem3 = new JMenuItem("Cut");
			menuItem3.setName("CutCabinet:" + newCabinetName);
			menuItem3.addActionListener(this);
			contextMenu.add(menuItem3);

			JMenuItem menuItem4 = new JMenuItem("Paste");
			// Paste and De-Isolate carry no cabinet name, so they are left unchanged by the
			// rename.
			menuItem4.setName("PasteCabinet");
			menuItem4.addActionListener(this);
			contextMenu.add(menuItem4);
			
			JMenuItem menuItem5 = new JMenuItem("Isolate");
			menuItem5.setName("IsolateCabinet:" + newCabinetName);
			menuItem5.addActionListener(this);
			contextMenu.add(menuItem5);
			
			JMenuItem menuItem6 = new JMenuItem("De-Isolate");
			menuItem6.setName("DeIsolateMenu");
			menuItem6.addActionListener(this);
			contextMenu.add(menuItem6);
			
			ContextMenuListener contextMenuListener = new ContextMenuListener(contextMenu);
			cName.addMouseListener(contextMenuListener);
			
			cType.setName("CabinetType:" + newCabinetName);
			cBoxNum.setName("NumBoxes:" + newCabinetName);
			cMirrorX.setName("MirrorX:" + newCabinetName);
			cMirrorY.setName("MirrorY:" + newCabinetName);
			cMainD.setName("MainDelay:" + newCabinetName);
			cMainA.setName("MainAtt:" + newCabinetName);
			cPolarity.setName("Polarity:" + newCabinetName);
			cabinetNameMap.remove(oldName);
			cabinetTypeMap.remove(oldName);
			cabinetBoxNumMap.remove(oldName);
			cabinetMirrorXMap.remove(oldName);
			cabinetMirrorYMap.remove(oldName);
			cabinetMainDMap.remove(oldName);
			cabinetMainAttMap.remove(oldName);
			cabinetPolarityMap.remove(oldName);
			cabinetNameMap.put(newCabinetName,cName);
			cabinetTypeMap.put(newCabinetName,cType);
			cabinetBoxNumMap.put(newCabinetName, cBoxNum);
			cabinetMirrorXMap.put(newCabinetName, cMirrorX);
			cabinetMirrorYMap.put(newCabinetName, cMirrorY);
			cabinetMainDMap.put(newCabinetName, cMainD);
			cabinetMainAttMap.put(newCabinetName, cMainA);
			cabinetPolarityMap.put(newCabinetName, cPolarity);
			cabinetMap.put(newCabinetName,cabinet);
			
			
		}
		MsgHandler.getHandler().drawCabinet(cabinet);
		Cabinet selectedCabinet = getSelectedCabinet();
		if(selectedCabinet!=null){
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(),selectedCabinet.getGroupName());
		}else{
			// Nothing selected. Remove all highlights
			MsgHandler.getHandler().highlightCabinet("","");
		}
		
	}

	/**
	 * Renames the cabinet held in renameCabinet. That field must be set, and all eight control
	 * maps must hold an entry under its current name, or a lookup below returns null and the calls
	 * on it throw.
	 */
	public void renameCabinet(String newCabinetName) {
		String oldName = renameCabinet.getName();
		// The de-isolate flag is re-keyed in its group before the name changes, since it is looked
		// up by the old name.
		Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(renameCabinet.getGroupName());
		if(deIsolateMap!=null){
			Boolean cabinetDeIsolateVal = deIsolateMap.get(oldName);
			if(cabinetDeIsolateVal!=null){
				deIsolateMap.remove(oldName);
				deIsolateMap.put(newCabinetName,cabinetDeIsolateVal);
			}
		}
		// This runs while the cabinet still has its old name, before setName below.
		MsgHandler.getHandler().removeCabinet(renameCabinet);
		
		cabinetMap.remove(oldName);
		
		JToggleButton cName = cabinetNameMap.get(oldName);
		JComboBox cType = cabinetTypeMap.get(oldName);
		JSpinner cBoxNum = cabinetBoxNumMap.get(oldName);
		JCheckBox cMirrorX = cabinetMirrorXMap.get(oldName);
		JCheckBox cMirrorY = cabinetMirrorYMap.get(oldName);
		JSpinner cMainD = cabinetMainDMap.get(oldName);
		JSpinner cMainA = cabinetMainAttMap.get(oldName);
		JCheckBox cPolarity = cabinetPolarityMap.get(oldName);
		
		// Controls are looked up by the old name first, because the maps still key on it until the
		// re-keying below.
		renameCabinet.setName(newCabinetName);
		if(renameCabinet instanceof SubArray){ // Renaming a subarray also updates the subs inside it
			SubArray subArray = ((SubArray)renameCabinet);
			subArray.updateSubArrayName();
		}
		
		cName.removeAll();
		cName.setName("CabinetName:" + newCabinetName); 
		cName.setText(newCabinetName);
		cName.setToolTipText(newCabinetName);
		cName.addActionListener(this);
		
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem("Rename");
		menuItem1.setName("RenameCabinet:" + newCabinetName);
		menuItem1.addActionListener(this);
		contextMenu.add(menuItem1);
		
		JMenuItem menuItem2 = new JMenuItem("Delete");
		menuItem2.setName("DeleteCabinet:" + newCabinetName);
		menuItem2.addActionListener(this);
		contextMenu.add(menuItem2);

		JMenuItem menuItem3 = new JMenuItem("Cut");
		menuItem3.setName("CutCabinet:" + newCabinetName);
		menuItem3.addActionListener(this);
		contextMenu.add(menuItem3);

		JMenuItem menuItem4 = new JMenuItem("Paste");
		menuItem4.setName("PasteCabinet");
		menuItem4.addActionListener(this);
		contextMenu.add(menuItem4);
		
		JMenuItem menuItem5 = new JMenuItem("Isolate");
		menuItem5.setName("IsolateCabinet:" + newCabinetName);
		menuItem5.addActionListener(this);
		contextMenu.add(menuItem5);
		
		JMenuItem menuItem6 = new JMenuItem("De-Isolate");
		menuItem6.setName("DeIsolateMenu");
		menuItem6.addActionListener(this);
		contextMenu.add(menuItem6);
		
		ContextMenuListener contextMenuListener = new ContextMenuListener(contextMenu);
		cName.addMouseListener(contextMenuListener);
		
		cType.setName("CabinetType:" + newCabinetName);
		cBoxNum.setName("NumBoxes:" + newCabinetName);
		cMirrorX.setName("MirrorX:" + newCabinetName);
		cMirrorY.setName("MirrorY:" + newCabinetName);
		cMainD.setName("MainDelay:" + newCabinetName);
		cMainA.setName("MainAtt:" + newCabinetName);
		cPolarity.setName("Polarity:" + newCabinetName);
		cabinetNameMap.remove(oldName);
		cabinetTypeMap.remove(oldName);
		cabinetBoxNumMap.remove(oldName);
		cabinetMirrorXMap.remove(oldName);
		cabinetMirrorYMap.remove(oldName);
		cabinetMainDMap.remove(oldName);
		cabinetMainAttMap.remove(oldName);
		cabinetPolarityMap.remove(oldName);
		cabinetNameMap.put(newCabinetName,cName);
		cabinetTypeMap.put(newCabinetName,cType);
		cabinetBoxNumMap.put(newCabinetName, cBoxNum);
		cabinetMirrorXMap.put(newCabinetName, cMirrorX);
		cabinetMirrorYMap.put(newCabinetName, cMirrorY);
		cabinetMainDMap.put(newCabinetName, cMainD);
		cabinetMainAttMap.put(newCabinetName, cMainA);
		cabinetPolarityMap.put(newCabinetName, cPolarity);
		cabinetMap.put(newCabinetName,renameCabinet);
		
		MsgHandler.getHandler().drawCabinet(renameCabinet);
		Cabinet selectedCabinet = getSelectedCabinet();
		if(selectedCabinet!=null){
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(),selectedCabinet.getGroupName());
		}else{
			// Nothing selected. Remove all highlights
			MsgHandler.getHandler().highlightCabinet("","");
		}
		
	}

	/**
	 * Returns true only when the flown edit mode is selected, the cabinet's installation type is
	 * "Stack" (case-insensitive), and one of its boxes has type "A 218" (case-insensitive).
	 * Cabinet types other than YArray, Sub and SubArray always give false.
	 */
	public boolean hasA218forFlown(Cabinet cabinet) {
		boolean hasA218 = false;
		String installationType = cabinet.getInstallationType();
		if (editFlown.isSelected() && installationType.equalsIgnoreCase("Stack")) {
			if(cabinet instanceof YArray){
				YArray yArray = (YArray)cabinet;
				List<Box> bArray = yArray.getBoxes();
				for(Box box:bArray){
					if(box.getType().equalsIgnoreCase("A 218")){
						hasA218=true;
						break;	
					}
				}
			}else if(cabinet instanceof Sub){
				Sub sub = (Sub)cabinet;
				List<Box> bArray = sub.getBoxes();
				for(Box box:bArray){
					if(box.getType().equalsIgnoreCase("A 218")){
						hasA218=true;
						break;	
					}
				}
			}else if(cabinet instanceof SubArray){
				// For a sub array, only the boxes of its selected sub are checked.
				SubArray subArray = (SubArray)cabinet;
				Sub sub = subArray.getSelectedSub();
				List<Box> bArray = sub.getBoxes();
				for(Box box:bArray){
					if(box.getType().equalsIgnoreCase("A 218")){
						hasA218=true;
						break;	
					}
				}
			}

		}		
		return hasA218;
	}

        /**
         * Applies the edit fields to the cabinet: name, colour, activation and installation type,
         * in that order. The cabinet is taken out of cabinetMap under its old name first and put
         * back under the new name at the end, so the key follows the rename even when the name is
         * unchanged.
         */
        public void editCabinet(Cabinet cabinet) {
                // for renaming of the cabinet
                String oldName = cabinet.getName();

                MsgHandler.getHandler().removeCabinet(cabinet);
                cabinetMap.remove(oldName);

                String newCabinetName = editCabinetName.getText().trim();
                // The text is trimmed before comparing, so a name that differs only by surrounding
                // whitespace is not treated as a rename.
                if (!newCabinetName.equals(oldName)) {
                    // De-isolate flags are keyed by group name, then cabinet name. A flag is moved
                    // to the new name only if the old name had one.
                    Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
                    if (deIsolateMap != null) {
                        Boolean cabinetDeIsolateVal = deIsolateMap.get(oldName);
                        if (cabinetDeIsolateVal != null) {
                            deIsolateMap.remove(oldName);
                            deIsolateMap.put(newCabinetName, cabinetDeIsolateVal);
                        }
                    }
                    // The widgets must be fetched under the old name before the maps below are
                    // re-keyed; afterwards nothing is stored under oldName.
                    JToggleButton cName = cabinetNameMap.get(oldName);
                    JComboBox cType = cabinetTypeMap.get(oldName);
                        JSpinner cBoxNum = cabinetBoxNumMap.get(oldName);
                        JCheckBox cMirrorX = cabinetMirrorXMap.get(oldName);
                        JCheckBox cMirrorY = cabinetMirrorYMap.get(oldName);
                        JSpinner cMainD = cabinetMainDMap.get(oldName);
                        JSpinner cMainA = cabinetMainAttMap.get(oldName);
                    JCheckBox cPolarity = cabinetPolarityMap.get(oldName);

                    // The name is changed on the model before the widgets are renamed. For a
                    // SubArray the derived name is refreshed too.
                    cabinet.setName(newCabinetName);
                    if (cabinet instanceof SubArray) {
                        SubArray subArray = (SubArray) cabinet;
                        // Updating SubArray name
                        subArray.updateSubArrayName();
                    }

                    cName.removeAll();
                    // Every widget name carries the cabinet name after the colon, so each one is
                    // reset to match the new map key.
                    cName.setName("CabinetName:" + newCabinetName);
                    cName.setText(newCabinetName);
                    cName.setToolTipText(newCabinetName);
                    cName.addActionListener(this);

                    //   Popup menu
                    JPopupMenu contextMenu = new JPopupMenu();

                    //   Rename
                    JMenuItem menuItem1 = new JMenuItem("Rename");
                    menuItem1.setName("RenameCabinet:" + newCabinetName);
                    menuItem1.addActionListener(this);
                    contextMenu.add(menuItem1);

                    //   Delete
                    JMenuItem menuItem2 = new JMenuItem("Delete");
                    menuItem2.setName("DeleteCabinet:" + newCabinetName);
                    menuItem2.addActionListener(this);
                    contextMenu.add(menuItem2);

                    //   Cut
                    JMenuItem menuItem3 = new JMenuItem("Cut");
                    menuItem3.setName("CutCabinet:" + newCabinetName);
                    menuItem3.addActionListener(this);
                    contextMenu.add(menuItem3);

                    //   Paste
                    JMenuItem menuItem4 = new JMenuItem("Paste");
                    menuItem4.setName("PasteCabinet");
                    menuItem4.addActionListener(this);
                    contextMenu.add(menuItem4);

                    //   Isolate
                    JMenuItem menuItem5 = new JMenuItem("Isolate");
                    menuItem5.setName("IsolateCabinet:" + newCabinetName);
                    menuItem5.addActionListener(this);
                    contextMenu.add(menuItem5);

                    //   De-Isolate
                    JMenuItem menuItem6 = new JMenuItem("De-Isolate");
                    menuItem6.setName("DeIsolateMenu");
                    menuItem6.addActionListener(this);
                    contextMenu.add(menuItem6);


                    ContextMenuListener listener = new ContextMenuListener(contextMenu);
                    cName.addMouseListener(listener);

                    cType.setName("CabinetType:" + newCabinetName);
                        cBoxNum.setName("NumBoxes:" + newCabinetName);
                        cMirrorX.setName("MirrorX:" + newCabinetName);
                        cMirrorY.setName("MirrorY:" + newCabinetName);
                        cMainD.setName("MainDelay:" + newCabinetName);
                        cMainA.setName("MainAtt:" + newCabinetName);
                    cPolarity.setName("Polarity:" + newCabinetName);

                    // All eight per-cabinet widget maps are re-keyed together so they stay in step
                    // with cabinetMap.
                    cabinetNameMap.remove(oldName);
                        cabinetTypeMap.remove(oldName);
                        cabinetBoxNumMap.remove(oldName);
                        cabinetMirrorXMap.remove(oldName);
                        cabinetMirrorYMap.remove(oldName);
                        cabinetMainDMap.remove(oldName);
                        cabinetMainAttMap.remove(oldName);
                    cabinetPolarityMap.remove(oldName);

                    cabinetNameMap.put(newCabinetName, cName);
                        cabinetTypeMap.put(newCabinetName, cType);
                        cabinetBoxNumMap.put(newCabinetName, cBoxNum);
                        cabinetMirrorXMap.put(newCabinetName, cMirrorX);
                        cabinetMirrorYMap.put(newCabinetName, cMirrorY);
                        cabinetMainDMap.put(newCabinetName, cMainD);
                        cabinetMainAttMap.put(newCabinetName, cMainA);
                    cabinetPolarityMap.put(newCabinetName, cPolarity);
                }




                // for the color of the cabinet
                Color3f cabinetColor = cabinet.getColor();
                // Colours are compared component by component; an unchanged colour skips all the
                // updates and redraws below.
                if (cabinetColor.x != editCabinetColor.x ||
                        cabinetColor.y != editCabinetColor.y ||
                        cabinetColor.z != editCabinetColor.z) {
                    // A copy is made so the cabinet never shares the Color3f instance held by the
                    // edit fields.
                    Color3f color = new Color3f();
                    color.x = editCabinetColor.x;
                    color.y = editCabinetColor.y;
                    color.z = editCabinetColor.z;
                    // The colour spreads through up to six linked cabinets: the mirror, its
                    // symmetry and that one's mirror, then the symmetry, its mirror and that one's
                    // symmetry. Each linked cabinet is redrawn here; the edited cabinet itself is
                    // not.
                    if (cabinet instanceof SubArray) {
                        SubArray subArray = (SubArray) cabinet;
                        updateSubArrayColor(subArray, color);
                        if (subArray.hasMirror()) {
                            SubArray m = (SubArray) subArray.getMirror();
                            updateSubArrayColor(m, color);
                            MsgHandler.getHandler().drawCabinet(m);
                            if (m.hasSymmetry()) {
                                SubArray ms = (SubArray) m.getSymmetry();
                                updateSubArrayColor(ms, color);
                                MsgHandler.getHandler().drawCabinet(ms);
                                if (ms.hasMirror()) {
                                    SubArray msm = (SubArray) ms.getMirror();
                                    updateSubArrayColor(msm, color);
                                    MsgHandler.getHandler().drawCabinet(msm);
                                }
                            }
                        }
                        if (subArray.hasSymmetry()) {
                            SubArray s = (SubArray) subArray.getSymmetry();
                            updateSubArrayColor(s, color);
                            MsgHandler.getHandler().drawCabinet(s);
                            if (s.hasMirror()) {
                                SubArray sm = (SubArray) s.getMirror();
                                updateSubArrayColor(sm, color);
                                MsgHandler.getHandler().drawCabinet(sm);
                                if (sm.hasSymmetry()) {
                                    SubArray sms = (SubArray) sm.getSymmetry();
                                    updateSubArrayColor(sms, color);
                                    MsgHandler.getHandler().drawCabinet(sms);
                                }
                            }
                        }
                    } else if (cabinet instanceof Sub) {
                        Sub sub = (Sub) cabinet;
                        updateSubColor(sub, color);
                        if (sub.hasMirror()) {
                            Sub m = (Sub) sub.getMirror();
                            updateSubColor(m, color);
                            MsgHandler.getHandler().drawCabinet(m);
                            if (m.hasSymmetry()) {
                                Sub ms = (Sub) m.getSymmetry();
                                updateSubColor(ms, color);
                                MsgHandler.getHandler().drawCabinet(ms);
                                if (ms.hasMirror()) {
                                    Sub msm = (Sub) ms.getMirror();
                                    updateSubColor(msm, color);
                                    MsgHandler.getHandler().drawCabinet(msm);
                                }
                            }
                        }
                        if (sub.hasSymmetry()) {
                            Sub s = (Sub) sub.getSymmetry();
                            updateSubColor(s, color);
                            MsgHandler.getHandler().drawCabinet(s);
                            if (s.hasMirror()) {
                                Sub sm = (Sub) s.getMirror();
                                updateSubColor(sm, color);
                                MsgHandler.getHandler().drawCabinet(sm);
                                if (sm.hasSymmetry()) {
                                    Sub sms = (Sub) sm.getSymmetry();
                                    updateSubColor(sms, color);
                                    MsgHandler.getHandler().drawCabinet(sms);
                                }
                            }
                        }
                    } else if (cabinet instanceof YArray || cabinet instanceof Point) {
                        cabinet.setColor(color);
                        if (cabinet.hasMirror()) {
                            Cabinet m = cabinet.getMirror();
                            // Each linked YArray or Point gets its own Color3f, so changing one in
                            // place leaves the others alone.
                            m.setColor(new Color3f(color.x, color.y, color.z));
                            MsgHandler.getHandler().drawCabinet(m);
                            if (m.hasSymmetry()) {
                                Cabinet ms = m.getSymmetry();
                                ms.setColor(new Color3f(color.x, color.y, color.z));
                                MsgHandler.getHandler().drawCabinet(ms);
                                if (ms.hasMirror()) {
                                    Cabinet msm = ms.getMirror();
                                    msm.setColor(new Color3f(color.x, color.y, color.z));
                                    MsgHandler.getHandler().drawCabinet(msm);
                                }
                            }
                        }
                        if (cabinet.hasSymmetry()) {
                            Cabinet s = cabinet.getSymmetry();
                            s.setColor(new Color3f(color.x, color.y, color.z));
                            MsgHandler.getHandler().drawCabinet(s);
                            if (s.hasMirror()) {
                                Cabinet sm = s.getMirror();
                                sm.setColor(new Color3f(color.x, color.y, color.z));
                                MsgHandler.getHandler().drawCabinet(sm);
                                if (sm.hasSymmetry()) {
                                    Cabinet sms = sm.getSymmetry();
                                    sms.setColor(new Color3f(color.x, color.y, color.z));
                                    MsgHandler.getHandler().drawCabinet(sms);
                                }
                            }
                        }
                    }
                }



                // for activation of the cabinet
                boolean activate = editActivate.isSelected();
                if (activate != cabinet.isActivated()) {
                    cabinet.setActivated(activate);
                }




                // for changing types of the cabinet
                String installationType = cabinet.getInstallationType();
                // for changing from flown to stack and vice-versa
                String newInstallationType = null;
                // Only Stack and Flown are swapped. Any other installation type ignores the radio
                // buttons. getInstallationType() must not be null here.
                if (editFlown.isSelected() && installationType.equalsIgnoreCase("Stack")) {
                    newInstallationType = "Flown";
                } else if (editStack.isSelected() && installationType.equalsIgnoreCase("Flown")) {
                    newInstallationType = "Stack";
                }
                if (newInstallationType != null) {
                    editCabinetInstallationType(cabinet, newInstallationType);
                }

                // cabinet was changed, put the new changes
                cabinetMap.put(newCabinetName, cabinet);
                // update the panel
                displaySelectedGroup();

                // for reselecting the cabinet
                selectCabinet(newCabinetName);
        }

        /**
         * Removes or creates the symmetry link. A null cabinet is ignored.
         */
        public void editSymmetry(Cabinet cabinet, boolean createSymmetry) {
            if (cabinet != null) {
                String installationType = cabinet.getInstallationType();
                if (!createSymmetry) {
                    if (cabinet.hasSymmetry()) {
                        cabinet.setHasSymmetry(false);
                        cabinet.setIsSymmetry(false);
                        // Both sides are cleared, and the partner's Mirror Y box is unticked while
                        // getSymmetry() still resolves. Nulling the links first would lose the
                        // partner.
                        cabinet.getSymmetry().setHasSymmetry(false);
                        cabinet.getSymmetry().setIsSymmetry(false);
                        JCheckBox mirrorYBox = cabinetMirrorYMap.get(cabinet.getSymmetry().getName());
                        mirrorYBox.setSelected(false);
                        cabinet.getSymmetry().setSymmetry(null);
                        cabinet.setSymmetry(null);
                    }
                } else if (cabinet.getReferenceLocation().getX().doubleValue() != 0.0) {
                    // Creation is refused if a mirror, then symmetry, then mirror chain already
                    // exists, since the new symmetry would collide with it.
                    boolean msmExists = false;
                    if (cabinet.hasMirror()) {
                        Cabinet m = cabinet.getMirror();
                        if (m.hasSymmetry()) {
                            Cabinet s = m.getSymmetry();
                            if (s.hasMirror()) {
                                msmExists = true;
                            }
                        }
                    }
                    if (!msmExists) {
                        createSymmetryEdit(cabinet);
                    } else {
                        JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror has symmetry which has mirror in the place.");
                    }
                } else {
                    // The message names the field the user edits for this installation type:
                    // Lifting Bracket for Flown, Front Location for Stack.
                    String msg = "";
                    if (installationType.equalsIgnoreCase("Flown")) {
                        msg = "Lifting Bracket's X cannot be zero for creating a symmetry.";
                    } else if (installationType.equalsIgnoreCase("Stack")) {
                        msg = "Front Location's X cannot be zero for creating a symmetry.";
                    } else {
                        msg = "X cannot be zero for creating a symmetry.";
                    }
                    JOptionPane.showMessageDialog(Main.frame, msg);
                }
            }
        }

        /**
         * Mirror counterpart of editSymmetry. Unlike editSymmetry, there is no null check, so the
         * cabinet must not be null.
         */
        public void editMirror(Cabinet cabinet, boolean hasMirror) {
            String installationType = cabinet.getInstallationType();
            if (!hasMirror) {
                if (cabinet.hasMirror()) {
                    cabinet.setHasMirror(false);
                    cabinet.setIsMirror(false);
                    // The partner's flags and Mirror X box are cleared before the links are
                    // nulled, because the partner is only reachable through getMirror().
                    cabinet.getMirror().setHasMirror(false);
                    cabinet.getMirror().setIsMirror(false);
                    JCheckBox mirrorXBox = cabinetMirrorXMap.get(cabinet.getMirror().getName());
                    mirrorXBox.setSelected(false);
                    cabinet.getMirror().setMirror(null);
                    cabinet.setMirror(null);
                }
            } else if (cabinet.getReferenceLocation().getY().doubleValue() != 0.0) {
                boolean smsExists = false;
                if (cabinet.hasSymmetry()) {
                    Cabinet s = cabinet.getSymmetry();
                    if (s.hasMirror()) {
                        Cabinet m = s.getMirror();
                        if (m.hasSymmetry()) {
                            smsExists = true;
                        }
                    }
                }
                if (!smsExists) {
                    createMirrorEdit(cabinet);
                } else {
                    JOptionPane.showMessageDialog(Main.frame, "The speaker's symmetry has mirror which has symmetry in the place.");
                }
            } else {
                String msg = "";
                if (installationType.equalsIgnoreCase("Flown")) {
                    msg = "Lifting Bracket's Y cannot be zero for creating a mirror.";
                } else if (installationType.equalsIgnoreCase("Stack")) {
                    msg = "Front Location's Y cannot be zero for creating a mirror.";
                } else {
                    msg = "Y cannot be zero for creating a mirror.";
                }
                JOptionPane.showMessageDialog(Main.frame, msg);
            }
        }

        /**
         * Redraws the selected cabinet, updates the view for the current window, and rebuilds the
         * table for it. With no selection nothing happens.
         */
        public void refreshTablePanel() {
            // get selected Cabinet from Design workspace
            Cabinet cabinet = getSelectedCabinet();
            if (cabinet != null) {
                MsgHandler.getHandler().drawCabinet(cabinet);

                // In SPL and DIR the 3D simulation is recomputed only when update3DSimulation is
                // set. Every other window refreshes spectrum, DIR and SPL together.
                if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
                    if (MainPanelDisplay.update3DSimulation) {
                        SimulationSPLUtil.updateSPL();
                    }
                        MsgHandler.getHandler().update2DSPL();
                } else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
                        if (MainPanelDisplay.update3DSimulation) {
                                SimulationDIRUtil.updateDirectivity();
                        }
                } else {
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                }

                // The old table is removed before a new one is added, so CENTER never holds two
                // tables.
                if (tablePanel != null) {
                    remove(tablePanel);
                    tablePanel = null;
                }
                if (cabinet instanceof SubArray) {
                    tablePanel = new DesignCabinetTablePanel((SubArray) cabinet);
                } else if (cabinet instanceof YArray) {
                    tablePanel = new DesignCabinetTablePanel((YArray) cabinet);
                } else if (cabinet instanceof Sub) {
                    tablePanel = new DesignCabinetTablePanel((Sub) cabinet);
                } else if(cabinet instanceof Point) {
                        tablePanel = new DesignCabinetTablePanel((Point) cabinet);
                }
                add(tablePanel, BorderLayout.CENTER);
                // The whole subtree is refreshed so the newly added table is laid out and painted.
                SwingUtilities.updateComponentTreeUI(this);
            }
        }

        /**
         * Builds the rename dialog but does not show it. renameCabinet must be set first, because
         * its name fills both the label and the text field.
         */
        public void createRenameCabinetDialog() {
                renameCabinetDialog = new JDialog();
                renameCabinetDialog.setTitle("Rename Cabinet");
                renameCabinetDialog.setLayout(new BorderLayout());
            // The dialog is modal, so showing it blocks the caller until OK or Cancel closes it.
            renameCabinetDialog.setModal(true);
            renameCabinetDialog.setAlwaysOnTop(true);

                // for inputs
                JPanel inputPanel = new JPanel(new GridBagLayout());
                GridBagConstraints cons = new GridBagConstraints();
                cons.gridx = 0;
                cons.gridy = 0;
                cons.gridwidth = 1;
                cons.insets = new Insets(5, 5, 2, 5);
                cons.anchor = GridBagConstraints.WEST;

                JLabel label = new JLabel("From:");
                inputPanel.add(label, cons);

                cons.gridx++;
                cons.insets = new Insets(5, 2, 2, 5);
                label = new JLabel(" " + renameCabinet.getName() + " ");
                label.setBorder(new LineBorder(Color.black, 1));
                inputPanel.add(label, cons);

                cons.gridx++;
                cons.insets = new Insets(5, 5, 2, 5);
                label = new JLabel("To:");
                inputPanel.add(label, cons);

                cons.gridx++;
                cons.insets = new Insets(5, 2, 2, 5);
                renameCabinetName = new JTextField();
                renameCabinetName.setPreferredSize(new Dimension(120, boxHeight));
                inputPanel.add(renameCabinetName, cons);
                renameCabinetName.setText(renameCabinet.getName());



                //   for buttons
                JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
                JButton submit = new JButton("OK");
                // OK and Cancel report to this panel's actionPerformed and are told apart by these
                // component names.
                submit.setName("RenameCabinetSubmit");
                submit.addActionListener(this);
                buttonPanel.add(submit);
                JButton cancel = new JButton("Cancel");
                cancel.setName("RenameCabinetCancel");
                cancel.addActionListener(this);
                buttonPanel.add(cancel);



                renameCabinetDialog.add(inputPanel, BorderLayout.CENTER);
                renameCabinetDialog.add(buttonPanel, BorderLayout.SOUTH);

                renameCabinetDialog.pack();
                renameCabinetDialog.setLocationRelativeTo(Main.frame);

                // set default button
                renameCabinetDialog.getRootPane().setDefaultButton(submit);
        }

	public void createEditDialog() {
		// A cabinet must be selected. With none, cabinet.getName() below throws.
		final Cabinet cabinet = getSelectedCabinet();
		// Create dialog
		editDialog = new JDialog();
		editDialog.setTitle("Edit Cabinet");
		editDialog.setLayout(new BorderLayout());
		// Modal, so showing it blocks the caller until it is closed. This method only builds it.
		editDialog.setModal(true);
		editDialog.setAlwaysOnTop(true);
		
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();

		// Name:
		JLabel label = new JLabel("Name:");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(10, 5, 0, 5);
		inputPanel.add(label, cons);

		cons.gridx = 1;
		editCabinetName = new JTextField();
		editCabinetName.setPreferredSize(new Dimension(110, boxHeight));
		editCabinetName.setText(cabinet.getName());
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(10, 10, 0, 5);
		inputPanel.add(editCabinetName, cons);		

		// color
		cons.insets = new Insets(2, 5, 0, 5);
		cons.gridx = 0;
		cons.gridy = 1;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Color:");
		inputPanel.add(label, cons);

		// color box
		editColorBox = new JTextField();
		editColorBox.setEditable(false);
		editColorBox.setPreferredSize(new Dimension(25, boxHeight));
		// The components are copied into a fresh Color3f, so changes to editCabinetColor do not
		// touch the cabinet's own colour object.
		editCabinetColor = new Color3f();
		editCabinetColor.x = cabinet.getColor().x;
		editCabinetColor.y = cabinet.getColor().y;
		editCabinetColor.z = cabinet.getColor().z;
		editColorBox.setBackground(Colors.getMatchingColor(editCabinetColor));

		// combo box drop down list
		int idx = Colors.getCabinetColorIdx(editCabinetColor);
		String[] colorList = new String[] { "", "Black", "Green", "Red", "Blue", "Yellow", "Cyan", "Magenta" };
		editAvailableColors = new JComboBox<String>(colorList);
		editAvailableColors.setName("EditAvailableColors"); // set component name here
		// The list begins with a blank entry, so the colour index is shifted by one. An index of
		// -1 selects the blank entry.
		editAvailableColors.setSelectedIndex(idx+1);
		editAvailableColors.addActionListener(this);
		editAvailableColors.setPreferredSize(new Dimension(80, boxHeight));

		// custom color
		JButton chooseColor = new JButton("Custom Color");
		chooseColor.setName("EditChooseColor");
		chooseColor.setPreferredSize(new Dimension(80, boxHeight));
		chooseColor.addActionListener(this);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		// add objects to panel
		panel.add(editColorBox);
		panel.add(editAvailableColors);
		panel.add(chooseColor);
		cons.gridx = 1;
		cons.gridy = 1;
		cons.gridwidth = 2;
		cons.insets = new Insets(2, 5, 0, 5);
		inputPanel.add(panel, cons);
		
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 1;
		cons.insets = new Insets(2, 5, 0, 5);
		label = new JLabel("Activate:");
		inputPanel.add(label, cons);
		cons.gridx = 1;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.WEST;
		editActivate = new JCheckBox("Activate");
		editActivate.setOpaque(false);
		editActivate.setSelected(cabinet.isActivated());
		cons.insets = new Insets(2, 8, 0, 5);
		inputPanel.add(editActivate, cons);
		
		
		// Installation Type
		cons.insets = new Insets(2, 5, 0, 5);
		label = new JLabel("Installation Type:");
		cons.gridx = 0;
		cons.gridy = 3;
		cons.anchor = GridBagConstraints.WEST;
		inputPanel.add(label, cons);
		panel=new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		editFlown = new JRadioButton("Flown");
		editStack = new JRadioButton("Stack");
		editFlown.setOpaque(false);
		editStack.setOpaque(false);
		panel.add(editFlown);
		panel.add(editStack);
		// An installation type matching neither value leaves both buttons unselected.
		if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
			editFlown.setSelected(true);
			editStack.setSelected(false);
		} else if (cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
			editFlown.setSelected(false);
			editStack.setSelected(true);
		}
		// A Point's installation type cannot be changed here.
		if (cabinet instanceof Point ){
			editFlown.setEnabled(false);
			editStack.setEnabled(false);
		}
		ButtonGroup group = new ButtonGroup();
		group.add(editFlown);
		group.add(editStack);
		if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
			editFlown.setSelected(true);
		}
		cons.gridx = 1;
		cons.gridy = 3;
		cons.anchor = GridBagConstraints.CENTER;
		inputPanel.add(panel,cons);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JButton submit = new JButton("OK");
		submit.setName("EditSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("EditCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);

		editDialog.add(inputPanel, BorderLayout.CENTER);
		editDialog.add(buttonPanel, BorderLayout.SOUTH);
		editDialog.pack();
		editDialog.setLocationRelativeTo(Main.frame);
		// Pressing Enter in the dialog triggers OK.
		editDialog.getRootPane().setDefaultButton(submit);
	}

	/**
	 * Returns null when there is no combo, nothing is selected, or no group is stored under the
	 * trimmed name.
	 */
	public static CabinetGroup getSelectedGroup()
	{
		CabinetGroup selectedGroup=null;
		if (groupNameCombo != null
				&& groupNameCombo.getSelectedIndex() != -1) {

			// some group is selected.
			String groupName = groupNameCombo.getSelectedItem().toString()
					.trim();
			selectedGroup = cabinetGroupMap.get(groupName);
		}
		return selectedGroup;
	}

	/**
	 * Returns null when the config panel has no table panel.
	 */
	public static Cabinet getSelectedCabinet()
	{
		Cabinet selectedCabinet=null;
		if(MsgHandler.getHandler().getCabinetConfigPanel().tablePanel!=null)
		{
			 selectedCabinet=MsgHandler.getHandler().getCabinetConfigPanel().tablePanel.getSelectedCabinet();
		}
		return selectedCabinet;
	}

	@Override
	public void clearAllData() {
		//If we click clear all while some cabinets are de-isolated then 
		//their markings as being de-isolated get reset here
		Iterator it = groupCabinetDeIsolateMap.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			Map<String,Boolean> deIsolateMap =(Map<String,Boolean>) entry.getValue();
			if(deIsolateMap != null)
				deIsolateMap.clear();
		}
		groupCabinetDeIsolateMap.clear();
		
		AutoShoot.initDistrFactor();
		
		it=groupSubArrayExpandedMap.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			Map<String,Boolean> subArrayExpandedMap =(Map<String,Boolean>) entry.getValue();
			subArrayExpandedMap.clear();
		}
		groupSubArrayExpandedMap.clear();
		cabinetGroupMap.clear();
		// The listener is detached while the combo is refilled, so removeAllItems and addItem do
		// not trigger displaySelectedGroup. It is then called once explicitly below.
		groupNameCombo.removeItemListener(this);
		groupNameCombo.removeAllItems();
		// After clearing, the combo holds a single blank entry.
		groupNameCombo.addItem("");
		groupNameCombo.addItemListener(this);
		displaySelectedGroup();
		// Cut-and-paste names are reset, so no cut cabinet or group survives the clear.
		CutPasteHandler.cuttedCabinetGroupName="";
		CutPasteHandler.cuttedCabinetName="";
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Object obj= e.getSource();
		// equalsIgnoreCase lets this match javax.swing.JComboBox. A subclass of JComboBox has a
		// different class name and is ignored.
		if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JCombobox"))
		{
			JComboBox comboBox=(JComboBox)obj;
			// A selection change fires both a DESELECTED and a SELECTED event, so
			// displaySelectedGroup runs for each.
			if(comboBox.getName().equalsIgnoreCase("GroupName"))
			{
				displaySelectedGroup();
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Mirrors a cabinet without redrawing the group or changing the selection. A SubArray is not
	 * handled here.
	 */
	public void createSymmetryEdit(Cabinet cabinet) {
		// find a symmetry name not yet used
		String sName=cabinet.getName()+"_s";
		int idx=1;
		// Candidate names run base_s, then base_s1, base_s2 and so on. Uniqueness is checked only
		// against cabinetMap.
		while(cabinetMap.containsKey(sName))
		{
			sName=cabinet.getName()+"_s"+idx;
			idx++;
		}

		if (cabinet instanceof YArray) {
			createYArraySymmetry((YArray) cabinet, sName,false, false);
		}else if (cabinet instanceof Sub) {
			createSubSymmetry((Sub) cabinet, sName, false, false);
		} else if (cabinet instanceof Point) {
			createPointSymmetry((Point) cabinet, sName, false, false);
		}
	}

	/**
	 * Mirrors a cabinet, then redisplays the group and reselects the original cabinet.
	 */
	public void createSymmetry(Cabinet cabinet) 
	{
		// find a symmetry name not yet used
		String sName=cabinet.getName()+"_s";
		int idx=1;
		while(cabinetMap.containsKey(sName))
		{
			sName=cabinet.getName()+"_s"+idx;
			idx++;
		}
		
	
		if (cabinet instanceof YArray) {
			createYArraySymmetry((YArray) cabinet,sName,true,true);
		} else if (cabinet instanceof Point) {
			createPointSymmetry((Point) cabinet,sName,true,true);
		} else if (cabinet instanceof Sub) {
			createSubSymmetry((Sub) cabinet,sName,true,true);
		}else if (cabinet instanceof SubArray) {
			createSubArraySymmetry((SubArray) cabinet,sName,true,true);
		}
	}

	public void createPointSymmetry(Point cabinet,String symmetryName,boolean displaySelectedGroup,boolean selectCab) 
	{
		String installationType = cabinet.getInstallationType();
		
		cabinet.setHasSymmetry(true);
		cabinet.setIsSymmetry(false);
		
		ReferenceLocation lB = cabinet.getReferenceLocation();
		// Mirror across the x = 0 plane: x is negated, and the horizontal angle becomes 180 - h.
		// For example, x = 3.5 with h = 30 gives x = -3.5 with h = 150. y, z and the vertical
		// angle are kept.
		Double sX = new Double(-lB.getX().doubleValue());
		Double sY = new Double(lB.getY().doubleValue());
		Double sZ = new Double(lB.getZ().doubleValue());
		Double sVAng = new Double(lB.getVAngle().doubleValue());
		Double sHAng = new Double(180 - lB.getHAngle().doubleValue());
		Double sSAng = new Double(lB.getSAngle().doubleValue());
		ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ, sVAng,sHAng);
		// The constructor takes no s-angle, so it is copied separately.
		sRefLoc.setSAngle(sSAng);
		boolean isActivated = cabinet.isActivated();
		Box box = cabinet.getBox();
		Angle boxAngle = box.getAngle();
		Double boxAtt = box.getGain();
		Angle sAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
		Double sBoxAtt = new Double(boxAtt.doubleValue());
		Box sBox = new Box(box.getType(),box.getPreset(), sAngle, sBoxAtt );
		sBox.setZoneID(symmetryName);
		sBox.setAngleStep(box.getAngleStep());
		Double sMainAtt = new Double(cabinet.getMainGain().doubleValue());
		Double sMainD = new Double(cabinet.getMainDelay().doubleValue());
		boolean isZBottomFixed=cabinet.isZBottomFixed();
		Double zBottomVal=cabinet.getZBottomVal();
		Point symmetry= new Point(symmetryName,cabinet.getGroupName(),sMainAtt, sMainD, sRefLoc, sBox, isActivated);
		symmetry.setCabinetType(cabinet.getCabinetType());
		// The original and the mirror point at each other. Both are flagged hasSymmetry, but only
		// the mirror is flagged isSymmetry.
		cabinet.setSymmetry(symmetry);
		symmetry.setHasSymmetry(true);
		symmetry.setIsSymmetry(true);
		symmetry.setInstallationType(installationType);
		symmetry.setFrame(cabinet.getFrame());
		symmetry.setSymmetry(cabinet);
		symmetry.setIsZBottomFixed(isZBottomFixed);
		symmetry.setZBottomVal(zBottomVal);
		
		
		// Reference points, box fields, centre of gravity and frame data are derived again from
		// the mirrored location before the mirror is drawn.
		Util.setReferencePoints(symmetry);
		Util.setBoxFields(symmetry);
		Util.computeCenterOfGravity(symmetry);
		Util.updateFrameData(symmetry);
		MsgHandler.getHandler().drawCabinet(symmetry);
		CabinetGroup group = cabinetGroupMap.get(symmetry.getGroupName());
		group.addCabinet(symmetry);
		CabinetGroup selectedGroup= getSelectedGroup();
		// The mirror enters cabinetMap only when its group is the selected group. The group must
		// already be in cabinetGroupMap.
		if(group.getName().equals(selectedGroup.getName()))
		{
			cabinetMap.put(symmetry.getName(), symmetry);
		}
		
		if(displaySelectedGroup)
			displaySelectedGroup();
		if(selectCab)
			selectCabinet(cabinet.getName());

	}

	public void createYArraySymmetry(YArray cabinet,String symmetryName, boolean displaySelectedGroup,boolean selectCab) {
		String installationType = cabinet.getInstallationType();

		cabinet.setHasSymmetry(true);
		cabinet.setIsSymmetry(false);

		ReferenceLocation lB = cabinet.getReferenceLocation();
		Double sX = new Double(-lB.getX().doubleValue());
		Double sY = new Double(lB.getY().doubleValue());
		Double sZ = new Double(lB.getZ().doubleValue());
		Double sVAng = new Double(lB.getVAngle().doubleValue());
		// Same mirroring rule as for a Point: x is negated and h becomes 180 - h.
		Double sHAng = new Double(180 - lB.getHAngle().doubleValue());
		ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ, sVAng,
				sHAng);
		boolean isActivated = cabinet.isActivated();
		List<Box> boxList = cabinet.getBoxes();
		List<Box> sBoxList = new ArrayList<Box>();
		// Each box is copied with its angle, gain, polarity, preset and angle step. Its zone ID is
		// set to the mirror's name.
		for (int i = 0; i < boxList.size(); i++) {
			Box box = boxList.get(i);
			Angle boxAngle = box.getAngle();
			Double boxAtt = box.getGain();
			boolean boxPolarity=box.getPolarity();
			Angle sAngle = new Angle(boxAngle.getDisplayValue(), boxAngle
					.getRealValue(), boxAngle.getSum());
			Double sBoxAtt = new Double(boxAtt.doubleValue());
			Box sBox = new Box(box.getType(), box.getPreset(),sAngle, sBoxAtt);
			sBox.setPolarity(boxPolarity);
			sBox.setPreset(box.getPreset());
			sBox.setZoneID(symmetryName);
			sBox.setAngleStep(box.getAngleStep());
			sBoxList.add(sBox);
		}
		
		Double sMainAtt = new Double(cabinet.getMainGain().doubleValue());
		Double sMainD = new Double(cabinet.getMainDelay().doubleValue());
		boolean sPol = cabinet.getPolarity();
		boolean isZBottomFixed=cabinet.isZBottomFixed();
		Double zBottomVal=cabinet.getZBottomVal();
		YArray symmetry= new YArray(symmetryName,cabinet.getGroupName(), sMainAtt, sMainD, sRefLoc, sBoxList, isActivated);
		symmetry.setPolarity(sPol);
		symmetry.setCabinetType(cabinet.getCabinetType());
		cabinet.setSymmetry(symmetry);
		symmetry.setHasSymmetry(true);
		symmetry.setIsSymmetry(true);
		symmetry.setInstallationType(installationType);
		symmetry.setFrame(cabinet.getFrame());
		symmetry.setSymmetry(cabinet);
		symmetry.setIsZBottomFixed(isZBottomFixed);
		symmetry.setZBottomVal(zBottomVal);
		
		Util.setReferencePoints(symmetry);
		Util.setBoxFields(symmetry);
		Util.computeCenterOfGravity(symmetry);
		Util.updateFrameData(symmetry);
		MsgHandler.getHandler().drawCabinet(symmetry);
		CabinetGroup group = cabinetGroupMap.get(symmetry.getGroupName());
		group.addCabinet(symmetry);
		CabinetGroup selectedGroup= getSelectedGroup();
		if(group.getName().equals(selectedGroup.getName()))
		{
			cabinetMap.put(symmetry.getName(), symmetry);
		}
		if(displaySelectedGroup)
			displaySelectedGroup();
		if(selectCab)
			selectCabinet(cabinet.getName());
	}

	/**
	 * Returns one copy per sub with a mirrored reference location. The input array's subs are left
	 * in place.
	 */
	public List<Sub> getSymmetrySubList(SubArray subArray)
	{
		List<Sub> copySubList = new ArrayList<Sub>();
		for (int i = 0; i < subArray.getSubList().size(); i++) {
			Sub sub = subArray.getSubList().get(i);
			// Cleared before every single copy, not once for the whole array.
			CabinetConfigUtil.clearSavedCabinetList();
			Sub copySub = (Sub) CabinetConfigUtil.getCopyCabinet(sub);
			
			
			// Differences between copy and symmetry.     
			ReferenceLocation lB = sub.getReferenceLocation();
			Double sX = new Double(-lB.getX().doubleValue());
			Double sY = new Double(lB.getY().doubleValue());
			Double sZ = new Double(lB.getZ().doubleValue());
			Double sVAng = new Double(lB.getVAngle().doubleValue());
			Double sHAng = new Double(180 - lB.getHAngle().doubleValue());
			Double sSAng = new Double(lB.getSAngle().doubleValue());
			ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ, sVAng,sHAng);
			sRefLoc.setSAngle(sSAng);
			// Only the reference location is replaced. The rest of the copy is kept from
			// getCopyCabinet.
			copySub.setReferenceLocation(sRefLoc);
			Util.setReferencePoints(copySub);
			Util.setBoxFields(copySub);
			Util.computeCenterOfGravity(copySub);
			Util.updateFrameData(copySub);
			copySubList.add(copySub);				
		}
		return copySubList;
	}

	public void createSubArraySymmetry(SubArray subArray,String symmetryName, boolean displaySelectedGroup,boolean selectCab) {

		subArray.setHasSymmetry(true);
		subArray.setIsSymmetry(false);

		boolean isActivated = subArray.isActivated();
		Double sMainAtt = new Double(subArray.getMainGain().doubleValue());
		Double sMainD = new Double(subArray.getMainDelay().doubleValue());
		String selectedSubName=subArray.getSelectedSubName();
		String boxType = subArray.getBoxType();
		String boxPreset = subArray.getBoxPreset();
		int numBoxes = subArray.getNumBoxes();
		double span = subArray.getSpan();
		boolean isSpanSet = subArray.isSpanSet();
		double space = subArray.getSpace();
		boolean isSpaceSet = subArray.isSpaceSet();
		boolean sPol = subArray.getPolarity();
		boolean isZBottomFixed=subArray.isZBottomFixed();
		Double zBottomVal=subArray.getZBottomVal();
		
		List<Sub> copySubList=getSymmetrySubList(subArray);
		for( Sub sub: copySubList){
			// The copied subs are re-pointed at the new mirrored array's name.
			sub.setSubArrayName(symmetryName);
		}
		
		
		SubArray symmetry= new SubArray(symmetryName,subArray.getGroupName(),isActivated);
		symmetry.setPolarity(sPol);
		symmetry.setSubList(copySubList);
		symmetry.setSelectedSubName(selectedSubName);
		symmetry.setBoxType(boxType,boxPreset);
		symmetry.setNumBoxes(numBoxes);
		symmetry.setSpan(span);
		symmetry.setIsSpanSet(isSpanSet);
		symmetry.setSpace(space);
		symmetry.setIsSpaceSet(isSpaceSet);
		symmetry.setMainDelay(sMainD);
		symmetry.setMainGain(sMainAtt);
		symmetry.setCabinetType(subArray.getCabinetType());
		subArray.setSymmetry(symmetry);
		symmetry.setHasSymmetry(true);
		symmetry.setIsSymmetry(true);
		symmetry.setInstallationType(subArray.getInstallationType());
		symmetry.setFrame(subArray.getFrame());
		symmetry.setSymmetry(subArray);
		symmetry.setIsZBottomFixed(isZBottomFixed);
		symmetry.setZBottomVal(zBottomVal);
		
		// No Util recomputation is done on the array itself. Each sub was already recomputed in
		// getSymmetrySubList.
		MsgHandler.getHandler().drawCabinet(symmetry);
		CabinetGroup group = cabinetGroupMap.get(symmetry.getGroupName());
		group.addCabinet(symmetry);
		CabinetGroup selectedGroup= getSelectedGroup();
		if(group.getName().equals(selectedGroup.getName()))
		{
			cabinetMap.put(symmetry.getName(), symmetry);
		}
		if(displaySelectedGroup)
			displaySelectedGroup();
		if(selectCab)
			selectCabinet(subArray.getName());
	}

	/**
	 * create a symmetry copy of sub.
	 * 
	 * @param sub the sub cabinet object to be copied
	 */
	public void createSubSymmetry(Sub sub, String symmetryName, boolean displaySelectedGroup, boolean selectCab) {
		final String installationType = sub.getInstallationType(); //symmetry sub is of the same installation type

		//mark source sub as having a symmetry copy
		sub.setHasSymmetry(true);
		sub.setIsSymmetry(false);

		//reflect the location across the y-z plane
		final ReferenceLocation lB = sub.getReferenceLocation();
		final Double sX = new Double(-lB.getX());
		final Double sY = new Double(lB.getY());
		final Double sZ = new Double(lB.getZ());
		final Double sVAng = new Double(lB.getVAngle());
		// The horizontal angle is reflected across the y-z plane as 180 minus the original, so 30
		// becomes 150 and -20 becomes 200. The vertical angle, the S angle, Y and Z are kept as
		// they are.
		final Double sHAng = new Double(180.0 - lB.getHAngle());
		final Double sSAng = new Double(lB.getSAngle());
		final ReferenceLocation sRefLoc = new ReferenceLocation(sX, sY, sZ, sVAng, sHAng);
		sRefLoc.setSAngle(sSAng);

		//boxes
		final boolean isActivated = sub.isActivated();
		final List<Box> boxList = sub.getBoxes();
		final List<Box> sBoxList = new ArrayList<Box>();
		// Each box is rebuilt rather than shared, so later edits to one cabinet's boxes leave the
		// other's unchanged. Box angles are copied unchanged, and only the cabinet's location is
		// reflected.
		for (int i = 0; i < boxList.size(); i++) {
			final Box box = boxList.get(i);
			final Angle boxAngle = box.getAngle();
			final Double boxAtt = box.getGain();
			final Double boxDelay = box.getDelay();
			final boolean boxPolarity = box.getPolarity();
			final Angle sAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
			// Gain and delay are unboxed here, so a null gain or delay on any box throws
			// NullPointerException.
			final Double sBoxAtt = new Double(boxAtt);
			final Double sBoxDelay = new Double(boxDelay);
			final Box sBox = new Box(box.getType(), box.getPreset(), sAngle, sBoxAtt);
			sBox.setDelay(sBoxDelay);
			sBox.setPolarity(boxPolarity);
			// The zone ID of each copied box is set to the new cabinet's name.
			sBox.setZoneID(symmetryName);
			sBox.setAngleStep(box.getAngleStep());
			sBoxList.add(sBox);
		}
		final Double sMainAtt = new Double(sub.getMainGain());
		final Double sMainD = new Double(sub.getMainDelay());
		final boolean sPolarity = sub.getPolarity();

		//zBottom
		final boolean isZBottomFixed = sub.isZBottomFixed();
		final Double zBottomVal = sub.getZBottomVal();

		final Sub symmetry = new Sub(symmetryName, sub.getGroupName(), sMainAtt, sMainD, sRefLoc, isActivated,
				sBoxList);

		symmetry.setCabinetType(sub.getCabinetType());
		symmetry.setPolarity(sPolarity);
		// The source and the copy are linked both ways. Both have hasSymmetry set to true, but
		// isSymmetry is true only on the copy. This is how the undo/redo methods tell the two
		// roles apart.
		sub.setSymmetry(symmetry);
		symmetry.setHasSymmetry(true);
		symmetry.setIsSymmetry(true);

		symmetry.setInstallationType(installationType);
		symmetry.setFrame(sub.getFrame());

		symmetry.setSymmetry(sub);

		//zBottom
		symmetry.setIsZBottomFixed(isZBottomFixed);
		symmetry.setZBottomVal(zBottomVal);

		// These run after the location, box list, frame and zBottom values have been set on the
		// copy. This lets the derived points, centre of gravity and frame data come from the
		// reflected state.
		Util.setReferencePoints(symmetry);
		Util.setBoxFields(symmetry);
		Util.computeCenterOfGravity(symmetry);
		Util.updateFrameData(symmetry);

		MsgHandler.getHandler().drawCabinet(symmetry);

		// The source's group must be registered in cabinetGroupMap, and a group must be selected.
		// Neither lookup below is checked for null.
		final CabinetGroup group = cabinetGroupMap.get(symmetry.getGroupName());
		group.addCabinet(symmetry);

		final CabinetGroup selectedGroup = getSelectedGroup();
		// cabinetMap only holds the selected group's cabinets, so a copy made in another group is
		// added to that group only.
		if (group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(symmetry.getName(), symmetry);
		}

		if (displaySelectedGroup) {
			displaySelectedGroup();
		}

		if (selectCab) {
			selectCabinet(sub.getName());
		}
	}

	/**
	 * Both flags are false, so the panel is neither redisplayed nor has its selection changed.
	 */
	public void createMirrorEdit(Cabinet cabinet) {
		// The first free name in cabinetMap is taken. If "A_m" is in use, "A_m1" is tried, then
		// "A_m2", and so on. Only names in the selected group are checked.
		String mirrorName = cabinet.getName() + "_m";
		int idx = 1;
		while (cabinetMap.containsKey(mirrorName)) {
			mirrorName = cabinet.getName() + "_m" + idx;
			idx++;
		}
		if (cabinet instanceof YArray) {
			createYArrayMirror((YArray) cabinet, mirrorName, false, false);
		} else if (cabinet instanceof Sub) {
			createSubMirror((Sub) cabinet, mirrorName, false, false);
		} else if (cabinet instanceof Point) {
			createPointMirror((Point) cabinet, mirrorName, false, false);
		}
	}

	public void removeSymmetryRedo(Cabinet cabinet, String symmetryName) {

		String groupName = cabinet.getGroupName();
		Cabinet symmetry = cabinet.getSymmetry();
		// This leaves both cabinets in the group and only breaks the link and the flags. It does
		// nothing if the source is now linked to a differently named cabinet.
		if (symmetry != null && symmetry.getName().equals(symmetryName)) {//only redo if the linked symmetry
													//still has the given name
			//update source cabinet
			cabinet.setHasSymmetry(false);
			cabinet.setIsSymmetry(false);
			cabinet.setSymmetry(null);

			//update symmetry cabinet
			symmetry.setHasSymmetry(false);
			symmetry.setIsSymmetry(false);
			symmetry.setSymmetry(null);

			//if group name matches update symmetry checkbox
			CabinetGroup selectedGroup = getSelectedGroup();
			if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
				// When the group is shown, both cabinets must have a checkbox in
				// cabinetMirrorYMap. setSelected is called on the lookup result without a null
				// check.
				JCheckBox mirrorYBox = cabinetMirrorYMap.get(cabinet.getName());
				mirrorYBox.setSelected(false);

				mirrorYBox = cabinetMirrorYMap.get(symmetry.getName());
				mirrorYBox.setSelected(false);
			}
		}
	}

	public void removeMirrorRedo(Cabinet cabinet, String mirrorName) {

		String groupName = cabinet.getGroupName();
		Cabinet mirror = cabinet.getMirror();
		if (mirror != null && mirror.getName().equals(mirrorName)) {//only redo if the linked mirror
													//still has the given name
			//update source cabinet
			cabinet.setHasMirror(false);
			cabinet.setIsMirror(false);
			cabinet.setMirror(null);

			//update mirror cabinet
			mirror.setHasMirror(false);
			mirror.setIsMirror(false);
			mirror.setMirror(null);

			//if group name matches update mirror checkbox
			CabinetGroup selectedGroup = getSelectedGroup();
			// The checkboxes are only updated when the source's group is the one displayed,
			// because cabinetMirrorXMap only holds entries for that group.
			if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
				JCheckBox mirrorXBox = cabinetMirrorXMap.get(cabinet.getName());
				mirrorXBox.setSelected(false);

				mirrorXBox = cabinetMirrorXMap.get(mirror.getName());
				mirrorXBox.setSelected(false);
			}
		}
	}

	public void removeSymmetryUndo(Cabinet cabinet, String symmetryName) {

		String groupName = cabinet.getGroupName();

		CabinetGroup group = cabinetGroupMap.get(groupName);

		Cabinet symmetry = group.getCabinet(symmetryName);

		// A cabinet that already has a symmetry link is left untouched. Otherwise the link would
		// be re-pointed and its old partner would be orphaned.
		if (symmetry != null && !symmetry.hasSymmetry()) {
			//update symmetry cabinet
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(true);
			symmetry.setSymmetry(cabinet);

			//update source cabinet
			cabinet.setHasSymmetry(true);
			cabinet.setIsSymmetry(false);
			cabinet.setSymmetry(symmetry);

			//if group name matches update symmetry checkbox
			CabinetGroup selectedGroup = getSelectedGroup();
			if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
				JCheckBox mirrorYBox = cabinetMirrorYMap.get(cabinet.getName());
				mirrorYBox.setSelected(true);

				mirrorYBox = cabinetMirrorYMap.get(symmetry.getName());
				mirrorYBox.setSelected(true);
			}
		}
	}

	public void removeMirrorUndo(Cabinet cabinet, String mirrorName) {

		String groupName = cabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);

		Cabinet mirror = group.getCabinet(mirrorName);

		if (mirror != null && !mirror.hasMirror()) {
			//update mirror cabinet
			mirror.setHasMirror(true);
			mirror.setIsMirror(true);
			mirror.setMirror(cabinet);

			//update source cabinet
			cabinet.setHasMirror(true);
			cabinet.setIsMirror(false);
			cabinet.setMirror(mirror);

			//if group name matches update mirror checkbox
			CabinetGroup selectedGroup = getSelectedGroup();
			if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
				JCheckBox mirrorXBox = cabinetMirrorXMap.get(cabinet.getName());
				mirrorXBox.setSelected(true);

				mirrorXBox = cabinetMirrorXMap.get(mirror.getName());
				mirrorXBox.setSelected(true);
			}
		}
	}

	public void createSymmetryRedo(Cabinet cabinet) {

		Map<String, Cabinet> localCabinetMap = new HashMap<String, Cabinet>();
		String groupName = cabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		List<Cabinet> cabinetList = group.getCabinetList();
		for (int i = 0; i < cabinetList.size(); i++) {
			Cabinet cab = cabinetList.get(i);
			localCabinetMap.put(cab.getName(), cab);
		}

		// Unlike createMirror, free names are checked against every cabinet of the source's own
		// group, so this works even when that group is not the one displayed.
		String symmetryName = cabinet.getName() + "_s";
		int idx = 1;
		while (localCabinetMap.containsKey(symmetryName)) {
			symmetryName = cabinet.getName() + "_s" + idx;
			idx++;
		}

		//create symmetry
		if (cabinet instanceof SubArray) {
			createSubArraySymmetry((SubArray) cabinet, symmetryName, true, false);
		} else if (cabinet instanceof Sub) {
			createSubSymmetry((Sub) cabinet, symmetryName, true, false);
		} else if (cabinet instanceof YArray) {
			createYArraySymmetry((YArray) cabinet, symmetryName, true, false);
		} else if(cabinet instanceof Point){
			createPointSymmetry((Point) cabinet, symmetryName, true, false);
		}

	}

	public void createSymmetryUndo(Cabinet cabinet) {
		// Only the flags on the source are cleared. Its symmetry link is left in place so that
		// getSymmetry below still returns the copy that has to be removed.
		if(cabinet.hasSymmetry()) {
			cabinet.setHasSymmetry(false);
			cabinet.setIsSymmetry(false);

			Cabinet symmetry = cabinet.getSymmetry();

			MsgHandler.getHandler().removeCabinet(symmetry);
			String groupName = cabinet.getGroupName();
			CabinetGroup group = cabinetGroupMap.get(groupName);

			group.removeCabinet(symmetry);

			//refresh the display of the selected group
			displaySelectedGroup();
		}
	}

	public void createMirrorUndo(Cabinet cabinet) {

		// The mirror is removed from the drawing and from its group. The selected group is then
		// redisplayed so the removed cabinet's row disappears.
		if(cabinet.hasMirror()) {
			cabinet.setHasMirror(false);
			cabinet.setIsMirror(false);

			Cabinet mirror = cabinet.getMirror();
			MsgHandler.getHandler().removeCabinet(mirror);
			String groupName = cabinet.getGroupName();
			CabinetGroup group = cabinetGroupMap.get(groupName);

			group.removeCabinet(mirror);

			//refresh the display of the selected group
			displaySelectedGroup();
		}
	}

	public void createMirrorRedo(Cabinet cabinet) {

		Map<String, Cabinet> localCabinetMap = new HashMap<String, Cabinet>();
		String groupName = cabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		List<Cabinet> cabinetList = group.getCabinetList();
		for (int i = 0; i < cabinetList.size(); i++) {
			Cabinet cab = cabinetList.get(i);
			localCabinetMap.put(cab.getName(), cab);
		}

		String mirrorName = cabinet.getName() + "_m";
		int idx = 1;
		while (localCabinetMap.containsKey(mirrorName)) {
			mirrorName = cabinet.getName() + "_m" + idx;
			idx++;
		}

		//create mirror
		if (cabinet instanceof SubArray) {
			createSubArrayMirror((SubArray) cabinet, mirrorName, true, false);
		}
		if (cabinet instanceof Sub) {
			createSubMirror((Sub) cabinet, mirrorName, true, false);
		} else if (cabinet instanceof YArray) {
			createYArrayMirror((YArray) cabinet, mirrorName, true, false);
		} else if(cabinet instanceof Point){
			createPointMirror((Point) cabinet, mirrorName, true, false);
		}

	}

	/**
	 * Both flags are true, so the panel is redisplayed and the source cabinet is selected again
	 * afterwards.
	 */
	public void createMirror(Cabinet cabinet) {
		
		String mirrorName = cabinet.getName() + "_m";
		int idx = 1;
		while (cabinetMap.containsKey(mirrorName)) {
			mirrorName = cabinet.getName() + "_m" + idx;
			idx++;
		}
		if (cabinet instanceof YArray) {
			createYArrayMirror((YArray) cabinet, mirrorName, true, true);
		} else if (cabinet instanceof Point) {
			createPointMirror((Point) cabinet, mirrorName, true, true);
		} else if (cabinet instanceof Sub) {
			createSubMirror((Sub) cabinet, mirrorName, true, true);
		} else if (cabinet instanceof SubArray) {
			createSubArrayMirror((SubArray) cabinet, mirrorName, true, true);
		}
	}

	public List<Sub> getMirrorSubList(SubArray subArray) {

		List<Sub> copySubList = new ArrayList<Sub>();
		for (int i = 0; i < subArray.getSubList().size(); i++) {
			final Sub sub = subArray.getSubList().get(i);

			//create sub copy
			CabinetConfigUtil.clearSavedCabinetList();
			Sub copySub = (Sub) CabinetConfigUtil.getCopyCabinet(sub);

			//reflect the location across the x-z plane
			final ReferenceLocation lB = sub.getReferenceLocation();
			final Double mX = new Double(lB.getX());
			final Double mY = new Double(-lB.getY());
			final Double mZ = new Double(lB.getZ());
			final Double mVAng = new Double(lB.getVAngle());
			// Reflecting across the x-z plane negates the horizontal and S angles as well as Y.
			// For example, y 2.0, h 30 and s 5 become y -2.0, h -30 and s -5, while X, Z and the
			// vertical angle stay the same.
			final Double mHAng = new Double(-lB.getHAngle());
			final Double mSAng = new Double(-lB.getSAngle());

			final ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ, mVAng, mHAng);
			mRefLoc.setSAngle(mSAng);
			copySub.setReferenceLocation(mRefLoc);

			// Each copied sub's derived points, box fields, centre of gravity and frame data are
			// recomputed from its reflected location.
			Util.setReferencePoints(copySub);
			Util.setBoxFields(copySub);
			Util.computeCenterOfGravity(copySub);
			Util.updateFrameData(copySub);

			copySubList.add(copySub);
		}

		return copySubList;
	}

	/**
	 * create a mirror copy of subArray.
	 * 
	 * @param subArray the source subArray
	 * @param mirrorName String
	 */
	public void createSubArrayMirror(SubArray subArray, String mirrorName, boolean displaySelectedGroup,
			boolean selectCab) {

		//mark source subArray as having a mirror copy
		subArray.setHasMirror(true);
		subArray.setIsMirror(false);

		final boolean isActivated = subArray.isActivated();
		final Double mMainAtt = new Double(subArray.getMainGain());
		final Double mMainD = new Double(subArray.getMainDelay());

		final String selectedSubName = subArray.getSelectedSubName();
		final String boxType = subArray.getBoxType();
		final String boxPreset = subArray.getBoxPreset();
		final int numBoxes = subArray.getNumBoxes();
		final double span = subArray.getSpan();
		final boolean isSpanSet = subArray.isSpanSet();
		final double space = subArray.getSpace();
		final boolean isSpaceSet = subArray.isSpaceSet();

		final boolean mPol = subArray.getPolarity();

		//zBottom
		final boolean isZBottomFixed = subArray.isZBottomFixed();
		final Double zBottomVal = subArray.getZBottomVal();

		final List<Sub> copySubList = getMirrorSubList(subArray);

		//set mirror subArray name for the copy subs
		for (Sub sub : copySubList) {
			sub.setSubArrayName(mirrorName);
		}

		final SubArray mirror = new SubArray(mirrorName, subArray.getGroupName(), isActivated);
		mirror.setPolarity(mPol);
		mirror.setSubList(copySubList);
		mirror.setSelectedSubName(selectedSubName);
		mirror.setBoxType(boxType, boxPreset);
		mirror.setNumBoxes(numBoxes);
		mirror.setSpan(span);
		mirror.setIsSpanSet(isSpanSet);
		mirror.setSpace(space);
		mirror.setIsSpaceSet(isSpaceSet);
		mirror.setMainDelay(mMainD);
		mirror.setMainGain(mMainAtt);

		mirror.setCabinetType(subArray.getCabinetType());

		subArray.setMirror(mirror);
		mirror.setHasMirror(true);
		mirror.setIsMirror(true);

		mirror.setInstallationType(subArray.getInstallationType());
		mirror.setFrame(subArray.getFrame());

		mirror.setMirror(subArray);

		//zBottom
		mirror.setIsZBottomFixed(isZBottomFixed);
		mirror.setZBottomVal(zBottomVal);

		MsgHandler.getHandler().drawCabinet(mirror);

		final CabinetGroup group = cabinetGroupMap.get(mirror.getGroupName());
		group.addCabinet(mirror);

		final CabinetGroup selectedGroup = getSelectedGroup();
		if (group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(mirror.getName(), mirror);
		}

		if (displaySelectedGroup) {
			displaySelectedGroup();
		}

		if (selectCab) {
			selectCabinet(subArray.getName());
		}
	}

	/**
	 * create a mirror copy of sub.
	 * 
	 * @param cabinet the sub cabinet object to be copied
	 */
	public void createSubMirror(Sub cabinet, String mirrorName, boolean displaySelectedGroup, boolean selectCab) {

		//mark source sub as having a mirror copy
		cabinet.setHasMirror(true);
		cabinet.setIsMirror(false);

		//reflect the location across the x-z plane
		final ReferenceLocation lB = cabinet.getReferenceLocation();
		final Double mX = new Double(lB.getX());
		final Double mY = new Double(-lB.getY());
		final Double mZ = new Double(lB.getZ());
		final Double mVAng = new Double(lB.getVAngle());
		final Double mHAng = new Double(-lB.getHAngle());
		final Double mSAng = new Double(-lB.getSAngle());

		final ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ, mVAng, mHAng);
		mRefLoc.setSAngle(mSAng);

		//boxes
		final boolean isActivated = cabinet.isActivated();
		final List<Box> boxList = cabinet.getBoxes();
		final List<Box> mBoxList = new ArrayList<Box>();
		for (int i = 0; i < boxList.size(); i++) {
			final Box box = boxList.get(i);
			final Angle boxAngle = box.getAngle();
			final Double boxAtt = box.getGain();
			final Double boxDelay = box.getDelay();
			final boolean boxPolarity = box.getPolarity();
			final Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
			final Double mBoxAtt = new Double(boxAtt);
			final Double mBoxDelay = new Double(boxDelay);
			final Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
			mBox.setDelay(mBoxDelay);
			mBox.setPolarity(boxPolarity);
			mBox.setZoneID(mirrorName);
			mBox.setAngleStep(box.getAngleStep());
			mBoxList.add(mBox);
		}
		final Double mMainAtt = new Double(cabinet.getMainGain());
		final Double mMainD = new Double(cabinet.getMainDelay());
		final boolean mPol = cabinet.getPolarity();

		//zBottom
		final boolean isZBottomFixed = cabinet.isZBottomFixed();
		final Double zBottomVal = cabinet.getZBottomVal();

		final Sub mirror = new Sub(mirrorName, cabinet.getGroupName(), mMainAtt, mMainD, mRefLoc, isActivated,
				mBoxList);
		mirror.setCabinetType(cabinet.getCabinetType());
		mirror.setPolarity(mPol);
		cabinet.setMirror(mirror);
		mirror.setHasMirror(true);
		mirror.setIsMirror(true);

		mirror.setInstallationType(cabinet.getInstallationType());
		mirror.setFrame(cabinet.getFrame());

		mirror.setMirror(cabinet);

		//zBottom
		mirror.setIsZBottomFixed(isZBottomFixed);
		mirror.setZBottomVal(zBottomVal);

		Util.setReferencePoints(mirror);
		Util.setBoxFields(mirror);
		Util.computeCenterOfGravity(mirror);
		Util.updateFrameData(mirror);

		MsgHandler.getHandler().drawCabinet(mirror);

		final CabinetGroup group = cabinetGroupMap.get(mirror.getGroupName());
		group.addCabinet(mirror);

		final CabinetGroup selectedGroup = getSelectedGroup();
		if (group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(mirror.getName(), mirror);
		}

		if (displaySelectedGroup) {
			displaySelectedGroup();
		}

		if (selectCab) {
			selectCabinet(cabinet.getName());
		}
	}

    /**
     * Builds a mirrored copy of a Point, links both ways, computes its geometry, draws it and adds
     * it to the base cabinet's group. The base is marked as having a mirror but not being one.
     */
    public void createPointMirror(Point cabinet, String mirrorName, boolean displaySelectedGroup, boolean selectCab) {
    	cabinet.setHasMirror(true);
    	cabinet.setIsMirror(false);

    	// create mirror
		ReferenceLocation baseRefLoc = cabinet.getReferenceLocation();

		// Reflection across the Y axis: only Y flips sign. For example, X=2, Y=3, Z=1 becomes X=2,
		// Y=-3, Z=1.
		Double mX = new Double(baseRefLoc.getX().doubleValue());
		Double mY = new Double(-baseRefLoc.getY().doubleValue());
		Double mZ = new Double(baseRefLoc.getZ().doubleValue());

		Double mVAng = new Double(baseRefLoc.getVAngle().doubleValue());
		// Horizontal and S angles change sign with the reflection and the vertical angle is kept.
		// For example, V=5, H=10, S=4 becomes V=5, H=-10, S=-4.
		Double mHAng = new Double(-baseRefLoc.getHAngle().doubleValue());
		Double mSAng = new Double(-baseRefLoc.getSAngle().doubleValue());

		ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ, mVAng, mHAng);
		mRefLoc.setSAngle(mSAng);

		boolean isActivated = cabinet.isActivated();

		Box box = cabinet.getBox();

		Angle boxAngle = box.getAngle();
		Double boxAtt = box.getGain();

		// The Angle is rebuilt from its three values, so the mirror's box holds its own Angle
		// instance and not the base's.
		Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
		Double mBoxAtt = new Double(boxAtt.doubleValue());

		Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
		mBox.setZoneID(mirrorName);
		mBox.setAngleStep(box.getAngleStep());

		Double mMainAtt = new Double(cabinet.getMainGain().doubleValue());
		Double mMainD = new Double(cabinet.getMainDelay().doubleValue());

		boolean isZBottomFixed = cabinet.isZBottomFixed();
		Double zBottomVal = cabinet.getZBottomVal();

		// The mirror takes the base's group name, so it joins the same group.
		Point mirror = new Point(mirrorName, cabinet.getGroupName(), mMainAtt, mMainD, mRefLoc, mBox, isActivated);
		mirror.setCabinetType(cabinet.getCabinetType());

		// set reference
		cabinet.setMirror(mirror);

		// set mirror attributes
		mirror.setHasMirror(true);
		// Both sides report hasMirror. isMirror is what tells the copy from the base.
		mirror.setIsMirror(true);
		mirror.setInstallationType(cabinet.getInstallationType());
		mirror.setFrame(cabinet.getFrame());
		mirror.setMirror(cabinet);
		mirror.setIsZBottomFixed(isZBottomFixed);
		mirror.setZBottomVal(zBottomVal);

		// set reference points
		Util.setReferencePoints(mirror);

		// set box fields
		Util.setBoxFields(mirror);

		// compute cog
		Util.computeCenterOfGravity(mirror);

		// update frame data
		Util.updateFrameData(mirror);

		// draw cabinet
		MsgHandler.getHandler().drawCabinet(mirror);

		// The base's group must be in cabinetGroupMap. A missing entry makes the next line throw.
		CabinetGroup group = cabinetGroupMap.get(mirror.getGroupName());

		// add cabinet to cabinet group
		group.addCabinet(mirror);

		// cabinetMap holds only the cabinets of the selected group, so the mirror goes in only
		// when its group is the one selected.
		CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
		if (selectedGroup != null && group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(mirror.getName(), mirror);
		}

		if (displaySelectedGroup) {
			// display cabinet group and select cabinet option is true
			displaySelectedGroup();
		}

		if (selectCab) {
			// This selects the base cabinet, not the new mirror.
			selectCabinet(cabinet.getName());
		}
    }

    /**
     * Same as createPointMirror but for a YArray: every box is copied, and box polarity plus the
     * array polarity are carried over. The S angle is not set here.
     */
    public void createYArrayMirror(YArray cabinet, String mirrorName, boolean displaySelectedGroup, boolean selectCab) {
    	cabinet.setHasMirror(true);
    	cabinet.setIsMirror(false);

    	// create mirror
		ReferenceLocation baseRefLoc = cabinet.getReferenceLocation();

		Double mX = new Double(baseRefLoc.getX().doubleValue());
		Double mY = new Double(-baseRefLoc.getY().doubleValue());
		Double mZ = new Double(baseRefLoc.getZ().doubleValue());

		Double mVAng = new Double(baseRefLoc.getVAngle().doubleValue());
		Double mHAng = new Double(-baseRefLoc.getHAngle().doubleValue());

		ReferenceLocation mRefLoc = new ReferenceLocation(mX, mY, mZ, mVAng, mHAng);
		boolean isActivated = cabinet.isActivated();

		List<Box> boxList = cabinet.getBoxes();
		List<Box> mBoxList = new ArrayList<Box>();

		// One mirrored box per base box, in the same order, each tagged with the mirror's name as
		// zone ID.
		for (int i = 0; i < boxList.size(); i++) {
			Box box = boxList.get(i);

			Angle boxAngle = box.getAngle();
			Double boxAtt = box.getGain();

			boolean boxPolarity = box.getPolarity();

			Angle mAngle = new Angle(boxAngle.getDisplayValue(), boxAngle.getRealValue(), boxAngle.getSum());
			Double mBoxAtt = new Double(boxAtt.doubleValue());

			Box mBox = new Box(box.getType(), box.getPreset(), mAngle, mBoxAtt);
			mBox.setPolarity(boxPolarity);
			mBox.setZoneID(mirrorName);
			mBox.setAngleStep(box.getAngleStep());

			mBoxList.add(mBox);
		}

		Double mMainAtt = new Double(cabinet.getMainGain().doubleValue());
		Double mMainD = new Double(cabinet.getMainDelay().doubleValue());
		boolean mPol = cabinet.getPolarity();

		boolean isZBottomFixed = cabinet.isZBottomFixed();
		Double zBottomVal = cabinet.getZBottomVal();

		YArray mirror = new YArray(mirrorName, cabinet.getGroupName(), mMainAtt, mMainD, mRefLoc, mBoxList, isActivated);

		mirror.setPolarity(mPol);
		mirror.setCabinetType(cabinet.getCabinetType());

		// set reference
		cabinet.setMirror(mirror);

		// set mirror attributes
		mirror.setHasMirror(true);
		mirror.setIsMirror(true);
		mirror.setInstallationType(cabinet.getInstallationType());
		mirror.setFrame(cabinet.getFrame());
		mirror.setMirror(cabinet);
		mirror.setIsZBottomFixed(isZBottomFixed);
		mirror.setZBottomVal(zBottomVal);

		// set reference points
		Util.setReferencePoints(mirror);

		// set box fields
		Util.setBoxFields(mirror);

		// compute cog
		Util.computeCenterOfGravity(mirror);

		// update frame data
		Util.updateFrameData(mirror);

		// draw cabinet
		MsgHandler.getHandler().drawCabinet(mirror);

		CabinetGroup group = cabinetGroupMap.get(mirror.getGroupName());

		// add cabinet to cabinet group
		group.addCabinet(mirror);

		CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
		if (selectedGroup != null && group.getName().equals(selectedGroup.getName())) {
			cabinetMap.put(mirror.getName(), mirror);
		}

		if (displaySelectedGroup) {
			// display cabinet group and select cabinet option is true
			displaySelectedGroup();
		}

		if (selectCab) {
			selectCabinet(cabinet.getName());
		}
    }

	/**
	 * Sets the box count of a cabinet, refreshes widgets for it and its linked copies when its
	 * group is selected, and refreshes graphs and the table when it is also the selected cabinet.
	 */
	public void changeNumBox(Cabinet cabinet, Integer numBoxVal, boolean isSubArrayOperation) {
		int numBoxes = numBoxVal.intValue();
				if (cabinet instanceof SubArray) {

					SubArray subArray = (SubArray) cabinet;
					subArray.setNumBoxes(numBoxes);

					// Every column's Sub gets the new count, and the Sub path is always taken,
					// whatever isSubArrayOperation says.
					for (int i = 0; i < subArray.getNumColumns(); i++) {
						Sub sub = subArray.getSubList().get(i);
						addRemoveBox(sub, numBoxes, (true));
					}

					// update sub array
					updateSubArrayNumBoxesMirrorsWOGUI(subArray);
					// Mirrors are updated here without widgets. Their spinners are handled below
					// only when the group is selected.
					updateSubArraySubListMirrors(subArray);

					// draw sub array
					MsgHandler.getHandler().drawCabinet(subArray);
				} else {
					addRemoveBox(cabinet, numBoxes, isSubArrayOperation);
				}

				// update gui if cabinet is in the current selected group
				CabinetGroup selectedGroup = DesignCabinetConfigPanel
						.getSelectedGroup();
				Cabinet selectedCabinet = DesignCabinetConfigPanel
						.getSelectedCabinet();
				if (selectedGroup != null) {
					if (cabinet.getGroupName().equals(selectedGroup.getName())) {

						if (cabinet instanceof SubArray)
							updateSubArrayNumBoxesMirrorsGUI((SubArray) cabinet);
						else if (cabinet instanceof YArray) {
							// Every linked cabinet reached below needs a spinner under its name in
							// cabinetBoxNumMap, or the call on it throws.
							JSpinner numBoxSpinner = cabinetBoxNumMap.get(cabinet.getName());
							// The listener comes off before setValue so the change from code does
							// not fire stateChanged here and start another box change. It goes
							// back on straight after.
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(((YArray) cabinet).getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							// mirror
							if(cabinet.hasMirror()) {
								YArray m = (YArray) cabinet.getMirror();
								numBoxSpinner = cabinetBoxNumMap.get(m.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(m.getNumBoxes());
								numBoxSpinner.addChangeListener(this);

								if(m.hasSymmetry()) {
									YArray ms = (YArray) m.getSymmetry();
									numBoxSpinner = cabinetBoxNumMap.get(ms.getName());
									numBoxSpinner.removeChangeListener(this);
									numBoxSpinner.setValue(ms.getNumBoxes());
									numBoxSpinner.addChangeListener(this);

									if(ms.hasMirror()) {
										YArray msm = (YArray) ms.getMirror();
										numBoxSpinner = cabinetBoxNumMap.get(msm.getName());
										numBoxSpinner.removeChangeListener(this);
										numBoxSpinner.setValue(msm.getNumBoxes());
										numBoxSpinner.addChangeListener(this);
									}
								}
							}

							// symmetry
							if(cabinet.hasSymmetry()) {
								YArray s = (YArray) cabinet.getSymmetry();
								numBoxSpinner = cabinetBoxNumMap.get(s.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(s.getNumBoxes());
								numBoxSpinner.addChangeListener(this);

									// mirror of symmetry
									if(s.hasMirror()) {
										YArray sm = (YArray) s.getMirror();
										numBoxSpinner = cabinetBoxNumMap.get(sm.getName());
										numBoxSpinner.removeChangeListener(this);
										numBoxSpinner.setValue(sm.getNumBoxes());
										numBoxSpinner.addChangeListener(this);

										if(sm.hasSymmetry()) { // symmetry
											YArray sms = (YArray) sm.getSymmetry();
											numBoxSpinner = cabinetBoxNumMap.get(sms.getName());
											numBoxSpinner.removeChangeListener(this);
											numBoxSpinner.setValue(sms.getNumBoxes());
											numBoxSpinner.addChangeListener(this);
										}
									}
								}

							// The chain walked above is mirror, its symmetry, that one's mirror,
							// then symmetry, its mirror, that one's symmetry. It reaches at most
							// six linked cabinets besides this one.
							SwingUtilities.updateComponentTreeUI(this);
							}
						else if (cabinet instanceof Sub) {
							JSpinner numBoxSpinner = cabinetBoxNumMap.get(cabinet.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(((Sub) cabinet).getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							// mirror
							if(cabinet.hasMirror()) {
								Sub m = (Sub) cabinet.getMirror();
								numBoxSpinner = cabinetBoxNumMap.get(m.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(m.getNumBoxes());
								numBoxSpinner.addChangeListener(this);

								if(m.hasSymmetry()) { // symmetry
									Sub ms = (Sub) m.getSymmetry();

									numBoxSpinner = cabinetBoxNumMap.get(ms.getName());
									numBoxSpinner.removeChangeListener(this);
									numBoxSpinner.setValue(ms.getNumBoxes());
									numBoxSpinner.addChangeListener(this);

									if(ms.hasMirror()) {
										Sub msm = (Sub) ms.getMirror();
										numBoxSpinner = cabinetBoxNumMap.get(msm.getName());
										numBoxSpinner.removeChangeListener(this);
										numBoxSpinner.setValue(msm.getNumBoxes());
										numBoxSpinner.addChangeListener(this);
									}
								}
							}

							// symmetry
							if(cabinet.hasSymmetry()) {
								Sub s = (Sub) cabinet.getSymmetry();

								numBoxSpinner = cabinetBoxNumMap.get(s.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(s.getNumBoxes());
								numBoxSpinner.addChangeListener(this);

								if(s.hasMirror()) {
									Sub sm = (Sub) s.getMirror();

									numBoxSpinner = cabinetBoxNumMap.get(sm.getName());
									numBoxSpinner.removeChangeListener(this);
									numBoxSpinner.setValue(sm.getNumBoxes());
									numBoxSpinner.addChangeListener(this);

									if(sm.hasSymmetry()) { // symmetry
										Sub sms = (Sub) sm.getSymmetry();
										numBoxSpinner = cabinetBoxNumMap.get(sms.getName());
										numBoxSpinner.removeChangeListener(this);
										numBoxSpinner.setValue(sms.getNumBoxes());
										numBoxSpinner.addChangeListener(this);
									}
								}
							}

							SwingUtilities.updateComponentTreeUI(this);
						}
					}
				}

				// Graphs and the table depend on the selected cabinet, so they are rebuilt only
				// when the changed cabinet is that cabinet. Otherwise the table is reset.
				if ((selectedGroup != null) && (selectedCabinet != null)) {

					if (cabinet.getGroupName().equals(selectedGroup.getName())
							&& selectedCabinet.getName().equals(
									cabinet.getName())) {

						// redraw spectrum on SPL, DIR and time graph
						MsgHandler.getHandler().updateGMSpectrum();
						MsgHandler.getHandler().updateDIR();
						MsgHandler.getHandler().updateSPL();
						MsgHandler.getHandler().updateTimeGraph();

						// rebuild table panel for the cabinet type
						if (cabinet instanceof YArray) {

							// update table panel
							if (tablePanel != null) {
								// The old table is removed before a new one is added at CENTER, so
								// only one table panel stays a child of this panel.
								remove(tablePanel);

								tablePanel = null;
							}

							tablePanel = new DesignCabinetTablePanel(
									(YArray) cabinet);

							add(tablePanel, BorderLayout.CENTER);
							SwingUtilities.updateComponentTreeUI(this);
						} else if (cabinet instanceof Sub) {

							Sub sub = (Sub) cabinet;

							// update table panel
							if (tablePanel != null) {
								remove(tablePanel);

								tablePanel = null;
							}

							tablePanel = new DesignCabinetTablePanel(sub);

							add(tablePanel, BorderLayout.CENTER);
							SwingUtilities.updateComponentTreeUI(this);
						} else if (cabinet instanceof SubArray) {

							SubArray subArray = (SubArray) cabinet;

							// update table panel
							if (tablePanel != null) {
								remove(tablePanel);

								tablePanel = null;
							}

							tablePanel = new DesignCabinetTablePanel(subArray);

							add(tablePanel, BorderLayout.CENTER);

							SwingUtilities.updateComponentTreeUI(this);
						}
					} else { // reset/remove table panel
						refreshTablePanel();
					}
				} else { // reset/remove table panel
					refreshTablePanel();
				}

				// highlight the selected cabinet
				Cabinet selectedCab = DesignCabinetConfigPanel.getSelectedCabinet();

				if (selectedCab != null) {
					MsgHandler.getHandler().highlightCabinet(selectedCab.getName(), selectedCab.getGroupName());
				} else {
					// With no selected cabinet, empty names are passed instead.
					MsgHandler.getHandler().highlightCabinet("", "");
				}
		}

	/**
	 * Sets one polarity value on a cabinet and on every mirror and symmetry reachable from it.
	 * Checkboxes change only when the group is the selected one.
	 */
	public void updatePolarity(CabinetGroup group, Cabinet cabinet, Boolean polarityVal) {
		CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();

		boolean val = polarityVal.booleanValue();
		boolean updateUI = false;

		// A null selection means no checkboxes are touched.
		if (selectedGroup != null) {
			if (selectedGroup.getName().equals(group.getName())) {
				updateUI = true;
			}
		}

		if (cabinet instanceof Sub) {
			Sub sub = (Sub) cabinet;

			// Each linked copy gets the same value, so the base and its copies end with matching
			// polarity.
			updateSubPolarity(sub, val);
			if (updateUI) {
				JCheckBox polarity = cabinetPolarityMap.get(sub.getName());
				// The checkbox shows the polarity read back from the cabinet, not the requested
				// value.
				polarity.setSelected(sub.getPolarity());
			}

			// mirror
			if(sub.hasMirror()) {
				Sub m = (Sub) sub.getMirror();

				updateSubPolarity(m, val);
				if (updateUI) {
					JCheckBox polarity = cabinetPolarityMap.get(m.getName());
					polarity.setSelected(m.getPolarity());
				}

				// symmetry
				if(m.hasSymmetry()) {
					Sub ms = (Sub) m.getSymmetry();

					updateSubPolarity(ms, val);
					if (updateUI) {
						JCheckBox polarity = cabinetPolarityMap.get(ms.getName());
						polarity.setSelected(ms.getPolarity());
					}

					// mirror
					if(ms.hasMirror()) {
						Sub msm = (Sub) ms.getMirror();

						updateSubPolarity(msm, val);
						if (updateUI) {
							JCheckBox polarity = cabinetPolarityMap.get(msm.getName());
							polarity.setSelected(msm.getPolarity());
						}
					}
				}
			}

			// symmetry
			if(sub.hasSymmetry()) {
				Sub s = (Sub) sub.getSymmetry();

				updateSubPolarity(s, val);
				if (updateUI) {
					JCheckBox polarity = cabinetPolarityMap.get(s.getName());
					polarity.setSelected(s.getPolarity());
				}

				// mirror
				if(s.hasMirror()) {
					Sub sm = (Sub) s.getMirror();

					updateSubPolarity(sm, val);
					if (updateUI) {
						JCheckBox polarity = cabinetPolarityMap.get(sm.getName());
						polarity.setSelected(sm.getPolarity());
					}

					if(sm.hasSymmetry()) {
						Sub sms = (Sub) sm.getSymmetry();

						updateSubPolarity(sms, val);
						if (updateUI) {
							JCheckBox polarity = cabinetPolarityMap.get(sms.getName());
							polarity.setSelected(sms.getPolarity());
						}
					}
				}
			}

		} else if (cabinet instanceof YArray) {
			updateYArrayPolarity((YArray) cabinet, val);

			if (updateUI) {
				JCheckBox polarity = cabinetPolarityMap.get(cabinet.getName());
				polarity.setSelected(cabinet.getPolarity());
			}

			// mirror
			if(cabinet.hasMirror()) {
				Cabinet m = cabinet.getMirror();

				updateYArrayPolarity((YArray) m, val);

				if (updateUI) {
					JCheckBox polarity = cabinetPolarityMap.get(m.getName());
					polarity.setSelected(m.getPolarity());
				}

				// symmetry
				if(m.hasSymmetry()) {
					Cabinet ms = m.getSymmetry();

					updateYArrayPolarity((YArray) ms, val);

					if (updateUI) {
						JCheckBox polarity = cabinetPolarityMap.get(ms.getName());
						polarity.setSelected(ms.getPolarity());
					}

					// mirror
					if(ms.hasMirror()) {
						Cabinet msm = ms.getMirror();

						updateYArrayPolarity((YArray) msm, val);

						if (updateUI) {
							JCheckBox polarity = cabinetPolarityMap.get(msm.getName());
							polarity.setSelected(msm.getPolarity());
						}
					}
				}
			}

			// symmetry
			if(cabinet.hasSymmetry()) {
				Cabinet s = cabinet.getSymmetry();

				updateYArrayPolarity((YArray) s, val);

				if (updateUI) {
					JCheckBox polarity = cabinetPolarityMap.get(s.getName());
					polarity.setSelected(s.getPolarity());
				}

				// mirror
				if(s.hasMirror()) {
					Cabinet sm = s.getMirror();

					updateYArrayPolarity((YArray) sm, val);

					if (updateUI) {
						JCheckBox polarity = cabinetPolarityMap.get(sm.getName());
						polarity.setSelected(sm.getPolarity());
					}

					if (sm.hasSymmetry()) {
						Cabinet sms = sm.getSymmetry();

						updateYArrayPolarity((YArray) sms, val);
						if (updateUI) {
							JCheckBox polarity = cabinetPolarityMap.get(sms.getName());
							polarity.setSelected(sms.getPolarity());
						}
					}
				}
			}
		}

		// update view
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL")) {
			// The window name is matched without regard to case. The 3D simulation is recomputed
			// only while update3DSimulation is set.
			if (MainPanelDisplay.update3DSimulation)
				SimulationSPLUtil.updateSPL();
		} else if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR")) {
			if (MainPanelDisplay.update3DSimulation)
				SimulationDIRUtil.updateDirectivity();
		}

		// update table panel
		if (updateUI){
			refreshTablePanel();
		}
	}

    /**
     * Sets the main gain of a cabinet and of the cabinets linked to it by mirror and symmetry. If
     * the group is the one selected in this panel, it also updates their spinners. It then
     * refreshes the current view. fromSimulation only affects the handler refreshes outside the
     * SPL and DIR windows.
     */
    public void updateMainAtt(CabinetGroup group, Cabinet cabinet, Double mainAtt, boolean fromSimulation)
    {
        CabinetGroup selectedGroup = getSelectedGroup();

        // update actual model
        double val = mainAtt.doubleValue();
        // The model is written before the selected group is checked, so it changes even when no
        // widget does.
        cabinet.setMainGain(new Double(val)); // update model of this cabinet
        
        boolean updateUI = false;
        // Groups are matched by name, not by identity. With no selected group only the model
        // changes and no spinner is touched.
        if(selectedGroup != null && selectedGroup.getName().equals(group.getName())) 
        {
            updateUI = true;
        }    
        
        // Only Sub, YArray and Point propagate to linked cabinets. Any other cabinet type gets
        // just the model update above, with no spinner change.
        if(cabinet instanceof Sub)
        {    
            Sub sub = (Sub) cabinet;
            updateSubMainAtt(sub, val); // update model of this sub
            
            if(updateUI) 
            {
                // When updateUI is true, each cabinet reached is expected to have a spinner under
                // its name in cabinetMainAttMap.
                JSpinner spinner = cabinetMainAttMap.get(sub.getName());
                spinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                // The spinner shows the value read back from the model rather than val, so it
                // displays whatever the setter stored. The same remove, set and re-add pattern
                // repeats for every linked cabinet below.
                spinner.setValue(sub.getMainGain());
                spinner.addChangeListener(this);  
            }
            
            // propagate for mirror, symmetry
            if(sub.hasMirror())
            {
                // The mirror walk reaches at most three more subs: the mirror, the mirror's
                // symmetry, and that one's mirror. A sub reached by both this walk and the
                // symmetry walk is set twice to the same value, which is harmless.
                Sub m = (Sub) sub.getMirror();
                updateSubMainAtt(m, val);
                
                if(updateUI) 
                {
                    JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
                    mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    mSpinner.setValue(m.getMainGain());
                    mSpinner.addChangeListener(this);  
                }
                
                if(m.hasSymmetry())
                {
                    Sub ms = (Sub) m.getSymmetry();
                    updateSubMainAtt(ms, val);
                    
                    if(updateUI) 
                    {
                        JSpinner msSpinner = cabinetMainAttMap.get(ms.getName());
                        msSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        msSpinner.setValue(ms.getMainGain());
                        msSpinner.addChangeListener(this);  
                    }
                    
                    if(ms.hasMirror())
                    {
                        Sub msm = (Sub) ms.getMirror();
                        updateSubMainAtt(msm, val);
                        
                        if(updateUI) 
                        {
                            JSpinner msmSpinner = cabinetMainAttMap.get(msm.getName());
                            msmSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            msmSpinner.setValue(msm.getMainGain());
                            msmSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
            
            // This runs whether or not the mirror branch ran, so a sub with both links gets both
            // chains.
            if(sub.hasSymmetry())
            {
                Sub s = (Sub) sub.getSymmetry();
                updateSubMainAtt(s, val);
                
                if(updateUI) 
                {
                    JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
                    sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    sSpinner.setValue(s.getMainGain());
                    sSpinner.addChangeListener(this);  
                }
                
                if(s.hasMirror())
                {
                    Sub sm = (Sub) s.getMirror();
                    updateSubMainAtt(sm, val);
                    
                    if(updateUI) 
                    {
                        JSpinner smSpinner = cabinetMainAttMap.get(sm.getName());
                        smSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        smSpinner.setValue(sm.getMainGain());
                        smSpinner.addChangeListener(this);  
                    }
                    
                    if(sm.hasSymmetry())
                    {
                        Sub sms = (Sub) sm.getSymmetry();
                        updateSubMainAtt(sms, val);
                        
                        if(updateUI) 
                        {
                            JSpinner smsSpinner = cabinetMainAttMap.get(sms.getName());
                            smsSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            smsSpinner.setValue(sms.getMainGain());
                            smsSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
        }
        else if(cabinet instanceof YArray || cabinet instanceof Point)
        {
            // YArray and Point are set directly rather than through the Sub helpers. The mirror
            // and symmetry walk below has the same shape as the Sub branch.
            cabinet.setMainGain(new Double(val)); // update model of this cabinet
            if(updateUI) 
            {
                JSpinner spinner = cabinetMainAttMap.get(cabinet.getName());
                spinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                spinner.setValue(cabinet.getMainGain());
                spinner.addChangeListener(this);  
            }
            
            // update for mirror, symmetry
            if(cabinet.hasMirror())
            {
                Cabinet m = cabinet.getMirror();
                m.setMainGain(new Double(val)); // update model of this cabinet

                if(updateUI) 
                {
                    JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
                    mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    mSpinner.setValue(m.getMainGain());
                    mSpinner.addChangeListener(this);  
                }
                
                if(m.hasSymmetry())
                {
                    Cabinet s = m.getSymmetry();
                    s.setMainGain(new Double(val)); // update model of this cabinet
                    if(updateUI) 
                    {
                        JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
                        sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        sSpinner.setValue(s.getMainGain());
                        sSpinner.addChangeListener(this);  
                    }
                    if(s.hasMirror())
                    {
                        Cabinet sm = s.getMirror();
                        sm.setMainGain(new Double(val)); // update model of this cabinet
                        
                        if(updateUI) 
                        {
                            JSpinner smSpinner = cabinetMainAttMap.get(sm.getName());
                            smSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            smSpinner.setValue(sm.getMainGain());
                            smSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
            
            // Propagate for symmetry
            if(cabinet.hasSymmetry())
            {
                Cabinet s = cabinet.getSymmetry();
                s.setMainGain(new Double(val)); // update model of this cabinet
                
                if(updateUI) 
                {
                    JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
                    sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    sSpinner.setValue(s.getMainGain());
                    sSpinner.addChangeListener(this);  
                }
                if(s.hasMirror())
                {
                    Cabinet m = s.getMirror();
                    m.setMainGain(new Double(val)); // update model of this cabinet
                    
                    if(updateUI) 
                    {
                        JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
                        mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        mSpinner.setValue(m.getMainGain());
                        mSpinner.addChangeListener(this);  
                    }
                    
                    if(m.hasSymmetry())
                    {
                        Cabinet ms = m.getSymmetry();
                        ms.setMainGain(new Double(val)); // update model of this cabinet
                        
                        if(updateUI) 
                        {
                            JSpinner msSpinner = cabinetMainAttMap.get(ms.getName());
                            msSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            msSpinner.setValue(ms.getMainGain());
                            msSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
        }
        
        // In the SPL and DIR windows the 3D view is refreshed whenever update3DSimulation is on,
        // even when the group is not selected or the change came from the simulation. In any other
        // window the handler refreshes run only for the selected group, and only when
        // fromSimulation is false.
        if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL"))
        {
            if(MainPanelDisplay.update3DSimulation) SimulationSPLUtil.updateSPL();
        }
        else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR"))
        {    
            if(MainPanelDisplay.update3DSimulation) SimulationDIRUtil.updateDirectivity();
        }    
        else if(updateUI && (fromSimulation == false))
        {    
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();
        }    
        
    }

    /**
     * Same flow as updateMainAtt, but for the main delay and the spinners in cabinetMainDMap. The
     * same rules apply: groups are matched by name, only Sub, YArray and Point propagate, and the
     * view refresh depends on the current window.
     */
    public void updateMainDelay(CabinetGroup group, Cabinet cabinet, Double mainDelay, boolean fromSimulation)
    {
        CabinetGroup selectedGroup = getSelectedGroup();
        double val = mainDelay.doubleValue();
        // update actual model
        cabinet.setMainDelay(new Double(val));
        
        boolean updateUI = false;
        if(selectedGroup != null && selectedGroup.getName().equals(group.getName())) 
        {
            updateUI = true;
        }  
        
        if(cabinet instanceof Sub)
        {    
            Sub sub = (Sub) cabinet;
            updateSubMainDelay(sub, val); // update model of this sub
            
            // When updateUI is true, each cabinet reached is expected to have a spinner under its
            // name in cabinetMainDMap.
            if(updateUI) 
            {
                JSpinner spinner = cabinetMainDMap.get(sub.getName());
                spinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                spinner.setValue(sub.getMainDelay());
                spinner.addChangeListener(this);  
            }
         
            // propagate for mirror, symmetry
            if(sub.hasMirror())
            {  
                Sub m = (Sub) sub.getMirror();
                updateSubMainDelay(m, val);
                
                if(updateUI) 
                {
                    JSpinner mSpinner = cabinetMainDMap.get(m.getName());
                    mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    mSpinner.setValue(m.getMainDelay());
                    mSpinner.addChangeListener(this);  
                }
                
                if(m.hasSymmetry())
                {
                    Sub ms = (Sub) m.getSymmetry();
                    updateSubMainDelay(ms, val);
                    
                    if(updateUI) 
                    {
                        JSpinner msSpinner = cabinetMainDMap.get(ms.getName());
                        msSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        msSpinner.setValue(ms.getMainDelay());
                        msSpinner.addChangeListener(this);  
                    }
                    
                    if(ms.hasMirror())
                    {
                        Sub msm = (Sub) ms.getMirror();
                        updateSubMainDelay(msm, val);
                        
                        if(updateUI) 
                        {
                            JSpinner msmSpinner = cabinetMainDMap.get(msm.getName());
                            msmSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            msmSpinner.setValue(msm.getMainDelay());
                            msmSpinner.addChangeListener(this);  
                        }
                    }
                }
            }    
            
            if(sub.hasSymmetry())
            {
                Sub s = (Sub) sub.getSymmetry();
                updateSubMainDelay(s, val);
                
                if(updateUI) 
                {
                    JSpinner sSpinner = cabinetMainDMap.get(s.getName());
                    sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    sSpinner.setValue(s.getMainDelay());
                    sSpinner.addChangeListener(this);  
                }
                
                if(s.hasMirror())
                {
                    Sub sm = (Sub) s.getMirror();
                    updateSubMainDelay(sm, val);
                    
                    if(updateUI) 
                    {
                        JSpinner smSpinner = cabinetMainDMap.get(sm.getName());
                        smSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        smSpinner.setValue(sm.getMainDelay());
                        smSpinner.addChangeListener(this);  
                    }
                    
                    if(sm.hasSymmetry())
                    {
                        Sub sms = (Sub) sm.getSymmetry();
                        updateSubMainDelay(sms, val);
                        
                        if(updateUI) 
                        {
                            JSpinner smsSpinner = cabinetMainDMap.get(sms.getName());
                            smsSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            smsSpinner.setValue(sms.getMainDelay());
                            smsSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
        }
        else if(cabinet instanceof YArray || cabinet instanceof Point)
        {
            cabinet.setMainDelay(val); // update model of this cabinet
            
            if(updateUI) 
            {
                JSpinner spinner = cabinetMainDMap.get(cabinet.getName());
                spinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                spinner.setValue(cabinet.getMainDelay());
                spinner.addChangeListener(this);  
            }
            
            // update for mirror, symmetry
            if(cabinet.hasMirror())
            {
                Cabinet m = cabinet.getMirror();
                m.setMainDelay(new Double(val)); // update model of this cabinet
                
                if(updateUI) 
                {
                    JSpinner mSpinner = cabinetMainDMap.get(m.getName());
                    mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    mSpinner.setValue(m.getMainDelay());
                    mSpinner.addChangeListener(this);  
                }
                
                if(m.hasSymmetry())
                {
                    Cabinet s = m.getSymmetry();
                    s.setMainDelay(new Double(val)); // update model of this cabinet
                    
                    if(updateUI) 
                    {
                        JSpinner sSpinner = cabinetMainDMap.get(s.getName());
                        sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        sSpinner.setValue(s.getMainDelay());
                        sSpinner.addChangeListener(this);  
                    }
                    
                    if(s.hasMirror())
                    {
                        Cabinet sm = s.getMirror();
                        sm.setMainDelay(new Double(val)); // update model of this cabinet
                        
                        if(updateUI) 
                        {
                            JSpinner smSpinner = cabinetMainDMap.get(sm.getName());
                            smSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            smSpinner.setValue(sm.getMainDelay());
                            smSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
            // Propagate for symmetry
            if(cabinet.hasSymmetry())
            {
                Cabinet s = cabinet.getSymmetry();
                s.setMainDelay(new Double(val)); // update model of this cabinet
                
                if(updateUI) 
                {
                    JSpinner sSpinner = cabinetMainDMap.get(s.getName());
                    sSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                    sSpinner.setValue(s.getMainDelay());
                    sSpinner.addChangeListener(this);  
                }
                
                if(s.hasMirror())
                {
                    Cabinet m = s.getMirror();
                    m.setMainDelay(new Double(val)); // update model of this cabinet
                    
                    if(updateUI) 
                    {
                        JSpinner mSpinner = cabinetMainDMap.get(m.getName());
                        mSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                        mSpinner.setValue(m.getMainDelay());
                        mSpinner.addChangeListener(this);  
                    }
                    
                    if(m.hasSymmetry())
                    {
                        Cabinet ms = m.getSymmetry();
                        ms.setMainDelay(new Double(val)); // update model of this cabinet
                        
                        if(updateUI) 
                        {
                            JSpinner msSpinner = cabinetMainDMap.get(ms.getName());
                            msSpinner.removeChangeListener(this); // REMOVE the listener because we don't want to update the same box's value
                            msSpinner.setValue(ms.getMainDelay());
                            msSpinner.addChangeListener(this);  
                        }
                    }
                }
            }
        }
        
        // The refresh rules match updateMainAtt. SPL and DIR ignore the selected group and
        // fromSimulation, while the handler refreshes need both.
        if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("SPL"))
        {
            if(MainPanelDisplay.update3DSimulation) SimulationSPLUtil.updateSPL();
        }
        else if(DesignPanelDisplay.currentWindow.equalsIgnoreCase("DIR"))
        {    
            if(MainPanelDisplay.update3DSimulation) SimulationDIRUtil.updateDirectivity();
        }    
        else if(updateUI && (fromSimulation == false))
        {    
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();
        }
    }

    /**
     * Sets the polarity on the array and on each of its boxes so both levels agree. With no boxes,
     * only the array flag changes. This touches the model only, not any widget.
     */
    public static void updateYArrayPolarity(YArray yArray, boolean val)
    {
        yArray.setPolarity(val);
        List<Box> boxList = yArray.getBoxes();
        for(Box box:boxList)
        {
            box.setPolarity(val);
        }
    }

    /**
     * Applies a sub's polarity to the sub of the same name in each sub array linked by mirror and
     * symmetry, and ticks the matching checkbox. The sub array passed in is not changed here. Each
     * linked array must contain a sub named subName, because the result of getSub is used
     * directly.
     */
    public void updateSubArraySubPolarityMirrors(SubArray subArray, String subName, boolean val)
    {
        // propagate mirrors, symmetry
        if(subArray.hasMirror())
        {
            SubArray m = (SubArray) subArray.getMirror();
            Sub mSub = m.getSub(subName);
            updateSubPolarity(mSub, val);
            
            // set the Polarity checkbox corresponding to this subName
            Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(m.getName());
            if(columnPolMap != null)
            {
                JCheckBox columnPol = columnPolMap.get(subName);
                // Unlike the spinner updates, listeners stay attached here. setSelected notifies
                // the checkbox's item listeners when its state actually changes. A missing map or
                // checkbox only skips the widget; the model is still updated.
                if(columnPol != null) columnPol.setSelected(val);
            }
            if(m.hasSymmetry())
            {
                SubArray ms = (SubArray) m.getSymmetry();
                Sub msSub = ms.getSub(subName);
                updateSubPolarity(msSub, val);
                
                // set the Polarity checkbox corresponding to this subName
                columnPolMap = subArrayColumnPolMap.get(ms.getName());
                if(columnPolMap != null)
                {
                    JCheckBox columnPol = columnPolMap.get(subName);
                    if(columnPol != null) columnPol.setSelected(val);
                }
                    
                if(ms.hasMirror())
                {
                    SubArray msm = (SubArray) ms.getMirror();
                    Sub msmSub = msm.getSub(subName);
                    updateSubPolarity(msmSub, val);
                    
                    // set the Polarity checkbox corresponding to this subName
                    columnPolMap = subArrayColumnPolMap.get(msm.getName());
                    if(columnPolMap != null)
                    {
                        JCheckBox columnPol = columnPolMap.get(subName);
                        if(columnPol != null) columnPol.setSelected(val);
                    }
                }
            }
        }
        // Runs independently of the mirror branch, as in updateMainAtt, so an array with both
        // links gets both chains.
        if(subArray.hasSymmetry())
        {
            SubArray s = (SubArray) subArray.getSymmetry();
            Sub sSub = s.getSub(subName);
            updateSubPolarity(sSub, val);
            
            // set the Polarity checkbox corresponding to this subName
            Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(s.getName());
            if(columnPolMap != null)
            {
                JCheckBox columnPol = columnPolMap.get(subName);
                if(columnPol != null) columnPol.setSelected(val);
            }
            
            if(s.hasMirror())
            {
                SubArray sm = (SubArray) s.getMirror();
                Sub smSub = sm.getSub(subName);
                updateSubPolarity(smSub, val);
                
                // set the Polarity checkbox corresponding to this subName
                columnPolMap = subArrayColumnPolMap.get(sm.getName());
                if(columnPolMap != null)
                {
                    JCheckBox columnPol = columnPolMap.get(subName);
                    if(columnPol != null) columnPol.setSelected(val);
                }
                
                if(sm.hasSymmetry())
                {
                    SubArray sms = (SubArray) sm.getSymmetry();
                    Sub smsSub = sms.getSub(subName);
                    updateSubPolarity(smsSub, val);
                    
                    // set the Polarity checkbox corresponding to this subName
                    columnPolMap = subArrayColumnPolMap.get(sms.getName());
                    if(columnPolMap != null)
                    {
                        JCheckBox columnPol = columnPolMap.get(subName);
                        if(columnPol != null) columnPol.setSelected(val);
                    }
                }
            }
        }
    }

    /**
     * Keeps a sub and all of its boxes at the same polarity. This touches the model only; the
     * checkboxes are set by updateSubArraySubPolarityMirrors.
     */
    public static void updateSubPolarity(Sub sub, boolean val)
    {
        sub.setPolarity(val);
        List<Box> boxList = sub.getBoxes();
        for(Box box:boxList)
        {
            box.setPolarity(val);
        }
    }

    /**
     * Changes the model only. Spinners and the view refresh are handled by updateMainAtt.
     */
    public static void updateSubMainAtt(Sub sub, double val)
    {
        sub.setMainGain(new Double(val));
    }

    /**
     * Changes the model only. Spinners and the view refresh are handled by updateMainDelay.
     */
    public static void updateSubMainDelay(Sub sub, double val)
    {
        sub.setMainDelay(new Double(val));   
    }

    public static void updateSubColor(Sub sub, Color3f color)
    {
        // Copies the colour because Color3f is mutable. Sharing the caller's instance would let a
        // later in-place change to it recolour this sub as well.
        sub.setColor(new Color3f(color.x, color.y, color.z));
    }

    public static void updateSubArrayColor(SubArray subArray, Color3f color)
    {
        // The array and each sub get their own copy, so changing one colour in place leaves the
        // others as they are. With an empty sub list only the array's colour changes.
        subArray.setColor(new Color3f(color.x, color.y, color.z));
        List<Sub> subList = subArray.getSubList();
        for(Sub sub:subList)
        {
            sub.setColor(new Color3f(color.x, color.y, color.z));
        }   
    }

    /**
     * Unchecks the centered checkbox of the given SubArray.
     */
    public void refreshCentered(SubArray subArray)
    {
        // If no checkbox exists for this name, nothing happens. Unchecking fires the checkbox's
        // item listeners if it was selected.
        JCheckBox centerCB = subArrayCenterMap.get(subArray.getName());
        
        if(centerCB != null)
        {   
            centerCB.setSelected(false);
        }    
    }

    /**
     * Copies span, space and their set flags from the model into whichever of the four widgets
     * exist. Each missing widget is skipped on its own.
     */
    public void refreshSpanAndSpaceFields(SubArray subArray)
    {
        JTextField spanField = subArraySpanFieldMap.get(subArray.getName());
        JCheckBox spanSet = subArraySpanSetMap.get(subArray.getName());
        JTextField spaceField = subArraySpaceFieldMap.get(subArray.getName());
        JCheckBox spaceSet = subArraySpaceSetMap.get(subArray.getName());
        if(spanField != null)
        {
            // String concatenation gives the default text form; for example, a span of 2.5 shows
            // as 2.5.
            spanField.setText("" + subArray.getSpan());
      
            // Re-installs the UI delegate from the current look and feel, then revalidates and
            // repaints the field.
            SwingUtilities.updateComponentTreeUI(spanField);
        }    
        
        if(spanSet != null)
        {
            // setSelected notifies this checkbox's item listeners only if the flag differs from
            // what it shows.
            spanSet.setSelected(subArray.isSpanSet());
            SwingUtilities.updateComponentTreeUI(spanSet);
        }
        
        if(spaceField != null)
        {
            spaceField.setText("" + subArray.getSpace());
            
            SwingUtilities.updateComponentTreeUI(spaceField);
        }
        
        if(spaceSet != null)
        {
            spaceSet.setSelected(subArray.isSpaceSet());
            SwingUtilities.updateComponentTreeUI(spaceSet);
        }
    }

	@Override
	public void stateChanged(ChangeEvent e) {
		// The wait cursor set here is reset only at the end of this method.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JSpinner obj = (JSpinner) e.getSource();
		if (obj.getName().startsWith("cMainAtt:")) {// sub array
			SimulationUtil.clear3DGraphs();
			// Name format is "cMainAtt:<cabinet>:<sub>"; the prefix is 9 characters, so
			// "cMainAtt:A:S1" leaves "A:S1", split into "A" and "S1". A name without a second
			// token makes nextToken throw NoSuchElementException.
			String boxName = obj.getName().substring(9);
			StringTokenizer tok = new StringTokenizer(boxName, ":");

			String cabinetName = tok.nextToken();
			String subName = tok.nextToken();

			selectCabinet(cabinetName);
			SubArray subArray = (SubArray) DesignCabinetConfigPanel.getSelectedCabinet();
			if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName())) {

				Sub selectedSub = subArray.getSelectedSub();
				// Editing a column other than the selected one first moves the selection to it, so
				// the table and toggle buttons follow the edited column.
				if (selectedSub != null && !selectedSub.getName().equals(subName)) {
					Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(subArray.getName());
					if (columnNameMap != null) {
						// Deselect the original sub name
						JToggleButton columnNameButton = columnNameMap.get(selectedSub.getName());
						// Every sub must have a toggle button in columnNameMap; a missing entry
						// gives a NullPointerException here or below.
						columnNameButton.setSelected(false);

						// Select the newly selected sub name
						JToggleButton newlySelectedButton = columnNameMap.get(subName);
						newlySelectedButton.setSelected(true);
					}

					subArray.setSelectedSubName(subName);
					refreshTablePanel();
				}

				// For Undo
				ActionObject subArrayChangeAction = new ActionObject("SubArraySubMainAtt");
				CabinetConfigUtil.clearSavedCabinetList();
				// The snapshot is a copy of the whole sub array taken before any gain is applied,
				// so undo restores the column's old value. It is queued only when the edit is
				// accepted.
				Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
				subArrayChangeAction.setActionInfo(savedCabinet);

				Sub sub = subArray.getSelectedSub();
				if (sub != null && sub.getName().equals(subName)) {

					SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

					JComponent editor = obj.getEditor();
					if (editor instanceof JSpinner.DefaultEditor) {
						boolean isCommaDecimalSeparator = false;
						try {
							Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
							// The cast to DecimalFormat can throw for a locale whose NumberFormat
							// is another subclass; the catch below then leaves the flag false, so
							// a period is taken as the decimal separator.
							DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
							if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
								isCommaDecimalSeparator = true;
							}
						} catch (Exception ex) {
						}
						String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
						if (isCommaDecimalSeparator) {
							// With a comma locale, text holding '.' or ':' is not read as the
							// intended decimal by the spinner's formatter, so it is normalized by
							// Util.replaceCommaAndColon and pushed into the model by hand. If
							// parsing fails, the model keeps its previous value.
							if (str.contains(":") || str.contains(".")) {
								try {
									str = Util.replaceCommaAndColon(str);
									Double newValue = new Double(str);
									// The listener is detached while the normalized value is
									// written into the model, so this handler is not re-entered
									// from inside itself; it is re-attached straight after so
									// later edits still arrive.
									obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																								// prevent
																								// multiple
																								// firing
									model.setValue(newValue);
									obj.addChangeListener(DesignCabinetConfigPanel.this);
								} catch (Exception ex) {
								}
							}
						} else if (str.contains(":") || str.contains(",")) {
							try {
								str = Util.replaceCommaAndColon(str);
								Double newValue = new Double(str);
								obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																							// prevent
																							// multiple
																							// firing
								model.setValue(newValue);
								obj.addChangeListener(DesignCabinetConfigPanel.this);
							} catch (Exception ex) {
							}
						}

					}
					// The model must hold Double values; a spinner built with Integer steps would
					// throw ClassCastException here.
					Double spinnerVal = (Double) model.getNumber();
					double val = spinnerVal.doubleValue();

					// An unchanged value adds no undo entry and no recalculation. This also covers
					// the echo after a rejected value is restored from the stored gain.
					if (val != sub.getMainGain().doubleValue()) {
						boolean biggerThanZeroDB = biggerThanZeroDB(sub, val);
						if (biggerThanZeroDB) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Deferred to the event queue so the dialog closes after this
									// handler and the message box below have run.
									DesignPanelDisplay.closeGraphDialog(true);
								}
							});

							// The stored gain is untouched on rejection; the spinner is put back
							// to it so display and model agree again.
							JOptionPane.showMessageDialog(Main.frame, "The combination of the array and box gain cannot be more than 0 dB.");
							obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																						// prevent
																						// multiple
																						// firing
							model.setValue(sub.getMainGain());
							obj.addChangeListener(DesignCabinetConfigPanel.this);
						} else {
							Util.addActionObject(ctrlZQueue, subArrayChangeAction);
							DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Main Gain");

							updateSubMainAtt(sub, val);
							// Sub-array columns are propagated to linked arrays by their own
							// helper, not by the mirror/symmetry walk used for single cabinets.
							updateSubArraySubMainAttMirrors(subArray, subName, val);

							MsgHandler.getHandler().updateGMSpectrum();
							MsgHandler.getHandler().updateDIR();
							MsgHandler.getHandler().updateSPL();
						}
					}
				}
			}
		} else if (obj.getName().startsWith("MainAtt:")) {
			SimulationUtil.clear3DGraphs();
			// Prefix "MainAtt:" is 8 characters; the rest is the cabinet key in cabinetMap. A name
			// missing from the map gives a null cabinet and a NullPointerException below.
			String cabinetName = obj.getName().substring(8);

			selectCabinet(cabinetName);
			Cabinet cabinet = cabinetMap.get(cabinetName);

			// The old gain is captured and queued before the spinner text is read, so the undo
			// entry holds the pre-edit value.
			ActionObject mainAttAction = new ActionObject("MainAtt");
			List<Object> actionInfo = new ArrayList<Object>();
			actionInfo.add(cabinet.getGroupName());
			actionInfo.add(cabinet.getName());
			actionInfo.add(new Double(cabinet.getMainGain().doubleValue()));
			mainAttAction.setActionInfo(actionInfo);
			Util.addActionObject(ctrlZQueue, mainAttAction);
			DesignPanelDisplayUtil.addCLMsg("Change Main Gain");

			SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

			JComponent editor = obj.getEditor();
			if (editor instanceof JSpinner.DefaultEditor) {
				boolean isCommaDecimalSeparator = false;
				try {
					Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
					DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
					if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
						isCommaDecimalSeparator = true;
					}
				} catch (Exception ex) {
				}
				String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
				if (isCommaDecimalSeparator) {
					if (str.contains(":") || str.contains(".")) {
						try {
							str = Util.replaceCommaAndColon(str);
							Double newValue = new Double(str);
							obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																						// prevent
																						// multiple
																						// firing
							model.setValue(newValue);
							obj.addChangeListener(DesignCabinetConfigPanel.this);
						} catch (Exception ex) {
						}
					}
				} else if (str.contains(":") || str.contains(",")) {
					try {
						str = Util.replaceCommaAndColon(str);
						Double newValue = new Double(str);
						obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																					// prevent
																					// multiple
																					// firing
						model.setValue(newValue);
						obj.addChangeListener(DesignCabinetConfigPanel.this);
					} catch (Exception ex) {
					}
				}

			}
			Double spinnerVal = (Double) model.getNumber();
			double val = spinnerVal.doubleValue();

			if (cabinet instanceof Sub) {
				Sub sub = (Sub) cabinet;

				boolean biggerThanZeroDB = biggerThanZeroDB(cabinet, val);
				if (biggerThanZeroDB) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});

					JOptionPane.showMessageDialog(Main.frame, "The combination of the array and box gain cannot be more than 0 dB.");
					obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																				// prevent
																				// multiple
																				// firing
					model.setValue(cabinet.getMainGain());
					obj.addChangeListener(DesignCabinetConfigPanel.this);
				} else {
					updateSubMainAtt(sub, val);

					// Linked cabinets are reached in at most three hops along each path: mirror,
					// its symmetry, that one's mirror; and symmetry, its mirror, its symmetry.
					// Deeper links are not followed.
					if (sub.hasMirror()) { // if current cabinet has mirror
						Sub m = (Sub) sub.getMirror();
						updateSubMainAtt(m, val);

						JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
						// Peer spinners are updated with the listener detached so the change does
						// not re-enter this handler and push an undo entry per peer. Every linked
						// cabinet needs an entry in cabinetMainAttMap, or this throws
						// NullPointerException.
						mSpinner.removeChangeListener(this);
						// The spinner shows the gain as stored by updateSubMainAtt, not the raw
						// val.
						mSpinner.setValue(m.getMainGain());
						mSpinner.addChangeListener(this);

						if (m.hasSymmetry()) {
							Sub ms = (Sub) m.getSymmetry();
							updateSubMainAtt(ms, val);

							JSpinner msSpinner = cabinetMainAttMap.get(ms.getName());
							msSpinner.removeChangeListener(this);
							msSpinner.setValue(ms.getMainGain());
							msSpinner.addChangeListener(this);

							if (ms.hasMirror()) {
								Sub msm = (Sub) ms.getMirror();
								updateSubMainAtt(msm, val);

								JSpinner msmSpinner = cabinetMainAttMap.get(msm.getName());
								msmSpinner.removeChangeListener(this);
								msmSpinner.setValue(msm.getMainGain());
								msmSpinner.addChangeListener(this);
							}
						}
					}

					if (sub.hasSymmetry()) { // if current cabinet has symmetry
						Sub s = (Sub) sub.getSymmetry();
						updateSubMainAtt(s, val);

						JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
						sSpinner.removeChangeListener(this);
						sSpinner.setValue(s.getMainGain());
						sSpinner.addChangeListener(this);

						if (s.hasMirror()) { // if symmetry array has mirror
							Sub sm = (Sub) s.getMirror();
							updateSubMainAtt(sm, val);

							JSpinner smSpinner = cabinetMainAttMap.get(sm.getName());
							smSpinner.removeChangeListener(this);
							smSpinner.setValue(sm.getMainGain());
							smSpinner.addChangeListener(this);

							if (sm.hasSymmetry()) { // if mirror array has
													// symmetry
								Sub sms = (Sub) sm.getSymmetry();
								updateSubMainAtt(sms, val);

								JSpinner smsSpinner = cabinetMainAttMap.get(sms.getName());
								smsSpinner.removeChangeListener(this);
								smsSpinner.setValue(sms.getMainGain());
								smsSpinner.addChangeListener(this);
							}
						}
					}
				}
			} else if (cabinet instanceof YArray || cabinet instanceof Point) {
				boolean biggerThanZeroDB = biggerThanZeroDB(cabinet, val);
				if (biggerThanZeroDB) {
					if (cabinet instanceof YArray) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							}
						});

						JOptionPane.showMessageDialog(Main.frame, "The combination of the array and box gain cannot be more than 0 dB.");
					} else if (cabinet instanceof Point) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								DesignPanelDisplay.closeGraphDialog(true);
							}
						});

						// A Point has no separate array gain, so its message names only the gain.
						JOptionPane.showMessageDialog(Main.frame, "The gain cannot be more than 0 dB.");
					}

					obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																				// prevent
																				// multiple
																				// firing
					model.setValue(cabinet.getMainGain());
					obj.addChangeListener(DesignCabinetConfigPanel.this);
				} else {
					// YArray and Point store the value directly; only Sub goes through
					// updateSubMainAtt.
					cabinet.setMainGain(new Double(val));

					if (cabinet.hasMirror()) { // if current cabinet has mirror
						Cabinet m = cabinet.getMirror();
						m.setMainGain(new Double(val));

						JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
						mSpinner.removeChangeListener(this);
						mSpinner.setValue(m.getMainGain());
						mSpinner.addChangeListener(this);

						if (m.hasSymmetry()) {
							Cabinet s = m.getSymmetry();
							s.setMainGain(new Double(val));

							JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
							sSpinner.removeChangeListener(this);
							sSpinner.setValue(s.getMainGain());
							sSpinner.addChangeListener(this);

							if (s.hasMirror()) {
								Cabinet sm = s.getMirror();
								sm.setMainGain(new Double(val));

								JSpinner smSpinner = cabinetMainAttMap.get(sm.getName());
								smSpinner.removeChangeListener(this);
								smSpinner.setValue(sm.getMainGain());
								smSpinner.addChangeListener(this);
							}
						}
					}

					if (cabinet.hasSymmetry()) { // if current cabinet has
													// symmetry
						Cabinet s = cabinet.getSymmetry();
						s.setMainGain(new Double(val));

						JSpinner sSpinner = cabinetMainAttMap.get(s.getName());
						sSpinner.removeChangeListener(this);
						sSpinner.setValue(s.getMainGain());
						sSpinner.addChangeListener(this);

						if (s.hasMirror()) { // if symmetry array has mirror
							Cabinet m = s.getMirror();
							m.setMainGain(new Double(val));

							JSpinner mSpinner = cabinetMainAttMap.get(m.getName());
							mSpinner.removeChangeListener(this);
							mSpinner.setValue(m.getMainGain());
							mSpinner.addChangeListener(this);

							if (m.hasSymmetry()) { // if mirror array has
													// symmetry
								Cabinet ms = m.getSymmetry();
								ms.setMainGain(new Double(val));

								JSpinner msSpinner = cabinetMainAttMap.get(ms.getName());
								msSpinner.removeChangeListener(this);
								msSpinner.setValue(ms.getMainGain());
								msSpinner.addChangeListener(this);
							}
						}
					}
				}
			}
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else if (obj.getName().startsWith("cMainDelay:")) {// sub array
			SimulationUtil.clear3DGraphs();
			// Prefix "cMainDelay:" is 11 characters, leaving "<cabinet>:<sub>" as in the gain
			// branch.
			String boxName = obj.getName().substring(11);
			StringTokenizer tok = new StringTokenizer(boxName, ":");

			String cabinetName = tok.nextToken();
			String subName = tok.nextToken();

			selectCabinet(cabinetName);
			SubArray subArray = (SubArray) DesignCabinetConfigPanel.getSelectedCabinet();
			if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName())) {

				Sub selectedSub = subArray.getSelectedSub();
				if (selectedSub != null && !selectedSub.getName().equals(subName)) {
					Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(subArray.getName());
					if (columnNameMap != null) {
						// Deselect the original sub name
						JToggleButton columnNameButton = columnNameMap.get(selectedSub.getName());
						columnNameButton.setSelected(false);

						// Select the newly selected sub name
						JToggleButton newlySelectedButton = columnNameMap.get(subName);
						newlySelectedButton.setSelected(true);
					}

					subArray.setSelectedSubName(subName);
					refreshTablePanel();
				}

				// For Undo
				ActionObject subArrayChangeAction = new ActionObject("SubArraySubMainDelay");
				CabinetConfigUtil.clearSavedCabinetList();
				Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
				subArrayChangeAction.setActionInfo(savedCabinet);

				Sub sub = subArray.getSelectedSub();
				if (sub != null && sub.getName().equals(subName)) {

					SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

					JComponent editor = obj.getEditor();
					if (editor instanceof JSpinner.DefaultEditor) {
						boolean isCommaDecimalSeparator = false;
						try {
							Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
							DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
							if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
								isCommaDecimalSeparator = true;
							}
						} catch (Exception ex) {
						}
						String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
						if (isCommaDecimalSeparator) {
							if (str.contains(":") || str.contains(".")) {
								try {
									str = Util.replaceCommaAndColon(str);
									Double newValue = new Double(str);
									obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																								// prevent
																								// multiple
																								// firing
									model.setValue(newValue);
									obj.addChangeListener(DesignCabinetConfigPanel.this);
								} catch (Exception ex) {
								}
							}
						} else if (str.contains(":") || str.contains(",")) {
							try {
								str = Util.replaceCommaAndColon(str);
								Double newValue = new Double(str);
								obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																							// prevent
																							// multiple
																							// firing
								model.setValue(newValue);
								obj.addChangeListener(DesignCabinetConfigPanel.this);
							} catch (Exception ex) {
							}
						}

					}
					Double spinnerVal = (Double) model.getNumber();
					double val = spinnerVal.doubleValue();

					// Delay has no upper-limit check, unlike gain; any changed value is accepted.
					if (val != sub.getMainDelay().doubleValue()) {
						Util.addActionObject(ctrlZQueue, subArrayChangeAction);
						DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Main Delay");

						updateSubMainDelay(sub, val);
						updateSubArraySubMainDelayMirrors(subArray, subName, val);

						MsgHandler.getHandler().updateGMSpectrum();
						MsgHandler.getHandler().updateDIR();
						MsgHandler.getHandler().updateSPL();
					}
				}
			}
		} else if (obj.getName().startsWith("MainDelay:")) {
			SimulationUtil.clear3DGraphs();
			// Prefix "MainDelay:" is 10 characters.
			String cabinetName = obj.getName().substring(10);
			Cabinet cabinet = cabinetMap.get(cabinetName);

			selectCabinet(cabinetName);

			// As with gain, the undo entry records group name, cabinet name and old delay before
			// the new value is read.
			ActionObject mainDelayAction = new ActionObject("MainDelay");
			List<Object> actionInfo = new ArrayList<Object>();
			actionInfo.add(cabinet.getGroupName());
			actionInfo.add(cabinet.getName());
			actionInfo.add(new Double(cabinet.getMainDelay().doubleValue()));
			mainDelayAction.setActionInfo(actionInfo);
			Util.addActionObject(ctrlZQueue, mainDelayAction);
			DesignPanelDisplayUtil.addCLMsg("Change Main Delay");

			SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();

			JComponent editor = obj.getEditor();
			if (editor instanceof JSpinner.DefaultEditor) {
				boolean isCommaDecimalSeparator = false;
				try {
					Locale locale = ((JSpinner.DefaultEditor) editor).getTextField().getLocale();
					DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(locale);
					if (format.getDecimalFormatSymbols().getDecimalSeparator() == ',') {
						isCommaDecimalSeparator = true;
					}
				} catch (Exception ex) {
				}
				String str = ((JSpinner.DefaultEditor) editor).getTextField().getText();
				if (isCommaDecimalSeparator) {
					if (str.contains(":") || str.contains(".")) {
						try {
							str = Util.replaceCommaAndColon(str);
							Double newValue = new Double(str);
							obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																						// prevent
																						// multiple
																						// firing
							model.setValue(newValue);
							obj.addChangeListener(DesignCabinetConfigPanel.this);
						} catch (Exception ex) {
						}
					}
				} else if (str.contains(":") || str.contains(",")) {
					try {
						str = Util.replaceCommaAndColon(str);
						Double newValue = new Double(str);
						obj.removeChangeListener(DesignCabinetConfigPanel.this); // to
																					// prevent
																					// multiple
																					// firing
						model.setValue(newValue);
						obj.addChangeListener(DesignCabinetConfigPanel.this);
					} catch (Exception ex) {
					}
				}

			}
			Double spinnerVal = (Double) model.getNumber();
			double val = spinnerVal.doubleValue();

			if (cabinet instanceof Sub) {
				Sub sub = (Sub) cabinet;
				updateSubMainDelay(sub, val);

				if (sub.hasMirror()) { // if current cabinet has mirror
					Sub m = (Sub) sub.getMirror();
					updateSubMainDelay(m, val);

					// Every linked cabinet needs an entry in cabinetMainDMap; the peer spinner is
					// set with the listener detached.
					JSpinner mSpinner = cabinetMainDMap.get(m.getName());
					mSpinner.removeChangeListener(this);
					mSpinner.setValue(m.getMainDelay());
					mSpinner.addChangeListener(this);

					if (m.hasSymmetry()) {
						Sub ms = (Sub) m.getSymmetry();
						updateSubMainDelay(ms, val);

						JSpinner msSpinner = cabinetMainDMap.get(ms.getName());
						msSpinner.removeChangeListener(this);
						msSpinner.setValue(ms.getMainDelay());
						msSpinner.addChangeListener(this);

						if (ms.hasMirror()) {
							Sub msm = (Sub) ms.getMirror();
							updateSubMainDelay(msm, val);

							JSpinner msmSpinner = cabinetMainDMap.get(msm.getName());
							msmSpinner.removeChangeListener(this);
							msmSpinner.setValue(msm.getMainDelay());
							msmSpinner.addChangeListener(this);
						}
					}
				}

				if (sub.hasSymmetry()) { // if current cabinet has symmetry
					Sub s = (Sub) sub.getSymmetry();
					updateSubMainDelay(s, val);

					JSpinner sSpinner = cabinetMainDMap.get(s.getName());
					sSpinner.removeChangeListener(this);
					sSpinner.setValue(s.getMainDelay());
					sSpinner.addChangeListener(this);

					if (s.hasMirror()) { // if symmetry array has mirror
						Sub sm = (Sub) s.getMirror();
						updateSubMainDelay(sm, val);

						JSpinner smSpinner = cabinetMainDMap.get(sm.getName());
						smSpinner.removeChangeListener(this);
						smSpinner.setValue(sm.getMainDelay());
						smSpinner.addChangeListener(this);

						if (sm.hasSymmetry()) { // if mirror array has symmetry
							Sub sms = (Sub) sm.getSymmetry();
							updateSubMainDelay(sms, val);

							JSpinner smsSpinner = cabinetMainDMap.get(sms.getName());
							smsSpinner.removeChangeListener(this);
							smsSpinner.setValue(sms.getMainDelay());
							smsSpinner.addChangeListener(this);
						}
					}
				}
			} else if (cabinet instanceof YArray || cabinet instanceof Point) {
				cabinet.setMainDelay(new Double(val));

				if (cabinet.hasMirror()) { // if current cabinet has mirror
					Cabinet m = cabinet.getMirror();
					m.setMainDelay(new Double(val));

					JSpinner mSpinner = cabinetMainDMap.get(m.getName());
					mSpinner.removeChangeListener(this);
					mSpinner.setValue(m.getMainDelay());
					mSpinner.addChangeListener(this);

					if (m.hasSymmetry()) {
						Cabinet ms = m.getSymmetry();
						ms.setMainDelay(new Double(val));

						JSpinner msSpinner = cabinetMainDMap.get(ms.getName());
						msSpinner.removeChangeListener(this);
						msSpinner.setValue(ms.getMainDelay());
						msSpinner.addChangeListener(this);

						if (ms.hasMirror()) {
							Cabinet msm = ms.getMirror();
							msm.setMainDelay(new Double(val));

							JSpinner msmSpinner = cabinetMainDMap.get(msm.getName());
							msmSpinner.removeChangeListener(this);
							msmSpinner.setValue(msm.getMainDelay());
							msmSpinner.addChangeListener(this);
						}
					}
				}

				if (cabinet.hasSymmetry()) { // if current cabinet has symmetry
					Cabinet s = cabinet.getSymmetry();
					s.setMainDelay(new Double(val));

					JSpinner sSpinner = cabinetMainDMap.get(s.getName());
					sSpinner.removeChangeListener(this);
					sSpinner.setValue(s.getMainDelay());
					sSpinner.addChangeListener(this);

					if (s.hasMirror()) { // if symmetry array has mirror
						Cabinet sm = s.getMirror();
						sm.setMainDelay(new Double(val));

						JSpinner smSpinner = cabinetMainDMap.get(sm.getName());
						smSpinner.removeChangeListener(this);
						smSpinner.setValue(sm.getMainDelay());
						smSpinner.addChangeListener(this);

						if (sm.hasSymmetry()) { // if mirror array has symmetry
							Cabinet sms = sm.getSymmetry();
							sms.setMainDelay(new Double(val));

							JSpinner msSpinner = cabinetMainDMap.get(sms.getName());
							msSpinner.removeChangeListener(this);
							msSpinner.setValue(sms.getMainDelay());
							msSpinner.addChangeListener(this);
						}
					}
				}
			}

			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else if (obj.getName().startsWith("NumCols:")) {
			SimulationUtil.clear3DGraphs();
			SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();
			// The column count spinner holds Integer values; a Double model would fail this cast.
			Integer val = (Integer) model.getNumber();
			int numBoxes = val.intValue();

			// Prefix "NumCols:" is 8 characters. Only a SubArray reacts; any other cabinet type is
			// ignored with no undo entry.
			String cabinetName = obj.getName().substring(8);
			selectCabinet(cabinetName);
			Cabinet cabinet = cabinetMap.get(cabinetName);
			if (cabinet instanceof SubArray) {
				SubArray subArray = (SubArray) cabinet;

				ActionObject subArrayChangeAction = new ActionObject("SubArrayColumn");
				CabinetConfigUtil.clearSavedCabinetList();
				// The full sub array is copied before columns are added or removed, so undo can
				// restore the old column list.
				Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
				subArrayChangeAction.setActionInfo(savedCabinet);

				Util.addActionObject(ctrlZQueue, subArrayChangeAction);
				DesignPanelDisplayUtil.addCLMsg("Change Sub Array # cols");

				addRemoveColumn(subArray, numBoxes);
				updateSubArraySubListMirrors(subArray);

				displaySelectedGroup();
				// displaySelectedGroup rebuilds the panel, so the sub array is selected again
				// afterwards.
				selectCabinet(subArray.getName());

				if (tablePanel != null) {
					// The old table is removed before the new one is added, so CENTER holds one
					// table only.
					this.remove(tablePanel);
					tablePanel = null;
				}
				tablePanel = new DesignCabinetTablePanel(subArray);
				this.add(tablePanel, BorderLayout.CENTER);

				// Forces the rebuilt panel to lay out and repaint.
				SwingUtilities.updateComponentTreeUI(this);

				MsgHandler.getHandler().updateGMSpectrum();
				MsgHandler.getHandler().updateDIR();
				MsgHandler.getHandler().updateSPL();
				// The time graph is refreshed only when a count changes; gain and delay edits
				// leave it alone.
				MsgHandler.getHandler().updateTimeGraph();
			}
		} else if (obj.getName().startsWith("NumBoxes:")) {
			SimulationUtil.clear3DGraphs();
			SpinnerNumberModel model = (SpinnerNumberModel) obj.getModel();
			Integer val = (Integer) model.getNumber();
			int numBoxes = val.intValue();

			// Prefix "NumBoxes:" is 9 characters.
			String cabinetName = obj.getName().substring(9);
			selectCabinet(cabinetName);
			Cabinet cabinet = cabinetMap.get(cabinetName);
			boolean mcrFrameIS7reachedMax = false;
			boolean mcrFrameIS10reachedMax = false;

			if (cabinet instanceof YArray) {
				YArray yArray = (YArray) cabinet;
				Frame frame = yArray.getFrame();

				try {
					// The try/catch makes a YArray with no frame, or a frame with no name, count
					// as within the limit.
					if (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") && numBoxes > 8)
						mcrFrameIS7reachedMax = true;
				} catch (Exception exc) {
				}

				try {
					if (frame.getName().equalsIgnoreCase("Micro Frame For IS-10") && numBoxes > 4)
						mcrFrameIS10reachedMax = true;
				} catch (Exception exc) {
				}
			}

			if (mcrFrameIS7reachedMax) {
				JOptionPane.showMessageDialog(Main.frame, "The maximum number of boxes for Micro Frame For IS-7 is 8.");

				obj.removeChangeListener(this);
				// A rejected count puts the spinner back to the current box count, with no undo
				// entry and no model change.
				obj.setValue(((YArray) cabinet).getNumBoxes());
				obj.addChangeListener(this);
			} else if (mcrFrameIS10reachedMax) {
				JOptionPane.showMessageDialog(Main.frame, "The maximum number of boxes for Micro Frame For IS-10 is 4.");

				obj.removeChangeListener(this);
				obj.setValue(((YArray) cabinet).getNumBoxes());
				obj.addChangeListener(this);
			} else {
				ActionObject numBoxAction = new ActionObject("NumBoxes");
				String cabinetGroupName = cabinet.getGroupName();
				List<Object> actionInfo = new ArrayList<Object>();
				actionInfo.add(cabinetGroupName);
				actionInfo.add(cabinetName);
				// The old count is taken from the box list for YArray and Sub and from getNumBoxes
				// for SubArray. A Point adds no undo entry and falls through every branch below.
				if (cabinet instanceof YArray) {
					actionInfo.add(new Integer(((YArray) cabinet).getBoxes().size()));
					numBoxAction.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, numBoxAction);
					DesignPanelDisplayUtil.addCLMsg("Cabinet Number of Boxes Change");
				} else if (cabinet instanceof Sub) {
					actionInfo.add(new Integer(((Sub) cabinet).getBoxes().size()));
					numBoxAction.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, numBoxAction);
					DesignPanelDisplayUtil.addCLMsg("Cabinet Number of Boxes Change");
				} else if (cabinet instanceof SubArray) {
					actionInfo.add(new Integer(((SubArray) cabinet).getNumBoxes()));
					numBoxAction.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, numBoxAction);
					DesignPanelDisplayUtil.addCLMsg("Cabinet Number of Boxes Change");
				}

				if (cabinet instanceof YArray) {
					// The third argument is false for a single cabinet and true when called per
					// column of a sub array below.
					addRemoveBox(cabinet, numBoxes, false);

					if (tablePanel != null) {
						this.remove(tablePanel);
						tablePanel = null;
					}
					tablePanel = new DesignCabinetTablePanel((YArray) cabinet);
					this.add(tablePanel, BorderLayout.CENTER);

					if (cabinet.hasMirror()) {
						YArray m = (YArray) cabinet.getMirror();

						// Peer spinners show the counts the peers hold after addRemoveBox; each
						// linked cabinet needs an entry in cabinetBoxNumMap.
						JSpinner numBoxSpinner = cabinetBoxNumMap.get(m.getName());
						numBoxSpinner.removeChangeListener(this);
						numBoxSpinner.setValue(m.getNumBoxes());
						numBoxSpinner.addChangeListener(this);

						if (m.hasSymmetry()) {
							YArray ms = (YArray) m.getSymmetry();

							numBoxSpinner = cabinetBoxNumMap.get(ms.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(ms.getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							if (ms.hasMirror()) {
								YArray msm = (YArray) ms.getMirror();

								numBoxSpinner = cabinetBoxNumMap.get(msm.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(msm.getNumBoxes());
								numBoxSpinner.addChangeListener(this);
							}
						}
					}

					if (cabinet.hasSymmetry()) {
						YArray s = (YArray) cabinet.getSymmetry();

						JSpinner numBoxSpinner = cabinetBoxNumMap.get(s.getName());
						numBoxSpinner.removeChangeListener(this);
						numBoxSpinner.setValue(s.getNumBoxes());
						numBoxSpinner.addChangeListener(this);

						if (s.hasMirror()) {
							YArray sm = (YArray) s.getMirror();

							numBoxSpinner = cabinetBoxNumMap.get(sm.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(sm.getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							if (sm.hasSymmetry()) {
								YArray sms = (YArray) sm.getSymmetry();

								numBoxSpinner = cabinetBoxNumMap.get(sms.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(sms.getNumBoxes());
								numBoxSpinner.addChangeListener(this);
							}
						}
					}

					SwingUtilities.updateComponentTreeUI(this);
				} else if (cabinet instanceof SubArray) {
					SubArray subArray = (SubArray) cabinet;
					// The sub array's own count is set before its columns are resized.
					subArray.setNumBoxes(numBoxes);

					// Assumes the sub list holds at least getNumColumns entries; fewer gives
					// IndexOutOfBoundsException.
					for (int i = 0; i < subArray.getNumColumns(); i++) {
						Sub sub = subArray.getSubList().get(i);
						addRemoveBox(sub, numBoxes, true);
					}
					// Box counts are propagated to linked arrays before their sub lists, in that
					// order.
					updateSubArrayNumBoxesMirrors(subArray);
					updateSubArraySubListMirrors(subArray);

					refreshTablePanel();
				} else if (cabinet instanceof Sub) {
					Sub sub = (Sub) cabinet;

					addRemoveBox(sub, numBoxes, false);

					if (tablePanel != null) {
						this.remove(tablePanel);
						tablePanel = null;
					}
					tablePanel = new DesignCabinetTablePanel(sub);
					this.add(tablePanel, BorderLayout.CENTER);

					if (sub.hasMirror()) {
						Sub m = (Sub) sub.getMirror();

						JSpinner numBoxSpinner = cabinetBoxNumMap.get(m.getName());
						numBoxSpinner.removeChangeListener(this);
						numBoxSpinner.setValue(m.getNumBoxes());
						numBoxSpinner.addChangeListener(this);

						if (m.hasSymmetry()) {
							Sub ms = (Sub) m.getSymmetry();

							numBoxSpinner = cabinetBoxNumMap.get(ms.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(ms.getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							if (ms.hasMirror()) {
								Sub msm = (Sub) ms.getMirror();

								numBoxSpinner = cabinetBoxNumMap.get(msm.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(msm.getNumBoxes());
								numBoxSpinner.addChangeListener(this);
							}
						}
					}

					if (sub.hasSymmetry()) {
						Sub s = (Sub) sub.getSymmetry();

						JSpinner numBoxSpinner = cabinetBoxNumMap.get(s.getName());
						numBoxSpinner.removeChangeListener(this);
						numBoxSpinner.setValue(s.getNumBoxes());
						numBoxSpinner.addChangeListener(this);

						if (s.hasMirror()) {
							Sub sm = (Sub) s.getMirror();

							numBoxSpinner = cabinetBoxNumMap.get(sm.getName());
							numBoxSpinner.removeChangeListener(this);
							numBoxSpinner.setValue(sm.getNumBoxes());
							numBoxSpinner.addChangeListener(this);

							if (sm.hasSymmetry()) {
								Sub sms = (Sub) sm.getSymmetry();

								numBoxSpinner = cabinetBoxNumMap.get(sms.getName());
								numBoxSpinner.removeChangeListener(this);
								numBoxSpinner.setValue(sms.getNumBoxes());
								numBoxSpinner.addChangeListener(this);
							}
						}
					}

					SwingUtilities.updateComponentTreeUI(this);
				}

				// After the table is rebuilt the selected cabinet is highlighted again in the
				// display.
				Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
				if (selectedCabinet != null) {
					MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
				}

				MsgHandler.getHandler().updateGMSpectrum();
				MsgHandler.getHandler().updateDIR();
				MsgHandler.getHandler().updateSPL();
				MsgHandler.getHandler().updateTimeGraph();
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		// Focus editor after spinner update
		final JSpinner spinner  = obj;
		// Deferred so focus moves after the current event and any table rebuild have finished. The
		// cast assumes a DefaultEditor; a custom editor would throw ClassCastException on the
		// event thread.
		SwingUtilities.invokeLater(new Runnable() { public void run() {
				((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().requestFocusInWindow();
			}
		});
		
	}

    /**
     * Checks whether a particular Box processed gain is greater than 0dB
     */
    public boolean biggerThanZeroDB(Cabinet cabinet, double val)
    {
        boolean isBiggerThanZeroDB = false;
        if(cabinet instanceof YArray)
        {
            YArray yArray = (YArray) cabinet;
            List<Box> boxList = yArray.getBoxes();
            for(Box box: boxList)
            {
                double totalGain = (val + box.getGain());
                if(totalGain > 0.0)
                {
                    isBiggerThanZeroDB = true;
                    break;
                }                
            }            
        }
        else if(cabinet instanceof Sub)
        {
            Sub sub = (Sub) cabinet;
            List<Box> boxList = sub.getBoxes();
            for(Box box: boxList)
            {
                double totalGain = (val + box.getGain());
                if(totalGain > 0.0)
                {
                    isBiggerThanZeroDB = true;
                    break;
                }                
            }   
        }
        else if(cabinet instanceof Point)
        {
            // A Point is checked without per-box gains.
            if(val > 0.0)
                isBiggerThanZeroDB = true;
        }
        return isBiggerThanZeroDB;
    }

    /**
     *	Updates the specification angles of the Sub Boxes
     */
    public void updateSubIndexAngles(Sub cabinet)
    {
        String installationType = cabinet.getInstallationType();
        Frame frame = cabinet.getFrame();
        List<Box> boxList = cabinet.getBoxes();
        for(int i=0; i<boxList.size(); i++)
        {
            Box box = boxList.get(i);
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
                box.getPreset());
            // The first box has no box above it, so its step comes from the frame's parallel
            // index. That index is a String, and a non-numeric value makes parseInt throw.
            if(i == 0)
            {
                int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
                box.setAngleStep(angleStep);
            }
            else
            {
                // Angle tables are looked up by the type and preset of the box above, so box i
                // depends on box i-1.
                String prevBoxType = boxList.get(i-1).getType();
                String prevBoxPreset = boxList.get(i-1).getPreset();

                if(installationType.equalsIgnoreCase("Flown"))
                {
                    int step = box.getAngleStep();
                    // Converts the current step to a real angle, then asks CabinetConfigUtil which
                    // step matches that angle for this box. Installation types other than Flown or
                    // Stack leave the step unchanged.
                    double previousAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(step).getRealValue();
                    box.setAngleStep(CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType,
                    prevBoxPreset, previousAngle, installationType));
                }
                else if(installationType.equalsIgnoreCase("Stack"))
                {
                    int step = box.getAngleStep();
                    double previousAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(step).getRealValue();
                    box.setAngleStep(CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType,
                    prevBoxPreset, previousAngle, installationType));
                }
            }
        }
    }

    /**
     *	Updates the specification angles of the YArray Boxes
     */
    public void updateYArrayIndexAngles(YArray cabinet)
    {
        String installationType = cabinet.getInstallationType();
        Frame frame = cabinet.getFrame();
        List<Box> boxList = cabinet.getBoxes();
        for(int i=0; i<boxList.size(); i++)
        {
            Box box = boxList.get(i);
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
                box.getPreset());

            if(i == 0)
            {
                int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
                box.setAngleStep(angleStep);
            }
            else
            {
                String prevBoxType = boxList.get(i-1).getType();
                String prevBoxPreset = boxList.get(i-1).getPreset();

                if(installationType.equalsIgnoreCase("Flown"))
                {
                    int step = box.getAngleStep();
                    double previousAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset).getAngle(step).getRealValue();
                    box.setAngleStep(CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType,
                    prevBoxPreset, previousAngle, installationType));
                }
                else if(installationType.equalsIgnoreCase("Stack"))
                {
                    int step = box.getAngleStep();
                    double previousAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset).getAngle(step).getRealValue();
                    box.setAngleStep(CabinetConfigUtil.getAngleStep(boxSpec, prevBoxType,
                    prevBoxPreset, previousAngle, installationType));
                }
            }
        }
    }

    /**
     *	Updates the angles of Boxes of a YArray from a particular start index
     */
    public void updateYArrayAnglesEdit(int startIdx, YArray cabinet)
    {
        String installationType = cabinet.getInstallationType();
        List<Box> list = cabinet.getBoxes();
        if(startIdx == 0)
        {
            Box box = list.get(startIdx);
            
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            
            // For the first box, an out-of-range hanging type is reset to 0, not lowered to the
            // highest allowed value. These types allow 0..1, or only 0 on the two micro frames.
            if(boxType.equalsIgnoreCase("E 15") ||
			boxType.equalsIgnoreCase("E 12") ||
			boxType.equalsIgnoreCase("S 8W") ||
			boxType.equalsIgnoreCase("S 8N") ||
			boxType.equalsIgnoreCase("M 8W") ||
			boxType.equalsIgnoreCase("M 8N") ||
			boxType.equalsIgnoreCase("SP SUB") ||
			boxType.equalsIgnoreCase("M SUB") || 
			boxType.equalsIgnoreCase("E 218") || 
			boxType.equalsIgnoreCase("E 219") || 
			boxType.equalsIgnoreCase("E 119") || 
			boxType.equalsIgnoreCase("S 10") ||
			boxType.equalsIgnoreCase("S 7") || 
			boxType.equalsIgnoreCase("IS 10") || 
			boxType.equalsIgnoreCase("IS 7") ||
			boxType.equalsIgnoreCase("S 119") || 
			boxType.equalsIgnoreCase("IS 119") ||
			boxType.equalsIgnoreCase("S 118") || 
			boxType.equalsIgnoreCase("IS 118"))
            {
                Frame frame = cabinet.getFrame();
                // The null check covers only the frame; a frame with a null name would throw here.
                if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7")||
                        frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))
                {
                    if(cabinet.getHangingType() > 0)            
                        cabinet.setHangingType(0);    
                    
                }
                else
                {
                    if(cabinet.getHangingType() > 1)            
                        cabinet.setHangingType(0);    
                        
                }                
            }
            else if( boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K") || boxType.equalsIgnoreCase("Y10 SUB"))
            {
                // The Y 10 family allows hanging types 0..3, and every other box type allows 0..2.
                if(cabinet.getHangingType() > 3)
                    cabinet.setHangingType(0);                            
            }
            else
            {			
                if(cabinet.getHangingType() > 2)
                    cabinet.setHangingType(0);                                    
            }
            
            // The first box's angle starts from the cabinet's vertical reference angle, with a
            // summed angle of 0 and step 0.
            double ang = cabinet.getReferenceLocation().getVAngle();
	    Angle angle = Util.getAngle(installationType, boxType, boxPreset, null, null, /*prevSum*/0.0, /*step*/0, /*digitalSplayAngle*/0, ang, cabinet.getFrame());	    
            /**
	     * set corresponding
	     * fields of Box.
	    */	                    
            box.setAngle(angle);
            // Box 0 is handled above, so the loop starts at 1 and list.get(i-1) stays in range.
            startIdx++;
        }
        
        for(int i=startIdx; i<list.size(); i++)
        {
            Box box = list.get(i);
            String boxType = box.getType();
            String preset = box.getPreset();

            Box prevBox = list.get(i-1);
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, preset);
            SpecAngle specAngle = null;
            // If the installation type is neither Flown nor Stack, specAngle stays null and is
            // passed on as null.
            if(installationType.equalsIgnoreCase("Flown"))
            {
                specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
            }
            else if(installationType.equalsIgnoreCase("Stack"))
            {
                specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
            }

            // Angles accumulate: each box's angle is derived from the running sum held by the box
            // above it.
            double prevSum = prevBox.getAngle().getSum();

            /**
	     * get new angle.
	    */
            int step = box.getAngleStep();
            Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);

            /**
	     * set corresponding
	     * fields of Box.
	    */
            box.setAngle(angle);
        }
        /**
	 * set
	 * the absolute
	 * angles of the boxes.
	*/
        Util.setBoxFields(cabinet);
        
        
        /**
	 * update the center
	 * of gravity of the array.
	*/
	Util.computeCenterOfGravity(cabinet);
        /**
	 * update frame data.
	 */
	Util.updateFrameData(cabinet);
    }

    /**
     *	Updates the angles of Boxes of a Sub from a particular start index
     */
    public void updateSubAnglesEdit(int startIdx, Sub cabinet)
    {
        String installationType = cabinet.getInstallationType();
        List<Box> list = cabinet.getBoxes();
        if(startIdx == 0)
        {
            Box box = list.get(startIdx);
			
	    String boxType = box.getType();
	    String boxPreset = box.getPreset();
	    
			
            // These sub types allow hanging types 0..1. An out-of-range value is reset to 0.
            if( boxType.equalsIgnoreCase("SP SUB") || 
                    boxType.equalsIgnoreCase("M SUB")|| 
                    boxType.equalsIgnoreCase("E 218") ||
                    boxType.equalsIgnoreCase("E 219") ||
                    boxType.equalsIgnoreCase("E 119") ||
                    boxType.equalsIgnoreCase("S 119") || 
                    boxType.equalsIgnoreCase("IS 119") ||
                    boxType.equalsIgnoreCase("S 118") || 
                    boxType.equalsIgnoreCase("IS 118"))
            {
                if(cabinet.getHangingType() > 1)            
                    cabinet.setHangingType(0);                                                    
            }
            else if(boxType.equalsIgnoreCase("Y10 SUB"))
            {
                if(cabinet.getHangingType() > 3)
                    cabinet.setHangingType(0);                                                       
            }
            else
            {
                if(cabinet.getHangingType() > 2)
                    cabinet.setHangingType(0);                                           
            }
            
            double ang = cabinet.getReferenceLocation().getVAngle();
	    Angle angle = Util.getAngle(installationType, boxType, boxPreset, null, null, /*prevSum*/0.0, /*step*/0, /*digitalSplayAngle*/0, ang, cabinet.getFrame());	    
            /**
	     * set corresponding
	     * fields of Box.
	    */	                    
            box.setAngle(angle);
            // The loop reads list.get(i-1), so it must not start at 0.
            startIdx++;
        }
        
        for(int i=startIdx; i<list.size(); i++)
        {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();

            Box prevBox = list.get(i-1);
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            SpecAngle specAngle = null;
            if(installationType.equalsIgnoreCase("Flown"))
            {
                specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
            }
            else if(installationType.equalsIgnoreCase("Stack"))
            {
                specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
            }

            double prevSum = prevBox.getAngle().getSum();

            /**
	     * get new angle.
	    */
            int step = box.getAngleStep();
            Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);

            /**
	     * set corresponding
	     * fields of Box.
	    */
            box.setAngle(angle);
        }
        /**
	 * set
	 * the absolute
	 * angles of the boxes.
	*/
        Util.setBoxFields(cabinet);
                        
        
        /**
	 * update the center
	 * of gravity of the array.
	*/
	Util.computeCenterOfGravity(cabinet);
        /**
	 * update frame data.
	 */
	Util.updateFrameData(cabinet);
    }

    /**
     *	Updates the angles of Boxes of a YArray from a particular start index and redraws it
     */
    public void updateYArrayAngles(int startIdx, YArray cabinet)
    {
        String installationType = cabinet.getInstallationType();
        List<Box> list = cabinet.getBoxes();
        if(startIdx == 0)
        {
            Box box = list.get(startIdx);
            
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            
            if(boxType.equalsIgnoreCase("E 15") ||
			boxType.equalsIgnoreCase("E 12") ||
			boxType.equalsIgnoreCase("S 8W") ||
			boxType.equalsIgnoreCase("S 8N") ||
			boxType.equalsIgnoreCase("M 8W") ||
			boxType.equalsIgnoreCase("M 8N") ||
			boxType.equalsIgnoreCase("SP SUB") ||
			boxType.equalsIgnoreCase("M SUB") ||
			boxType.equalsIgnoreCase("E 218") ||
			boxType.equalsIgnoreCase("E 219") || 
			boxType.equalsIgnoreCase("E 119") ||
			boxType.equalsIgnoreCase("S 10") ||
			boxType.equalsIgnoreCase("S 7") || 
			boxType.equalsIgnoreCase("IS 10") || 
			boxType.equalsIgnoreCase("IS 7") ||
			boxType.equalsIgnoreCase("S 119") || 
			boxType.equalsIgnoreCase("IS 119") ||
			boxType.equalsIgnoreCase("S 118") ||
			boxType.equalsIgnoreCase("IS 118"))
            {
                Frame frame = cabinet.getFrame();
                if(frame != null && (frame.getName().equalsIgnoreCase("Micro Frame For IS-7") ||
                    frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))
                {
                    if(cabinet.getHangingType() > 0)            
                        cabinet.setHangingType(0);    
                }
                else
                {
                    if(cabinet.getHangingType() > 1)            
                        cabinet.setHangingType(0);    
                        
                }                
            }
            else if( boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K") || boxType.equalsIgnoreCase("Y10 SUB"))
            {
                if(cabinet.getHangingType() > 3)
                    cabinet.setHangingType(0);                                                       
            }
            else
            {
                if(cabinet.getHangingType() > 2)
                    cabinet.setHangingType(0);                                           
            }
                
            double ang = cabinet.getReferenceLocation().getVAngle();
	    Angle angle = Util.getAngle(installationType, boxType, boxPreset, null, null, /*prevSum*/0.0, /*step*/0, /*digitalSplayAngle*/0, ang, cabinet.getFrame());	    
            /**
	     * set corresponding
	     * fields of Box.
	    */	                    
            box.setAngle(angle);
            startIdx++;
        }
        
        for(int i=startIdx; i<list.size(); i++)
        {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();

            Box prevBox = list.get(i-1);
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            SpecAngle specAngle = null;
            if(installationType.equalsIgnoreCase("Flown"))
            {
                specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
            }
            else if(installationType.equalsIgnoreCase("Stack"))
            {
                specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
            }

            double prevSum = prevBox.getAngle().getSum();

            /**
	     * get new angle.
	    */
            int step = box.getAngleStep();
            Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);

            /**
	     * set corresponding
	     * fields of Box.
	    */
            box.setAngle(angle);
        }
        /**
	 * set
	 * the absolute
	 * angles of the boxes.
	*/
        Util.setBoxFields(cabinet);
        
        
        /**
	 * update the center
	 * of gravity of the array.
	*/
	Util.computeCenterOfGravity(cabinet);
        /**
	 * update frame data.
	 */
	Util.updateFrameData(cabinet);
        // The redraw and refresh run only after box fields, centre of gravity and frame data are
        // updated, so the views show the new angles.
        MsgHandler.getHandler().drawCabinet(cabinet);
        MsgHandler.getHandler().updateGMSpectrum();
        MsgHandler.getHandler().updateDIR();
        MsgHandler.getHandler().updateSPL();
        MsgHandler.getHandler().updateTimeGraph();        
    }

    /**
     * Updates the angles of Boxes of a Sub from a particular start index;
     * redraws unless it is part of a SubArray operation.
     */
    public void updateSubAngles(int startIdx, Sub cabinet, boolean isSubArrayOperation)
    {
        String installationType = cabinet.getInstallationType();
        List<Box> list = cabinet.getBoxes();
        if(startIdx == 0)
        {
            Box box = list.get(startIdx);
            
            String boxType = box.getType();
            String boxPreset = box.getPreset();
			
            if( boxType.equalsIgnoreCase("SP SUB") || 
                    boxType.equalsIgnoreCase("M SUB")|| 
                    boxType.equalsIgnoreCase("E 218") ||
                    boxType.equalsIgnoreCase("E 219") ||
                    boxType.equalsIgnoreCase("E 119") ||
                    boxType.equalsIgnoreCase("S 119") || 
                    boxType.equalsIgnoreCase("IS 119") ||
                    boxType.equalsIgnoreCase("S 118") || 
                    boxType.equalsIgnoreCase("IS 118"))
            {
                if(cabinet.getHangingType() > 1)            
                    cabinet.setHangingType(0);                                                    
            }
            else if(boxType.equalsIgnoreCase("Y10 SUB"))
            {
                if(cabinet.getHangingType() > 3)
                    cabinet.setHangingType(0);                                                       
            }
            else
            {
                if(cabinet.getHangingType() > 2)
                    cabinet.setHangingType(0);                                           
            }

            double ang = cabinet.getReferenceLocation().getVAngle();
	    Angle angle = Util.getAngle(installationType, boxType, boxPreset, null, null, /*prevSum*/0.0, /*step*/0, /*digitalSplayAngle*/0, ang, cabinet.getFrame());	    
            /**
	     * set corresponding
	     * fields of Box.
	    */	                    
            box.setAngle(angle);
            startIdx++;
        }
        
        for(int i=startIdx; i<list.size(); i++)
        {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();

            Box prevBox = list.get(i-1);
            String prevBoxType = prevBox.getType();
            String prevBoxPreset = prevBox.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
            SpecAngle specAngle = null;
            if(installationType.equalsIgnoreCase("Flown"))
            {
                specAngle = boxSpec.getAngleInfo(prevBoxType, prevBoxPreset);
            }
            else if(installationType.equalsIgnoreCase("Stack"))
            {
                specAngle = boxSpec.getAngleInfoStack(prevBoxType, prevBoxPreset);
            }

            double prevSum = prevBox.getAngle().getSum();

            /**
	     * get new angle.
	    */
            int step = box.getAngleStep();
            Angle angle = Util.getAngle(installationType, specAngle, prevSum, step);

            /**
	     * set corresponding
	     * fields of Box.
	    */
            box.setAngle(angle);
        }
        /**
	 * set
	 * the absolute
	 * angles of the boxes.
	*/
        Util.setBoxFields(cabinet);
                        
        
        /**
	 * update the center
	 * of gravity of the array.
	*/
	Util.computeCenterOfGravity(cabinet);
        /**
	 * update frame data.
	 */
	Util.updateFrameData(cabinet);
        // Views are refreshed only for a standalone Sub edit.
        if(!isSubArrayOperation)
        {
            MsgHandler.getHandler().drawCabinet(cabinet);
            MsgHandler.getHandler().updateGMSpectrum();
            MsgHandler.getHandler().updateDIR();
            MsgHandler.getHandler().updateSPL();
            MsgHandler.getHandler().updateTimeGraph();
        }
    }

    /**
     * Adds or removes selected number of columns
     * @param subArray
     * @param numColumns
     */
    public void addRemoveColumn(SubArray subArray, int numColumns)
    {
        if(numColumns > subArray.getNumColumns())
            addColumns(numColumns, subArray);
        else  
        {
            
            if(subArray.isSpanSet())
            {

                    double span = subArray.getSpan();
                    String boxType = subArray.getBoxType();
                    String boxPreset = subArray.getBoxPreset();
                    BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
                    double totalBoxWidth = spec.getWidth() * numColumns;
                    double space = 0.0;
                    if(numColumns != 1)
                    {
                        // Spreads the leftover span evenly over the gaps and rounds it to two
                        // decimals. For example, span 10, box width 2 and 3 columns give (10 - 6)
                        // / 2 = 2.0. With a single column there is no gap, and the division is
                        // skipped.
                        space = Util.getTwoPrecision((span - totalBoxWidth) / ((double)numColumns - 1.0));
                    }
                    // The selected sub name is a 1-based column number, and it is read before any
                    // subs are removed.
                    int selectedSubIdx = Integer.parseInt(subArray.getSelectedSubName()) - 1;
                    // Removal runs from the last index down, so the indices still to be removed
                    // are not shifted.
                    for(int i=subArray.getNumColumns()-1; i>=numColumns; i--)
                    {
                        subArray.getSubList().remove(i);                
                    }

                    // A selection past the columns now left moves to the last column. For example,
                    // "5" with 3 columns left becomes "3".
                    if(selectedSubIdx >= subArray.getNumColumns())
                    {
                        selectedSubIdx = subArray.getNumColumns() - 1;
                        String newSelectedSubName = "" + (selectedSubIdx + 1);
                        subArray.setSelectedSubName(newSelectedSubName);
                    }

                    // Assumes at least one column remains, because the first sub is read next. The
                    // first sub keeps its Y, and the others are placed relative to it.
                    Sub prevSub = subArray.getSubList().get(0);
                    ReferenceLocation prevRL = prevSub.getReferenceLocation();
                    double y = prevRL.getY();

                    // Subs are looked up by the names "2" to "n", so names must match column
                    // positions. Each step adds one box width plus the space. For example, Y 0,
                    // width 2 and space 2 place sub 2 at 4 and sub 3 at 8.
                    for(int i=2; i<=numColumns; i++)
                    {
                        Sub currSub = subArray.getSub("" + i);
                        ReferenceLocation rL = currSub.getReferenceLocation();
                        y = y + spec.getWidth() + space;
                        rL.setY(y);

                        // Reference points are set before box fields, centre of gravity and frame
                        // data, because those follow the new Y.
                        Util.setReferencePoints(currSub);
                        Util.setBoxFields(currSub);
                        Util.computeCenterOfGravity(currSub);
                        Util.updateFrameData(currSub);                
                    }        
                    // A single column has no span or gap, so both flags are cleared and the span
                    // goes back to its default. The mirrors are updated to match.
                    if(numColumns == 1)
                    {
                        subArray.setIsSpanSet(false);
                        subArray.setDefaultSpan();
                        updateSetSpanMirrors(subArray);
                        subArray.setIsSpaceSet(false);
                        updateSetSpaceMirrors(subArray);
                    }
                    else
                    {
                        // The span stays fixed, and only the computed space is stored.
                        subArray.setSpace(space);
                        updateSetSpaceMirrors(subArray);
                    }
            }
            else
            {
                int selectedSubIdx = Integer.parseInt(subArray.getSelectedSubName()) - 1;
                for(int i=subArray.getNumColumns()-1; i>=numColumns; i--)
                {
                    subArray.getSubList().remove(i);
                }
                if(selectedSubIdx >= subArray.getNumColumns())
                {
                    selectedSubIdx = subArray.getNumColumns() - 1;
                    String newSelectedSubName = "" + (selectedSubIdx + 1);
                    subArray.setSelectedSubName(newSelectedSubName);
                }
                
                // Without a set span, the span always returns to its default after removal. The
                // space flag is cleared only when one column is left.
                subArray.setDefaultSpan();                
                updateSetSpanMirrors(subArray);  
                if(numColumns == 1)
                {
                    subArray.setIsSpaceSet(false);
                    updateSetSpaceMirrors(subArray);
                }
            }
            
            // Centering runs last so that it works on the final positions.
            if(subArray.isCentered())
            {
                centerSubArray(subArray, false);
            }
        }
    }

	//add columns to a sub array
	public void addColumns(int nColumns, SubArray subArray){

		if(subArray.isSpanSet()){
			boolean canFit = true;
			String boxType = subArray.getBoxType();
			String boxPreset = subArray.getBoxPreset();
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			double totalBoxWidth = spec.getWidth()*nColumns;
			double span = subArray.getSpan();
			if(totalBoxWidth > subArray.getSpan()){
				canFit = false;
			}
			if(canFit){
				// Gap between neighbouring columns, so that the boxes fill the span exactly. With
				// span 10, box width 2 and 3 columns, the boxes take 6 and the gap is (10-6)/2 =
				// 2.00.
				double space = Util.getTwoPrecision((span-totalBoxWidth)/(nColumns-1));
				if(subArray.isCentered()){
					double halfDist = span/2.0;
					// Puts the centre of the first box half a box in from the left edge of a span
					// centred on 0. With span 10 and width 2 the first y is -5+1 = -4, and the
					// next columns land at 0 and 4.
					double firstY = Util.getTwoPrecision(-halfDist+(spec.getWidth()/2.0));
					Sub firstSub = subArray.getSubList().get(0);
					ReferenceLocation rl = firstSub.getReferenceLocation();
					rl.setY(firstY);
					Util.setReferencePoints(firstSub);
					Util.setBoxFields(firstSub);
					Util.computeCenterOfGravity(firstSub);
					Util.updateFrameData(firstSub);

				}
				// The first column is the anchor here. Every later y is stepped from its y, and
				// every new column copies it, including its X, Z and angles.
				Sub prevSub = subArray.getSubList().get(0);
				ReferenceLocation prevRL = prevSub.getReferenceLocation();
				double y = prevRL.getY();	
				// Columns are named "1" to "n" by position. Names below this number already exist
				// and are only moved; names from here up are new copies.
				int startingSubID = subArray.getNumColumns() + 1;
				for(int i = 2; i <= nColumns; i++){
					if(i>=startingSubID){
						// The saved cabinet list is cleared before every copy call, in both
						// branches; keep that order when changing the copy step.
						CabinetConfigUtil.clearSavedCabinetList();
						Sub copySub = (Sub) CabinetConfigUtil.getCopyCabinet(prevSub);
						copySub.setName(""+i);
						copySub.setSubArrayName(subArray.getName());
						y = y + spec.getWidth() + space;
						ReferenceLocation rL = new ReferenceLocation(prevRL.getX(), y, prevRL.getZ(),
								   prevRL.getVAngle(), prevRL.getHAngle());
						copySub.setReferenceLocation(rL);
						// A new column starts with zero main delay and gain instead of taking the
						// copied column's values.
						copySub.setMainDelay(new Double(0.0));
						copySub.setMainGain(new Double(0.0));
						// The same four recalculations follow every position change in this class,
						// in this order: reference points, box fields, centre of gravity, frame
						// data.
						Util.setReferencePoints(copySub);
						Util.setBoxFields(copySub);
						Util.computeCenterOfGravity(copySub);
						Util.updateFrameData(copySub);
						subArray.getSubList().add(copySub);
					}else{
						Sub currSub = subArray.getSub(""+i);
						ReferenceLocation rL =  currSub.getReferenceLocation();
						y = y + spec.getWidth() + space;
						rL.setY(y);
						Util.setReferencePoints(currSub);
						Util.setBoxFields(currSub);
						Util.computeCenterOfGravity(currSub);
						Util.updateFrameData(currSub);
					}
				}
				subArray.setSpace(space);
				updateSetSpaceMirrors(subArray);
			}else{
				// Nothing is moved or added when the boxes are wider than the span.
				JOptionPane.showMessageDialog(Main.frame, "The Sub Array cannot fit in the span provided.\nIncrease the span or un-set it.");
			}

		}else{

			String boxType = subArray.getBoxType();
			String boxPreset = subArray.getBoxPreset();
			BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			// Without a fixed span, new columns extend from the last existing column and keep the
			// current gap. With columns at y 0 and 3, width 2 and gap 1, column 3 goes to 3+2+1 =
			// 6.
			int lastIdx = subArray.getNumColumns()-1;
			Sub prevSub = subArray.getSubList().get(lastIdx);
			ReferenceLocation prevRL = prevSub.getReferenceLocation();
			double y = prevRL.getY();	
			double currentOffset = subArray.getSpace();
			// If nColumns is not above the current count, no column is added, but the default span
			// is still recomputed below.
			for(int i = subArray.getNumColumns() + 1; i <= nColumns; i++){
				CabinetConfigUtil.clearSavedCabinetList();
				Sub copySub = (Sub) CabinetConfigUtil.getCopyCabinet(prevSub);
				copySub.setName(""+i);
				copySub.setSubArrayName(subArray.getName());
				y = y + spec.getWidth() + currentOffset;
				ReferenceLocation rL = new ReferenceLocation(prevRL.getX(), y, prevRL.getZ(),
						   prevRL.getVAngle(), prevRL.getHAngle());
				copySub.setReferenceLocation(rL);
				copySub.setMainDelay(new Double(0.0));
				copySub.setMainGain(new Double(0.0));
				Util.setReferencePoints(copySub);
				Util.setBoxFields(copySub);
				Util.computeCenterOfGravity(copySub);
				Util.updateFrameData(copySub);
				subArray.getSubList().add(copySub);
			}
			//set new default span
			subArray.setDefaultSpan();
			updateSetSpanMirrors(subArray);
			if(subArray.isCentered()){
				centerSubArray(subArray, false);
			}
		}
	}

	//set the span of all subArrays that are mirrors of this subArrays span
	public void updateSetSpanMirrors(SubArray subArray){
		boolean isSpanSet = subArray.isSpanSet();
		double span = subArray.getSpan();

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();
			m.setIsSpanSet(isSpanSet);
			m.setSpan(span);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();
				ms.setIsSpanSet(isSpanSet);
				ms.setSpan(span);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();
					msm.setIsSpanSet(isSpanSet);
					msm.setSpan(span);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();
			s.setIsSpanSet(isSpanSet);
			s.setSpan(span);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();
				sm.setIsSpanSet(isSpanSet);
				sm.setSpan(span);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();
					sms.setIsSpanSet(isSpanSet);
					sms.setSpan(span);

				}

			}

		}

	}

	//set the space of all subArrays that are mirrors of this subArrays space
	public void updateSetSpaceMirrors(SubArray subArray){
		boolean isSpaceSet = subArray.isSpaceSet();
		double space = subArray.getSpace();

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();
			m.setIsSpaceSet(isSpaceSet);
			m.setSpace(space);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();
				ms.setIsSpaceSet(isSpaceSet);
				ms.setSpace(space);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();
					msm.setIsSpaceSet(isSpaceSet);
					msm.setSpace(space);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();
			s.setIsSpaceSet(isSpaceSet);
			s.setSpace(space);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();
				sm.setIsSpaceSet(isSpaceSet);
				sm.setSpace(space);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();
					sms.setIsSpaceSet(isSpaceSet);
					sms.setSpace(space);

				}

			}

		}

	}

	//setting a mirrors sub main delay of subArray by setting it all mirrored mirrors

	//and symmetries
	public void updateSubArraySubMainDelayMirrors(SubArray subArray, String subName, double delay){
		//if subArray has a mirror
		if(subArray.hasMirror()){
			SubArray m = (SubArray) subArray.getMirror();
			//set mirrors sub main delay
			Sub mSub = m.getSub(subName);
			mSub.setMainDelay(new Double(delay));
			//grab main delay to display
			Map<String,JSpinner> columnDelayMap = subArrayColumnDelayMap.get(m.getName());
			// The model is always updated. A spinner is set only if the linked array and its
			// column have one registered.
			if (columnDelayMap != null) {
				JSpinner columnDelay = columnDelayMap.get(subName);
				if(columnDelay != null) {
					columnDelay.setValue(new Double(delay));
				}
			}
			//if mirror has a symmetry
			if(m.hasSymmetry()){	
				SubArray ms = (SubArray) m.getSymmetry();
				//set symmetrys sub main delay
				Sub msSub = ms.getSub(subName);
				msSub.setMainDelay(new Double(delay));
				//grab main delay to display
				columnDelayMap = subArrayColumnDelayMap.get(ms.getName());
				if (columnDelayMap != null) {
					JSpinner columnDelay = columnDelayMap.get(subName);
					if(columnDelay != null) {
						columnDelay.setValue(new Double(delay));
					}
				}
				//if symmetry has a mirror then set its sub main delay
				if(ms.hasMirror()){	
					SubArray msm = (SubArray) ms.getMirror();
					Sub msmSub = msm.getSub(subName);
					msmSub.setMainDelay(new Double(delay));
					//grab main delay to display
					columnDelayMap = subArrayColumnDelayMap.get(msm.getName());
					if (columnDelayMap != null) {
						JSpinner columnDelay = columnDelayMap.get(subName);
						if(columnDelay!= null) {
							columnDelay.setValue(new Double(delay));
						}
					}
				}
			}
		}
		//if subArray has symmetry
		if(subArray.hasSymmetry()){
			SubArray s = (SubArray) subArray.getSymmetry();
			//set symmetrys sub main delay
			Sub sSub = s.getSub(subName);
			sSub.setMainDelay(new Double(delay));
			//grab main delay to display
			Map<String,JSpinner> columnDelayMap = subArrayColumnDelayMap.get(s.getName());
			if (columnDelayMap != null) {
				JSpinner columnDelay = columnDelayMap.get(subName);
				if(columnDelay != null) {
					columnDelay.setValue(new Double(delay));
				}
			}
			//if symmetry has a mirror
			if(s.hasMirror()){	
				SubArray sm = (SubArray) s.getMirror();
				//set mirror sub main delay
				Sub smSub = sm.getSub(subName);
				smSub.setMainDelay(new Double(delay));
				//grab main delay to display
				columnDelayMap = subArrayColumnDelayMap.get(sm.getName());
				if (columnDelayMap != null) {
					JSpinner columnDelay = columnDelayMap.get(subName);
					if(columnDelay != null) {
						columnDelay.setValue(new Double(delay));
					}
				}
				//if mirror has symmetry set its sub main delay
				if(sm.hasSymmetry()){	
					SubArray sms = (SubArray) sm.getSymmetry();
					Sub smsSub = sms.getSub(subName);
					smsSub.setMainDelay(new Double(delay));
					//grab main delay to display
					columnDelayMap = subArrayColumnDelayMap.get(sms.getName());
					if (columnDelayMap != null) {
						JSpinner columnDelay = columnDelayMap.get(subName);
						if(columnDelay != null) {
							columnDelay.setValue(new Double(delay));
						}
					}
				}
			}
		}
	}

	//setting a mirrors sub main att (gain) of subArray by setting it all mirrored mirrors

	//and symmetries
	public void updateSubArraySubMainAttMirrors(SubArray subArray, String subName, double gain){
		//if subArray has a mirror
		if(subArray.hasMirror()){
			SubArray m = (SubArray) subArray.getMirror();
			//set mirror sub main gain
			Sub mSub = m.getSub(subName);
			// Gain follows the same chains as delay. Spinners missing from subArrayColumnAttMap
			// are skipped.
			mSub.setMainGain(gain);
			//grab main gain to display
			Map<String,JSpinner> columnAttMap = subArrayColumnAttMap.get(m.getName());
			if (columnAttMap != null) {
				JSpinner columnGain = columnAttMap.get(subName);
				if(columnGain != null) {
					columnGain.setValue(new Double(gain));
				}
			}
			//if mirror has symmetry set its sub main gain
			if(m.hasSymmetry()){	
				SubArray ms = (SubArray) m.getSymmetry();
				Sub msSub = ms.getSub(subName);
				msSub.setMainGain(new Double(gain));
				//grab main gain to display
				columnAttMap = subArrayColumnAttMap.get(ms.getName());
				if (columnAttMap != null) {
					JSpinner columnGain = columnAttMap.get(subName);
					if(columnGain != null) {
						columnGain.setValue(new Double(gain));
					}
				}
				//if symmetry has mirror then set its sub main gain
				if(ms.hasMirror()){	
					SubArray msm = (SubArray) ms.getMirror();
					Sub msmSub = msm.getSub(subName);
					msmSub.setMainGain(new Double(gain));
					//grab main gain to display
					columnAttMap = subArrayColumnAttMap.get(msm.getName());
					if (columnAttMap != null) {
						JSpinner columnGain = columnAttMap.get(subName);
						if(columnGain!= null) {
							columnGain.setValue(new Double(gain));
						}
					}
				}
			}
		}
		//if subArray has symmetry
		if(subArray.hasSymmetry()){
			SubArray s = (SubArray) subArray.getSymmetry();
			//set symmetrys sub main gain
			Sub sSub = s.getSub(subName);
			sSub.setMainGain(new Double(gain));
			//grab main gain to display
			Map<String,JSpinner> columnAttMap = subArrayColumnAttMap.get(s.getName());
			if (columnAttMap != null) {
				JSpinner columnGain = columnAttMap.get(subName);
				if(columnGain != null) {
					columnGain.setValue(new Double(gain));
				}
			}
			//if symmetry has a mirror
			if(s.hasMirror()){	
				SubArray sm = (SubArray) s.getMirror();
				//set mirror sub main gain
				Sub smSub = sm.getSub(subName);
				smSub.setMainGain(new Double(gain));
				//grab main gain to display
				columnAttMap = subArrayColumnAttMap.get(sm.getName());
				if (columnAttMap != null) {
					JSpinner columnGain = columnAttMap.get(subName);
					if(columnGain != null) {
						columnGain.setValue(new Double(gain));
					}
				}
				//if mirror has symmetry set its sub main gain
				if(sm.hasSymmetry()){	
					SubArray sms = (SubArray) sm.getSymmetry();
					Sub smsSub = sms.getSub(subName);
					smsSub.setMainGain(new Double(gain));
					//grab main gain to display
					columnAttMap = subArrayColumnAttMap.get(sms.getName());
					if (columnAttMap != null) {
						JSpinner columnGain = columnAttMap.get(subName);
						if(columnGain != null) {
							columnGain.setValue(new Double(gain));
						}
					}
				}
			}
		}
	}

	/**
	 * Passes the same type and preset to every linked array. This array's own type is not set
	 * here.
	 */
	public void updateSubArrayBoxTypeMirrors(SubArray subArray, String newType, String newPreset){
		//set the boxType and preset for the mirroring/symmetrys

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();

			m.setBoxType(newType, newPreset);



			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();

				ms.setBoxType(newType, newPreset);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();

					msm.setBoxType(newType, newPreset);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();

			s.setBoxType(newType, newPreset);



			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();

				sm.setBoxType(newType, newPreset);



				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();

					sms.setBoxType(newType, newPreset);

				}

			}

		}


	}

	/**
	 * Only copies the box count into the linked arrays. No spinner is touched.
	 */
	public void updateSubArrayNumBoxesMirrorsWOGUI(SubArray subArray){
		int nBoxes = subArray.getNumBoxes();

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();

			m.setNumBoxes(nBoxes);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();

				ms.setNumBoxes(nBoxes);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();

					msm.setNumBoxes(nBoxes);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();

			s.setNumBoxes(nBoxes);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();

				sm.setNumBoxes(nBoxes);



				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();

					sms.setNumBoxes(nBoxes);

				}

			}

		}
	}

	/**
	 * Only refreshes spinners, each from its own array's box count. The model is left as it is.
	 */
	public void updateSubArrayNumBoxesMirrorsGUI(SubArray subArray){

		JSpinner boxNum = null;
		boxNum = cabinetBoxNumMap.get(subArray.getName());
		// The listener is taken off around setValue so that updating a spinner from code does not
		// reach this panel as a user change. Every array reached must have a spinner in
		// cabinetBoxNumMap.
		boxNum.removeChangeListener(this);
		boxNum.setValue(subArray.getNumBoxes());
		boxNum.addChangeListener(this);

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();
			boxNum = cabinetBoxNumMap.get(m.getName());
			boxNum.removeChangeListener(this);
			boxNum.setValue(m.getNumBoxes());
			boxNum.addChangeListener(this);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();
				boxNum = cabinetBoxNumMap.get(ms.getName());
				boxNum.removeChangeListener(this);
				boxNum.setValue(ms.getNumBoxes());
				boxNum.addChangeListener(this);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();
					boxNum = cabinetBoxNumMap.get(msm.getName());
					boxNum.removeChangeListener(this);
					boxNum.setValue(msm.getNumBoxes());
					boxNum.addChangeListener(this);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();
			boxNum = cabinetBoxNumMap.get(s.getName());
			boxNum.removeChangeListener(this);
			boxNum.setValue(s.getNumBoxes());
			boxNum.addChangeListener(this);
			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();
				boxNum = cabinetBoxNumMap.get(sm.getName());
				boxNum.removeChangeListener(this);
				boxNum.setValue(sm.getNumBoxes());
				boxNum.addChangeListener(this);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();
					boxNum = cabinetBoxNumMap.get(sms.getName());
					boxNum.removeChangeListener(this);
					boxNum.setValue(sms.getNumBoxes());
					boxNum.addChangeListener(this);

				}

			}

		}	
		
	}

	/**
	 * Copies the box count into the linked arrays and shows the same count in each of their
	 * spinners, with this panel's listener held off during each set.
	 */
	public void updateSubArrayNumBoxesMirrors(SubArray subArray){
		int nBoxes = subArray.getNumBoxes();
		JSpinner boxNum = null;

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();

			m.setNumBoxes(nBoxes);
			boxNum = cabinetBoxNumMap.get(m.getName());
			boxNum.removeChangeListener(this);
			boxNum.setValue(nBoxes);
			boxNum.addChangeListener(this);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();

				ms.setNumBoxes(nBoxes);
				boxNum = cabinetBoxNumMap.get(ms.getName());
				boxNum.removeChangeListener(this);
				boxNum.setValue(nBoxes);
				boxNum.addChangeListener(this);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();

					msm.setNumBoxes(nBoxes);
					boxNum = cabinetBoxNumMap.get(msm.getName());
					boxNum.removeChangeListener(this);
					boxNum.setValue(nBoxes);
					boxNum.addChangeListener(this);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();

			s.setNumBoxes(nBoxes);
			boxNum = cabinetBoxNumMap.get(s.getName());
			boxNum.removeChangeListener(this);
			boxNum.setValue(nBoxes);
			boxNum.addChangeListener(this);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();

				sm.setNumBoxes(nBoxes);
				boxNum = cabinetBoxNumMap.get(sm.getName());
				boxNum.removeChangeListener(this);
				boxNum.setValue(nBoxes);
				boxNum.addChangeListener(this);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();

					sms.setNumBoxes(nBoxes);
					boxNum = cabinetBoxNumMap.get(sms.getName());
					boxNum.removeChangeListener(this);
					boxNum.setValue(nBoxes);
					boxNum.addChangeListener(this);

				}

			}

		}

	}

	/**
	 * Each list is derived from the array one step back in the chain, not from the original array.
	 * The parent's list must be set before its mirror or symmetry list is built from it, and each
	 * array is redrawn once its list is replaced.
	 */
	public void updateSubArraySubListMirrors(SubArray subArray){

		if(subArray.hasMirror()){

			SubArray m = (SubArray) subArray.getMirror();
			List<Sub> mList = getMirrorSubList(subArray);
			m.setSubList(mList);
			MsgHandler.getHandler().drawCabinet(m);

			if(m.hasSymmetry()){

				SubArray ms = (SubArray) m.getSymmetry();
				List<Sub> msList = getSymmetrySubList(m);
				ms.setSubList(msList);
				MsgHandler.getHandler().drawCabinet(ms);

				if(ms.hasMirror()){

					SubArray msm = (SubArray) ms.getMirror();
					List<Sub> msmList = getMirrorSubList(ms);
					msm.setSubList(msmList);
					MsgHandler.getHandler().drawCabinet(msm);

				}

			}

		}

		if(subArray.hasSymmetry()){

			SubArray s = (SubArray) subArray.getSymmetry();
			List<Sub> sList = getSymmetrySubList(subArray);
			s.setSubList(sList);
			MsgHandler.getHandler().drawCabinet(s);

			if(s.hasMirror()){

				SubArray sm = (SubArray) s.getMirror();
				List<Sub> smList = getMirrorSubList(s);
				sm.setSubList(smList);
				MsgHandler.getHandler().drawCabinet(sm);

				if(sm.hasSymmetry()){

					SubArray sms = (SubArray) sm.getSymmetry();
					List<Sub> smsList = getSymmetrySubList(sm);
					sms.setSubList(smsList);
					MsgHandler.getHandler().drawCabinet(sms);

				}

			}

		}

	}

		/** Cabinet Group Name Combo */

	    /**
	     * Resizes the box list of a Sub or YArray to numBox by trimming from the end or appending
	     * boxes, then applies the same change to its mirror, its symmetry and their linked
	     * partners. Other cabinet types are left untouched. Growing needs at least one existing
	     * box, because each new box is copied from the last one.
	     */
	    public void addRemoveBox(Cabinet cabinet, int numBox, boolean isSubArrayOperation) {
	    	List<Box> list;
	    	int listSize;
	    	Box prevBox;
	    	String installationType = cabinet.getInstallationType();
	    	String boxType;
	    	String boxPreset;
	    	String prevBoxType;
	    	String prevBoxPreset;
	    	double prevSum;
	    	Box box;
	    	Angle angle;
	    	double ang;
	    	int step;

	    	// For Sub, isSubArrayOperation only skips redrawing this sub when shrinking and is
	    	// passed to updateSubAngles when growing. The YArray branch ignores it.
	    	if (cabinet instanceof Sub) {
	        	Sub sub = (Sub)cabinet;
	    		list = sub.getBoxes();
	    		listSize = list.size();
	        	if (listSize > numBox) {

	          		// Removing from the tail keeps the leading boxes and their angles. A numBox of
	          		// 0 empties the list.
	          		while (listSize > numBox) {
	              			list.remove(listSize-1);
	              			listSize = list.size();
	          		} // end while

				// The mirror and symmetry chains can reach the same cabinet twice. Trimming a
				// second time does nothing because each loop checks the current size.
				if (sub.hasMirror()) {
					Cabinet m = sub.getMirror();
					List<Box> mList = ((Sub)m).getBoxes();
					int mListSize = mList.size();
					while (mListSize > numBox) {
						mList.remove(mListSize-1);
						mListSize = mList.size();
					} // end while
					// Centre of gravity is computed before frame data for every trimmed cabinet.
					// This is the same order used for the new cabinets built below.
					Util.computeCenterOfGravity(m);
					Util.updateFrameData(m);
					MsgHandler.getHandler().drawCabinet(m);

					if (m.hasSymmetry()) {
						Cabinet s = m.getSymmetry();
						List<Box> sList = ((Sub)s).getBoxes();
						int sListSize = sList.size();
						while (sListSize > numBox) {
							sList.remove(sListSize-1);
							sListSize = sList.size();
						} // end while (sListSize > numBox)
						Util.computeCenterOfGravity(s);
						Util.updateFrameData(s);
						MsgHandler.getHandler().drawCabinet(s);

						if (s.hasMirror()) {
							Cabinet sm = s.getMirror();
							List<Box> smList = ((Sub)sm).getBoxes();
							int smListSize = smList.size();
							while (smListSize > numBox) {
								smList.remove(smListSize-1);
								smListSize = smList.size();
							} // end while (smListSize > numBox)
							Util.computeCenterOfGravity(sm);
							Util.updateFrameData(sm);
							MsgHandler.getHandler().drawCabinet(sm);
						}

					} // end if (m.hasSymmetry())

				} // end if (sub.hasMirror())


				if (sub.hasSymmetry()) {
					Cabinet s = sub.getSymmetry();
					List<Box> sList = ((Sub)s).getBoxes();
					int sListSize = sList.size();
					while (sListSize > numBox) {
						sList.remove(sListSize-1);
						sListSize = sList.size();
					} // end while (sListSize > numBox)
					Util.computeCenterOfGravity(s);
					Util.updateFrameData(s);
					MsgHandler.getHandler().drawCabinet(s);

					if (s.hasMirror()) {
						Cabinet m = s.getMirror();
						List<Box> mList = ((Sub)m).getBoxes();
						int mListSize = mList.size();
						while (mListSize > numBox) {
							mList.remove(mListSize-1);
							mListSize = mList.size();
						} // end while (mListSize > numBox)
						Util.computeCenterOfGravity(m);
						Util.updateFrameData(m);
						MsgHandler.getHandler().drawCabinet(m);

						if (m.hasSymmetry()) {
							Cabinet ms = m.getSymmetry();
							List<Box> msList = ((Sub)ms).getBoxes();
							int msListSize = msList.size();
							while (msListSize > numBox) {
								msList.remove(msListSize-1);
								msListSize = msList.size();
							} // end while (msListSize > numBox)
							Util.computeCenterOfGravity(ms);
							Util.updateFrameData(ms);
							MsgHandler.getHandler().drawCabinet(ms);
						}

					}

				} // end if (sub.hasSymmetry())

	        	       // The linked cabinets are redrawn above, before this sub's own centre of
	        	       // gravity and frame data are recomputed.
	        	       Util.computeCenterOfGravity(sub);
	        	       Util.updateFrameData(sub);
				if (!isSubArrayOperation) {
					MsgHandler.getHandler().drawCabinet(sub);
				}

	        	} else if (listSize < numBox) {

				// Index of the first new box. Only angles from here on are recomputed, here and in
				// the linked cabinets.
				int beginIdx = listSize;
				while (listSize < numBox) {
	    				// Each new box copies type and preset from the box before it, so a run of
	    				// added boxes all match the last original box.
	    				prevBox = list.get(listSize-1);
	    				boxType = prevBox.getType();
	    				boxPreset = prevBox.getPreset();
	    				prevBoxType = prevBox.getType();
	    				prevBoxPreset = prevBox.getPreset();
	    				// The previous box's angle sum and the new box's index (listSize) let
	    				// Util.getAngle place the new box after the one before it.
	    				prevSum = prevBox.getAngle().getSum();
	        				step = 1;

	    				ang = cabinet.getReferenceLocation().getVAngle();
		    			angle = Util.getAngle(installationType, boxType, boxPreset, prevBoxType, prevBoxPreset, prevSum,
						listSize, step, ang, cabinet.getFrame());

	    				box = new Box(boxType, boxPreset, angle, new Double(0));
					box.setAngleStep(1);
					box.setZoneID(cabinet.getName());
					list.add(box);

					if (cabinet.getPolarity())
						box.setPolarity(true);

					try {
							// Gain is offset only for a positive main gain, and the new box takes
							// its negative. For example, main gain 3 gives box gain -3.
							if (cabinet.getMainGain() > 0)
						    		box.setGain(new Double(-cabinet.getMainGain()));
					} catch (Exception exc) {}

					listSize = list.size();

	        		} // end while (listSize < numBox)

				updateSubAngles(beginIdx, sub, isSubArrayOperation);


				// Linked cabinets copy their boxes from this cabinet, not from their own partner.
				// Their angles are then updated from beginIdx without a GUI update.
				if (cabinet.hasMirror()) {
					Cabinet m = cabinet.getMirror();
					CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, m);

					if (m.hasSymmetry()) {
						Cabinet s = m.getSymmetry();
						CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, s);

						if (s.hasMirror()) {
							Cabinet sm = s.getMirror();
							CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, sm);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, sm);
						}

					} // end if (m.hasSymmetry())

				} // end if (cabinet.hasMirror())


				if (cabinet.hasSymmetry()) {
					Cabinet s = cabinet.getSymmetry();
					CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
					CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, s);	

					if (s.hasMirror()) {
						Cabinet m = s.getMirror();
						CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, m);

						if (m.hasSymmetry()) {
							Cabinet ms = m.getSymmetry();
							CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, ms);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, ms);
						} // end if (m.hasSymmetry())

					} // end if (s.hasMirror())

				} // end if (cabinet.hasSymmetry())

	        	} // end else if (listSize < numBox)

		} else if (cabinet instanceof YArray) {
				list = ((YArray)cabinet).getBoxes();
				listSize = list.size();
				if (listSize > numBox) {

					while (listSize > numBox) {
						list.remove(listSize-1);
						listSize = list.size();
					} // end while

					if (cabinet.hasMirror()) {
						Cabinet m = cabinet.getMirror();
						List<Box> mList = ((YArray)m).getBoxes();
						int mListSize = mList.size();
						while (mListSize > numBox) {
							mList.remove(mListSize-1);
							mListSize = mList.size();
						} // end while
						Util.computeCenterOfGravity(m);
						Util.updateFrameData(m);
						MsgHandler.getHandler().drawCabinet(m);

						if (m.hasSymmetry()) {
							Cabinet s = m.getSymmetry();
							List<Box> sList = ((YArray)s).getBoxes();
							int sListSize = sList.size();
							while (sListSize > numBox) {
								sList.remove(sListSize-1);
								sListSize = sList.size();
							} // end while (sListSize > numBox)
							Util.computeCenterOfGravity(s);
							Util.updateFrameData(s);
							MsgHandler.getHandler().drawCabinet(s);

							if (s.hasMirror()) {
								Cabinet sm = s.getMirror();
								List<Box> smList = ((YArray)sm).getBoxes();
								int smListSize = smList.size();
								while (smListSize > numBox) {
									smList.remove(smListSize-1);
									smListSize = smList.size();
								} // end while (smListSize > numBox)
								Util.computeCenterOfGravity(sm);
								Util.updateFrameData(sm);
								MsgHandler.getHandler().drawCabinet(sm);
							}

						}

					} // end if (cabinet.hasMirror())


					if (cabinet.hasSymmetry()) {
						Cabinet s = cabinet.getSymmetry();
						List<Box> sList = ((YArray)s).getBoxes();
						int sListSize = sList.size();
						while (sListSize > numBox) {
							sList.remove(sListSize-1);
							sListSize = sList.size();
						} // end while (sListSize > numBox)
						Util.computeCenterOfGravity(s);
						Util.updateFrameData(s);
						MsgHandler.getHandler().drawCabinet(s);

						if (s.hasMirror()) {
							Cabinet m = s.getMirror();
							List<Box> mList = ((YArray)m).getBoxes();
							int mListSize = mList.size();
							while (mListSize > numBox) {
								mList.remove(mListSize-1);
								mListSize = mList.size();
							} // end while (mListSize > numBox)
							Util.computeCenterOfGravity(m);
							Util.updateFrameData(m);
							MsgHandler.getHandler().drawCabinet(m);

							if (m.hasSymmetry()) {
								Cabinet ms = m.getSymmetry();
								List<Box> msList = ((YArray)ms).getBoxes();
								int msListSize = msList.size();
								while (msListSize > numBox) {
									msList.remove(msListSize-1);
									msListSize = msList.size();
								} // end while (msListSize > numBox)
								Util.computeCenterOfGravity(ms);
								Util.updateFrameData(ms);
								MsgHandler.getHandler().drawCabinet(ms);
							}

						} // end if (s.hasMirror())

					} // end if (cabinet.hasSymmetry())

	        			Util.computeCenterOfGravity(cabinet);
	        			Util.updateFrameData(cabinet);
					MsgHandler.getHandler().drawCabinet(cabinet);

	        		} else if (listSize < numBox) {

	                	// Same growth rule as the Sub branch. Here the box is added after polarity
	                	// and gain are set, which gives the same result.
	                	int beginIdx = listSize;
	                	while (listSize < numBox) {
	    					prevBox = list.get(listSize-1);
	    					boxType = prevBox.getType();
	    					boxPreset = prevBox.getPreset();
	    					prevBoxType = prevBox.getType();
	    					prevBoxPreset = prevBox.getPreset();
	    					prevSum = prevBox.getAngle().getSum();
	        					step = 1;

	    					ang = cabinet.getReferenceLocation().getVAngle();

		    				angle = Util.getAngle(installationType, boxType, boxPreset, prevBoxType, prevBoxPreset, prevSum,
					                listSize, step, ang, cabinet.getFrame());

	    					box = new Box(boxType, boxPreset, angle, new Double(0));
							box.setAngleStep(1);
							box.setZoneID(cabinet.getName());

					if (cabinet.getPolarity())
						box.setPolarity(true);

					try {
							if (cabinet.getMainGain() > 0)
								box.setGain(new Double(-cabinet.getMainGain()));
					} catch (Exception exc) {}

	    					list.add(box);

	                    		listSize = list.size();
	        			} // end while (listSize < numBox)

					// The YArray path always redraws through its own angle update. It has no
					// subarray flag.
					updateYArrayAngles(beginIdx, (YArray)cabinet);

					if (cabinet.hasMirror()) {
						Cabinet m = cabinet.getMirror();
						CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, m);

						if (m.hasSymmetry()) {
							Cabinet s = m.getSymmetry();
							CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, s);	

							if (s.hasMirror()) { 
								YArray sm = (YArray)s.getMirror();
								CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, sm);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, sm);
							} // end if (s.hasMirror())

						} // end if (m.hasSymmetry())

					} // end if (cabinet.hasMirror())


					if (cabinet.hasSymmetry()) {
						Cabinet s = cabinet.getSymmetry();
						CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
						CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, s);

						if (s.hasMirror()) { 
							Cabinet m = s.getMirror();
							CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
							CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, m);

							if (m.hasSymmetry()) {
								Cabinet ms = m.getSymmetry();
								CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, ms);
								CabinetConfigUtil.updateAnglesWoGUIUpdate(beginIdx, ms);	
							} // end if (m.hasSymmetry())

						} // end if (s.hasMirror())

					} // end if (cabinet.hasSymmetry())

	        	} // end else if (listSize < numBox)

		} // end if (cabinet instanceof YArray)

    	}

    // end addRemoveBox(Cabinet cabinet, int numBox, boolean isSubArrayOperation)

	@Override
	public void changeCabinetSelection(String cabinetName, String groupName) {
		// The listener is detached so that selecting the group here does not fire this panel's
		// itemStateChanged. displaySelectedGroup then refreshes the view directly.
		groupNameCombo.removeItemListener(this);
		groupNameCombo.setSelectedItem(groupName);
		groupNameCombo.addItemListener(this);
		displaySelectedGroup();

		// An empty cabinet name shows the group with no cabinet selected.
		if (cabinetName.length() > 0)
			selectCabinet(cabinetName);
	}

	/**
	 * Builds a one-box Point for the given cabinet. It uses the first point box type, that type's
	 * first frame, attenuation 0 and the cabinet's delay. At least one frame must exist for that
	 * type.
	 */
	public Point getPointFromYArrayOrSub(Cabinet cabinet, String cabinetName) {
		ReferenceLocation rl = cabinet.getReferenceLocation();
    	String installationType = "Point";

    	String boxType = BoxType.pointTypes.get(0);
    	String preset = "";
    	// Preset depends on the box type. Only "P 8" uses P60x90, and every other type falls back
    	// to A40x60.
    	if (boxType.equals("P 8"))
    		preset = Preset.P60x90;
    	else // default
    		preset = Preset.A40x60;

    	String[] frameNames = Frames.getFrames().getFrameNames(installationType, boxType);
    	String frameName = frameNames[0];
    	Frame frame = Frames.getFrames().getFrame(frameName);
    	// The single box is at index 0 with step 1 and has no previous box, so the angle depends
    	// only on the reference vertical angle and the frame.
    	Angle angleVal = Util.getAngle(installationType, boxType, null, null, null, 0.0, 0, 1, rl.getVAngle().doubleValue(), frame);
    	Box box =  new Box(boxType, preset, angleVal, new Double(0));
		box.setAngleStep(1);
		box.setZoneID(cabinetName);

		ReferenceLocation copyRL = CabinetConfigUtil.getCopyRefLoc(rl);
		Double mainAtt =  new Double(0);
		// keep the source cabinet's delay
		Double mainDelay = new Double(cabinet.getMainDelay().doubleValue());
		Point point = new Point(cabinetName,
						 cabinet.getGroupName(),
						 mainAtt,
						 mainDelay,
						 copyRL,
						 box,
						 true);

		point.setCabinetType(CabinetType.Point);
		point.setFrame(frame);
		point.setInstallationType(installationType);

		Util.setReferencePoints(point)	;
		Util.setBoxFields(point);
		Util.computeCenterOfGravity(point);

		return point;
	}

	/**
	 * Wraps the cabinet's conversion into a SubArray holding one Sub named "1" at floor height (Z
	 * 0). The SubArray takes the original cabinet's name.
	 */
	public SubArray getSubArray(Cabinet cabinet) {
		ReferenceLocation copyRL = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
		copyRL.setZ(new Double(0.0));
		SubArray subArray = null;
		Sub sub = null;

		String installationType = cabinet.getInstallationType();
		// A point installation becomes a stack, and an "A 218" cannot be flown, so it is also
		// stacked. The frame lookup below depends on this final installation type.
		if (installationType.equalsIgnoreCase("Point"))
			installationType = "Stack";
    	String boxType;
    	String cabinetName = cabinet.getName();

		boxType = BoxType.subTypes.get(0);
    	String boxPreset = Preset.NONE;
    	if (boxType.equalsIgnoreCase("A 218") && installationType.equalsIgnoreCase("Flown"))
    		installationType = "Stack";

    	String[] frameNames = Frames.getFrames().getFrameNames(installationType, boxType);
    	String frameName = frameNames[0];
    	Frame frame = Frames.getFrames().getFrame(frameName);
    	Angle angleVal = Util.getAngle(installationType, boxType, null, null, null, 0.0, 0, 1, copyRL.getVAngle().doubleValue(), frame);
    	List<Box> boxList = new ArrayList<Box>();
    	Box box = new Box(boxType, Preset.NONE, angleVal, new Double(0));
    	// The frame's parallel-angle index is stored as text and must parse as an integer, or
    	// NumberFormatException is thrown.
    	int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
		box.setAngleStep(angleStep);
		box.setZoneID(cabinetName);
    	boxList.add(box);

		Double mainAtt =  new Double(0);
		// keep the source cabinet's delay
		Double mainDelay = new Double(cabinet.getMainDelay().doubleValue());
		// The name "1" must match setSelectedSubName below so that the subarray can find its
		// selected sub.
		sub = new Sub("1",
					  cabinet.getGroupName(),
					  mainAtt,
					  mainDelay,
					  copyRL,
					  cabinet.isActivated(),
					  boxList);
		sub.setCabinetType(CabinetType.Sub);
		sub.setInstallationType(installationType);
		sub.setFrame(frame);
		// Links the sub back to its owning SubArray by the original cabinet name.
		sub.setSubArrayName(cabinetName);

		Util.setReferencePoints(sub)	;
		Util.setBoxFields(sub);
		Util.computeCenterOfGravity(sub);
		Util.updateFrameData(sub);

		subArray = new SubArray(cabinetName, cabinet.getGroupName(), cabinet.isActivated());
		subArray.setInstallationType(installationType);
		subArray.getSubList().add(sub);
		subArray.setSelectedSubName("1");
		subArray.setDefaultSpan();
		// Box type and preset are set last, after the sub list and span exist.
		subArray.setBoxType(boxType, boxPreset); // default to first sub type

		return subArray;
	}

	/**
	 * Same conversion as getSubArray but returns a bare Sub keeping the cabinet's own name, with
	 * no SubArray wrapper.
	 */
	public Sub getSubFromYArrayOrPoint(Cabinet cabinet, String cabinetName) {
    	String installationType = cabinet.getInstallationType();
		ReferenceLocation copyRL = CabinetConfigUtil.getCopyRefLoc(cabinet.getReferenceLocation());
		
		// Side angle is clamped to -90..90, so 120 becomes 90 and -135 becomes -90.
		if (copyRL.getSAngle() > 90) {
			copyRL.setSAngle(new Double(90.0));
		}
		else if (copyRL.getSAngle() < -90) {
			copyRL.setSAngle(new Double(-90.0));
		}
		
		copyRL.setZ(new Double(0.0));
		Sub sub = null;
		if (installationType.equalsIgnoreCase("Point"))
			installationType = "Stack";
    	String boxType;
		boxType = BoxType.subTypes.get(0);
    	if (boxType.equalsIgnoreCase("A 218") && installationType.equalsIgnoreCase("Flown"))
    		installationType = "Stack";
    	String[] frameNames = Frames.getFrames().getFrameNames(installationType, boxType);
    	String frameName = frameNames[0];
    	Frame frame = Frames.getFrames().getFrame(frameName);
    	Angle angleVal = Util.getAngle(installationType, boxType, null, null, null, 0.0, 0, 1, copyRL.getVAngle().doubleValue(), frame);
    	List<Box> boxList = new ArrayList<Box>();
    	Box box = new Box(boxType, Preset.NONE, angleVal, new Double(0));
    	int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
		box.setAngleStep(angleStep);
		box.setZoneID(cabinetName);
    	boxList.add(box);

		Double mainAtt =  new Double(0);
		// keep the source cabinet's delay
		Double mainDelay = new Double(cabinet.getMainDelay().doubleValue());
		sub = new Sub(cabinetName,
						 cabinet.getGroupName(),
						 mainAtt,
						 mainDelay,
						 copyRL,
						 cabinet.isActivated(),
						 boxList);
		sub.setCabinetType(CabinetType.Sub);
		sub.setInstallationType(installationType);
		sub.setFrame(frame);

		Util.setReferencePoints(sub)	;
		Util.setBoxFields(sub);
		Util.computeCenterOfGravity(sub);
		Util.updateFrameData(sub);

		return sub;
	}

        /**
         * Unlinks the cabinet from its direct mirror and symmetry partners on both sides and
         * unticks both partners' checkboxes. Cabinets reached only through a partner keep their
         * links. Nothing happens unless the has-mirror or has-symmetry flag is set.
         */
        public void clearMirrors(Cabinet cabinet) {
                JCheckBox mirrorXBox = null;
                JCheckBox mirrorYBox = null;

                if (cabinet.hasMirror()) {
                        cabinet.setHasMirror(false);
                        cabinet.setIsMirror(false);
                        if (cabinet.getMirror() != null) {
                                cabinet.getMirror().setHasMirror(false);
                                cabinet.getMirror().setIsMirror(false);
                        }
                        mirrorXBox = cabinetMirrorXMap.get(cabinet.getName());
                        if (mirrorXBox != null) {
                                mirrorXBox.setSelected(false);
                        }
                        // The partner reference is read for its checkbox name before it is cleared
                        // below. Reversing the order would leave the partner's checkbox ticked.
                        if (cabinet.getMirror() != null) {
                                mirrorXBox = cabinetMirrorXMap.get((cabinet.getMirror()).getName());
                                if (mirrorXBox != null) {
                                        mirrorXBox.setSelected(false);
                                }
                                cabinet.getMirror().setMirror(null);
                        }
                        cabinet.setMirror(null);
                } // end if

                if (cabinet.hasSymmetry()) {
                        cabinet.setHasSymmetry(false);
                        cabinet.setIsSymmetry(false);
                        if (cabinet.getSymmetry() != null) {
                                cabinet.getSymmetry().setHasSymmetry(false);
                                cabinet.getSymmetry().setIsSymmetry(false);
                        }
                        mirrorYBox = cabinetMirrorYMap.get(cabinet.getName());
                        if (mirrorYBox != null) {
                                mirrorYBox.setSelected(false);
                        }
                        if (cabinet.getSymmetry() != null) {
                                mirrorYBox = cabinetMirrorYMap.get((cabinet.getSymmetry()).getName());
                                if (mirrorYBox != null) {
                                        mirrorYBox.setSelected(false);
                                }
                                cabinet.getSymmetry().setSymmetry(null);
                        }
                        cabinet.setSymmetry(null);
                } // end if

        }

    // end clearMirrors(Cabinet cabinet)  

	/**
	 * Replaces the cabinet with a Point of the same name in cabinetMap and in the selected group
	 * at the same list position. Links are cleared first so no partner keeps pointing at the
	 * replaced cabinet.
	 */
	public void changeToPoint(Cabinet cabinet) {
		clearMirrors(cabinet);
		Point point = null;
		String cabinetName = cabinet.getName();
		// A SubArray is converted from its selected sub, but the point keeps the SubArray's name.
		if (cabinet instanceof SubArray) {
			SubArray subArray = (SubArray)cabinet;
			Sub sub = subArray.getSelectedSub();
			point = getPointFromYArrayOrSub(sub, cabinetName);
		}
		else {
			point = getPointFromYArrayOrSub(cabinet, cabinetName);
		}

		cabinetMap.put(cabinetName, point);
		CabinetGroup group = getSelectedGroup();
		// The cabinet must be in the currently selected group. The index is taken from the old
		// object before the list slot is overwritten.
		int idx = group.getIndex(cabinet);
    		group.getCabinetList().set(idx, point);

		cabinet = null;
	}

    // end of changeToPoint(Cabinet cabinet)

	/**
	 * Same replacement as changeToPoint, but the cabinet becomes a one-sub SubArray under the same
	 * name and list position.
	 */
	public void changeToSubArray(Cabinet cabinet) {
		clearMirrors(cabinet);
		SubArray subArray = getSubArray(cabinet);
		String cabinetName = cabinet.getName();

		cabinetMap.put(cabinetName, subArray);
		CabinetGroup group = getSelectedGroup();
		int idx = group.getIndex(cabinet);
    		group.getCabinetList().set(idx, subArray);

		cabinet = null;
	}

    // end of changeToSubArray(Cabinet cabinet)

	/**
	 * Replaces the cabinet by a Sub at the same index in the selected group; the cabinet must
	 * belong to that group. For a SubArray only its selected sub is converted.
	 */
	public void changeToSub(Cabinet cabinet) {
		// delete any mirrors that exist
		clearMirrors(cabinet);

		Sub sub = null;
		String cabinetName = cabinet.getName();
		if (cabinet instanceof SubArray) {
			// get the selected sub in the sub array
			SubArray subArray = (SubArray) cabinet;
			Sub selectedSub = subArray.getSelectedSub();
			sub = getSubFromYArrayOrPoint(selectedSub, cabinetName);
		} else {
			sub = getSubFromYArrayOrPoint(cabinet, cabinetName);
		}
		// cabinetMap and the group list are both updated so lookups by name and by position give
		// the new object.
		cabinetMap.put(cabinetName, sub);

		CabinetGroup group = getSelectedGroup();
		int idx = group.getIndex(cabinet);
		group.getCabinetList().set(idx, sub);
		
		cabinet = null;
		
	}

	/**
	 * Builds a one-box line source that keeps the cabinet's name, group, delay, activation and a
	 * copy of its reference location; gain is reset to 0.
	 */
	public YArray getYArrayFromSubOrPoint(Cabinet cabinet, String cabinetName) {
		String installationType = cabinet
				.getInstallationType();
		// a point installation becomes a flown line source
		if (installationType.equalsIgnoreCase("Point")) {
			installationType = "Flown";
		}
		ReferenceLocation copyRL = CabinetConfigUtil
				.getCopyRefLoc(cabinet
						.getReferenceLocation());
		// Uses the first line-source box type and the first frame listed for it.
		String boxType = BoxType.lineSourceTypes
				.get(0);
		String[] frameNames = Frames
				.getFrames().getFrameNames(
						installationType,
						boxType);
		String frameName = frameNames[0];
		Frame frame = Frames.getFrames()
				.getFrame(frameName);
		Angle angleVal = Util.getAngle(
				installationType, boxType,
				null, null, null, 0.0, 0, 1,
				copyRL.getVAngle(), frame);

		List<Box> boxList = new ArrayList<Box>();
		Box box = new Box(boxType,
				Preset.NONE, angleVal, new Double(0.0));
		// The frame stores this index as text; a non-integer value throws NumberFormatException
		// here.
		int angleStep = Integer.parseInt(frame
				.getAngleToBeParallelIdx());
		box.setAngleStep(angleStep);
		box.setZoneID(cabinetName);
		boxList.add(box);

		Double mainGain = new Double(0.0);
		YArray yArray = new YArray(cabinetName,
				cabinet.getGroupName(), mainGain,
				cabinet.getMainDelay(), copyRL,
				boxList, cabinet.isActivated());
		yArray.setCabinetType(CabinetType.LineSource);
		yArray.setInstallationType(installationType);
		yArray.setFrame(frame);

		// Derived fields are computed only after type, installation type and frame are set on the
		// array.
		Util.setReferencePoints(yArray);
		Util.setBoxFields(yArray);
		Util.computeCenterOfGravity(yArray);
		Util.updateFrameData(yArray);

		return yArray;

	}

	/**
	 * Same replacement as changeToSub, but the table panel is rebuilt for the new array and all
	 * views are redrawn.
	 */
	public void changeToYArray(Cabinet cabinet) {
		// delete any mirrors that exist
		clearMirrors(cabinet);

		YArray yArray = null;
		String cabinetName = cabinet.getName();
		if (cabinet instanceof SubArray) {
			// get the selected sub in the sub array
			SubArray subArray = (SubArray) cabinet;
			yArray = getYArrayFromSubOrPoint(subArray.getSelectedSub(), cabinetName);
		} else {
			yArray = getYArrayFromSubOrPoint(cabinet, cabinetName);
		}
		cabinetMap.put(cabinetName, yArray);

		CabinetGroup group = getSelectedGroup();
		int idx = group.getIndex(cabinet);
		group.getCabinetList().set(idx, yArray);
		if (tablePanel != null) {
			this.remove(tablePanel);
			tablePanel = null;
		}
		tablePanel = new DesignCabinetTablePanel(yArray);
		this.add(tablePanel, BorderLayout.CENTER);

		MsgHandler.getHandler().drawCabinet(yArray);
		MsgHandler.getHandler().highlightCabinet(cabinetName,
				cabinet.getGroupName());
		MsgHandler.getHandler().updateGMSpectrum();
		MsgHandler.getHandler().updateDIR();
		MsgHandler.getHandler().updateSPL();
		MsgHandler.getHandler().updateTimeGraph();
		SwingUtilities.updateComponentTreeUI(this);
		
		cabinet = null;
		
	}

	public void deleteCabinetRedo(Cabinet copyCabinet) {
		// Redo of a delete also drops the cabinet's de-isolate entry, keyed by group name then
		// cabinet name.
		Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(copyCabinet.getGroupName());
		if (deIsolateMap != null) {
			deIsolateMap.remove(copyCabinet.getName());
		}
		String groupName = copyCabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		// Removal works on the cabinet the group holds under that name, not on the argument
		// object.
		Cabinet cabinet = group.getCabinet(copyCabinet.getName());
		// Partners are unlinked first so no remaining cabinet keeps a reference to the removed
		// one.
		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			m.setHasMirror(false);
			m.setIsMirror(false);
			m.setMirror(null);
		}
		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			s.setHasSymmetry(false);
			s.setIsSymmetry(false);
			s.setSymmetry(null);
		}
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
			cabinetMap.remove(cabinet.getName());
			List<Cabinet> cabinetList = group.getCabinetList();
			// Clamp to the last slot so the neighbour that moved into the removed position is
			// selected, e.g. removing index 3 of 4 selects the new index 2; an empty list gives -1
			// and nothing is selected.
			if (removedIdx >= cabinetList.size()) {
				removedIdx = cabinetList.size() - 1;
			}
			if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
				Cabinet cabinetToSelect = cabinetList.get(removedIdx);

				if (cabinetToSelect != null) {
					selectCabinet(cabinetToSelect.getName());
				}
			}

		}
		
		displaySelectedGroup();

	}

	public void addCabinetUndo(Cabinet copyCabinet) {
		String groupName = copyCabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		Cabinet cabinet = group.getCabinet(copyCabinet.getName());
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
			cabinetMap.remove(cabinet.getName());
			List<Cabinet> cabinetList = group.getCabinetList();
			if (removedIdx >= cabinetList.size()) {
				removedIdx = cabinetList.size() - 1;
			}
			if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
				Cabinet cabinetToSelect = cabinetList.get(removedIdx);

				if (cabinetToSelect != null) {
					selectCabinet(cabinetToSelect.getName());
				}
			}

		}

		displaySelectedGroup();

	}

	/**
	 * The copy is re-added under the saved name rather than a generated one, so later undo entries
	 * that refer to it by name still match.
	 */
	public void cabinetCopyByRedo(Cabinet savedCabinet) {
		String cabinetGroupName = savedCabinet.getGroupName();
		CabinetGroup group = cabinetGroupMap.get(cabinetGroupName);
		if (group == null) {
			return;
		}
			
		CabinetConfigUtil.clearSavedCabinetList();
		Cabinet cabinet = CabinetConfigUtil
				.getCopyCabinet(savedCabinet);
		String groupName = group.getName();

		String cabinetName = savedCabinet.getName();
		cabinet.setName(cabinetName);
		group.addCabinet(cabinet);
		cabinetMap.put(cabinetName, cabinet);

		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null
				&& selectedGroup.getName().equals(groupName)) {
			addCabinetToList(cabinet);
			selectCabinet(cabinetName);

		} else {
			MsgHandler.getHandler().drawCabinet(cabinet);
			MsgHandler.getHandler().highlightCabinet("", "");
		}

	}

	public void cabinetCopyByUndo(Cabinet savedCabinet) {
		String groupName = savedCabinet.getGroupName();
		String cabinetName = savedCabinet.getName();
		CabinetGroup group = cabinetGroupMap.get(groupName);
		if (group == null) {
			return;
		}
		Cabinet cabinet = group.getCabinet(cabinetName);
		if (cabinet == null) {
			return;
		}
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null
				&& selectedGroup.getName().equals(groupName)) {
			// Rebuilt first so the cabinet picked below has its widgets in the maps.
			displaySelectedGroup();

			if (removedIdx != -1) {
				List<Cabinet> cabinetList = selectedGroup.getCabinetList();
				if (removedIdx >= cabinetList.size()) {
					removedIdx = cabinetList.size() - 1;
				}
				if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
					Cabinet cabinetToSelect = cabinetList.get(removedIdx);

					if (cabinetToSelect != null) {
						selectCabinet(cabinetToSelect.getName());
					}
				}

			}

		}
		
	}

	/**
	 * The cut cabinet's group and name are read from CutPasteHandler; both are reset to empty at
	 * the end in every case, including when nothing matched or the paste failed, so a second paste
	 * does nothing.
	 */
	public void pasteCabinet(CabinetGroup toGroup) {
		String cuttedCabinetGroupName = CutPasteHandler.cuttedCabinetGroupName;
		String cuttedCabinetName = CutPasteHandler.cuttedCabinetName;
		
		try {
			CabinetGroup fromGroup = cabinetGroupMap
					.get(cuttedCabinetGroupName);
			if (fromGroup != null) {
				Cabinet fromCabinet = fromGroup.getCabinet(cuttedCabinetName);
				if (fromCabinet != null) {
					CabinetConfigUtil.clearSavedCabinetList();
					// This copy is taken before deleteCabinet, which unlinks mirror and symmetry
					// partners, so undo can restore the cabinet as it was cut.
					Cabinet copyCabinet = CabinetConfigUtil
							.getCopyCabinet(fromCabinet);
					
					Boolean deIsolateVal = null;
					Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(fromCabinet.getGroupName());
					if (deIsolateMap != null) {
						deIsolateVal = deIsolateMap.get(copyCabinet.getName());
					}
					
					// Undo info order: copy of the cut cabinet, its de-isolate flag (null if none
					// was recorded), target group name, name given in the target group.
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(copyCabinet);
					actionInfo.add(deIsolateVal);

					deleteCabinet(fromGroup, fromCabinet);

					// The saved list is cleared before each copy so the second copy starts empty.
					CabinetConfigUtil.clearSavedCabinetList();
					Cabinet toCabinet = CabinetConfigUtil
							.getCopyCabinetSolo(fromCabinet);

					// On a name clash in the target group the pasted cabinet takes a free name;
					// the name actually used is the one recorded for undo.
					if (toGroup.getCabinet(toCabinet.getName()) != null) {
						String newName = toGroup.getAvailableCabinetName();
						toCabinet.setName(newName);
					}

					toCabinet.setGroupName(toGroup.getName());
					toGroup.addCabinet(toCabinet);
					String cabinetName = toCabinet.getName();
					CabinetGroup selectedGroup = getSelectedGroup();
					if (selectedGroup != null
							&& selectedGroup.getName().equals(toGroup.getName())) {
						cabinetMap.put(cabinetName, toCabinet);
						addCabinetToList(toCabinet);
						selectCabinet(cabinetName);
					} else {
						MsgHandler.getHandler().drawCabinet(toCabinet);
					}
					
					Cabinet selectedCabinet = getSelectedCabinet();
					if (selectedCabinet != null) {
						MsgHandler.getHandler().highlightCabinet(
								selectedCabinet.getName(), selectedCabinet.getGroupName());
					} else {
						MsgHandler.getHandler().highlightCabinet("", "");
					}
					
					String pastedGroupName = toGroup.getName();
					String pastedCabinetName = "" + toCabinet.getName();
					actionInfo.add(pastedGroupName);
					actionInfo.add(pastedCabinetName);
					
					ActionObject aObj = new ActionObject("PasteCabinet");
					aObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, aObj);

					DesignPanelDisplayUtil.addCLMsg("Paste Cabinet");
				}
			}
		} catch (Exception err) {
		}
		CutPasteHandler.cuttedCabinetGroupName = "";
		CutPasteHandler.cuttedCabinetName = "";
		

	}

	public void deleteCabinet(CabinetGroup group, Cabinet cabinet) {
		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			m.setHasMirror(false);
			m.setIsMirror(false);
			m.setMirror(null);
		}
		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			s.setHasSymmetry(false);
			s.setIsSymmetry(false);
			s.setSymmetry(null);
		}
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		CabinetGroup selectedGroup = getSelectedGroup();
		if (selectedGroup != null && selectedGroup.getName().equals(group.getName())) {
			cabinetMap.remove(cabinet.getName());
			List<Cabinet> cabinetList = group.getCabinetList();
			if (removedIdx >= cabinetList.size()) {
				removedIdx = cabinetList.size() - 1;
			}
			if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
				Cabinet cabinetToSelect = cabinetList.get(removedIdx);

				if (cabinetToSelect != null) {
					selectCabinet(cabinetToSelect.getName());
				}
			}

		}
		
		displaySelectedGroup();

	}

	/**
	 * Unlike the group overload, this one also unticks the partner's mirror checkbox, so the
	 * partner must be listed in the selected group's widget maps.
	 */
	public void deleteCabinet(Cabinet cabinet) {
		if (cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			m.setHasMirror(false);
			m.setIsMirror(false);
			JCheckBox mirrorXBox = cabinetMirrorXMap.get(m.getName());
			mirrorXBox.setSelected(false);
			m.setMirror(null);
		}
		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			s.setHasSymmetry(false);
			s.setIsSymmetry(false);
			JCheckBox mirrorYBox = cabinetMirrorYMap.get(s.getName());
			mirrorYBox.setSelected(false);
			s.setSymmetry(null);
		}
		CabinetGroup group = getSelectedGroup();
		MsgHandler.getHandler().removeCabinet(cabinet);
		
		int removedIdx = group.removeCabinet(cabinet);
		// The list is rebuilt before selecting, because selectCabinet looks up the new target in
		// the rebuilt widget maps.
		displaySelectedGroup();
		if (removedIdx != -1) {
			List<Cabinet> cabinetList = group.getCabinetList();
			if (removedIdx >= cabinetList.size()) {
				removedIdx = cabinetList.size() - 1;
			}
			if (removedIdx >= 0 && removedIdx < cabinetList.size()) {
				Cabinet cabinetToSelect = cabinetList.get(removedIdx);

				if (cabinetToSelect != null) {
					selectCabinet(cabinetToSelect.getName());
				}
			}
			
		}

	}

	/**
	 * Reselecting the cabinet already selected in the same group does nothing. cabinetName must be
	 * in both cabinetMap and cabinetNameMap, else the lookups below throw.
	 */
	public void selectCabinet(String cabinetName) {
		Cabinet currCabinet = getSelectedCabinet();
		Cabinet cabinet = cabinetMap.get(cabinetName);
		if (currCabinet != null && cabinet != null) {
			if (currCabinet.getGroupName().equals(cabinet.getGroupName())) {
				if (currCabinet.getName().equals(cabinet.getName())) {
					return;
				}
			}
		}

		// The previous cabinet's name toggle and, for a sub array, all its column toggles are
		// cleared so only the new selection shows as pressed.
		if (currCabinet != null) {
			String currCabName = currCabinet.getName();
			JToggleButton cCabName = cabinetNameMap.get(currCabName);
			cCabName.setSelected(false);

			if (currCabinet.getCabinetType().equalsIgnoreCase(
					CabinetType.SubArray)) {
				Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap
						.get(currCabinet.getName());
				if (columnNameMap != null) {
					Iterator it = columnNameMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						JToggleButton columnNameButton = (JToggleButton) entry
								.getValue();
						columnNameButton.setSelected(false);
					}
				}
			}

		}

		JToggleButton cabName = cabinetNameMap.get(cabinetName);
		cabName.setSelected(true);

		if (cabinet.getCabinetType().equalsIgnoreCase(CabinetType.SubArray)) {
			SubArray subArray = (SubArray) cabinet;
			Sub selectedSub = subArray.getSelectedSub();
			Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap
					.get(cabinet.getName());

			// Only the selected sub's column toggle is pressed.
			if (columnNameMap != null && selectedSub != null) {
				JToggleButton columnNameButton = columnNameMap.get(selectedSub
						.getName());

				if (columnNameButton != null) {
					columnNameButton.setSelected(true);
				}
			}

		}

		// The table panel is rebuilt for the cabinet's concrete type, since each type has its own
		// constructor.
		if (tablePanel != null) {
			this.remove(tablePanel);
			tablePanel = null;
		}
		if (cabinet instanceof YArray) {
			tablePanel = new DesignCabinetTablePanel((YArray) cabinet);
		} else if (cabinet instanceof Sub) {
			tablePanel = new DesignCabinetTablePanel((Sub) cabinet);
		} else if (cabinet instanceof shooter.model.Point) {
			tablePanel = new DesignCabinetTablePanel((shooter.model.Point) cabinet);
		} else if (cabinet instanceof SubArray) {
			tablePanel = new DesignCabinetTablePanel((SubArray) cabinet);
		}
		this.add(tablePanel, BorderLayout.CENTER);

		SwingUtilities.updateComponentTreeUI(tablePanel);

		Util.updateFrameData(cabinet);

		MsgHandler.getHandler().drawCabinet(cabinet);
		MsgHandler.getHandler().highlightCabinet(cabinetName,
				cabinet.getGroupName());
		MsgHandler.getHandler().updateGMSpectrum();
		MsgHandler.getHandler().update2DSPL();

	}

	/**
	 * Grid position is reset to the top so addCabinetToList lays the rows out from the start.
	 */
	public void displaySelectedGroup() {
		globalCons.gridx = 0;
		globalCons.gridy = 0;
		globalCons.anchor = GridBagConstraints.CENTER;
		globalCons.insets = new Insets(0, 0, 0, 0);

		cabinetListPanel.removeAll();

		// All widget maps are keyed by cabinet name and are rebuilt from the group below, so
		// entries from a previously shown group cannot remain.
		cabinetMap.clear();
		subArrayPanelMap.clear();
		subArrayBoxTypeMap.clear();
		subArrayBoxPresetMap.clear();
		subArrayNColsMap.clear();
		subArrayCenterMap.clear();
		subArraySpanFieldMap.clear();
		subArraySpanSetMap.clear();
		subArraySpaceFieldMap.clear();
		subArraySpaceSetMap.clear();
		subArrayXOffsetMap.clear();
		subArrayYOffsetMap.clear();
		subArrayZOffsetMap.clear();
		subArrayColumnNameMap.clear();
		subArrayColumnDelayMap.clear();
		subArrayColumnAttMap.clear();
		subArrayColumnPolMap.clear();

		cabinetNameMap.clear();
		cabinetTypeMap.clear();
		cabinetBoxNumMap.clear();
		cabinetMirrorXMap.clear();
		cabinetMirrorYMap.clear();
		cabinetMainDMap.clear();
		cabinetMainAttMap.clear();
		cabinetPolarityMap.clear();


		// Removing the table panel leaves no cabinet selected; the highlight is cleared to match.
		if (tablePanel != null) {
			this.remove(tablePanel);
			tablePanel = null;
		}
		
		CabinetGroup group = getSelectedGroup();
		if (group != null) {
			for (Cabinet cabinet : group.getCabinetList()) {
				addCabinetToList(cabinet);
				cabinetMap.put(cabinet.getName(), cabinet);
			}
		}

		

		
		MsgHandler.getHandler().highlightCabinet("",
				"");
		SwingUtilities.updateComponentTreeUI(this);

		
	}

	@Override
	public void changeCabinetGroupName(CabinetGroup group, String newName) {
		for (Cabinet cabinet : group.getCabinetList()) {
			MsgHandler.getHandler().removeCabinet(cabinet);
		}
		String oldName = group.getName();
		cabinetGroupMap.remove(oldName);
		//update deIsolate map
		Map<String,Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(oldName);
		if (deIsolateMap != null) {
			groupCabinetDeIsolateMap.remove(oldName);
			groupCabinetDeIsolateMap.put(newName, deIsolateMap);
		}
		//update combo
		groupNameCombo.removeItemListener(this);
		groupNameCombo.removeItem(oldName);
		groupNameCombo.addItem(newName);
		groupNameCombo.setSelectedItem(newName);
		groupNameCombo.addItemListener(this);
	
		group.setName(newName);
		cabinetGroupMap.put(newName, group);
		
		//update group name
		for (Cabinet cabinet : group.getCabinetList()) {
			cabinet.setGroupName(newName);
			if (cabinet instanceof SubArray) {
				SubArray subArray = (SubArray)cabinet;
				// Subs inside a SubArray keep their own group name, so they must be renamed as
				// well as the SubArray itself.
				for (Sub sub : subArray.getSubList()) {
					sub.setGroupName(newName);
				}
			}
		}
		
		//refresh
		for (Cabinet cabinet : group.getCabinetList()) {
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
	}

	@Override
	public void changeAllCabinetInstallationType(CabinetGroup group, String installationType) {
		// The selection is kept by name before the edits and restored afterwards, because editing
		// a cabinet can leave it deselected.
		Cabinet selectedCabinet = getSelectedCabinet();
		
		for (Cabinet cabinet : group.getCabinetList()) {
			// Only cabinets whose type differs, ignoring case, are edited. Cabinets already of
			// that type are neither rebuilt nor redrawn.
			if (!cabinet.getInstallationType().equalsIgnoreCase(installationType)) {
				editCabinetInstallationTypeImpl(cabinet, installationType);
			}
		}
			
		if (selectedCabinet != null) {
			selectCabinet(selectedCabinet.getName());
		}
	}

	@Override
	public void addCabinetToList(Cabinet cabinet) {
		
		//create header if not already created
		if (globalCons.gridy==0)
			addHeader();
			
		// 10 is GridBagConstraints.CENTER. The anchor is reset here because the SubArray branch
		// leaves other values in the shared constraints.
		globalCons.anchor = 10;
		
		String cabinetName = cabinet.getName();
	
		// cabinet name button
		JToggleButton cabinetButton = new JToggleButton(cabinetName);
		cabinetButton.setToolTipText(cabinetName);
		cabinetButton.setPreferredSize(new Dimension(70, boxHeight));
		// Each control's name is a prefix plus the cabinet name, so that this single listener can
		// tell which control and which row sent an event.
		cabinetButton.setName("CabinetName:"+cabinetName);
		cabinetButton.addActionListener(this);
		
		//pop-up menu on cabinet
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem("Rename");
		menuItem1.setName("RenameCabinet:"+cabinetName);
		menuItem1.addActionListener(this);
		contextMenu.add(menuItem1);
		JMenuItem menuItem2 = new JMenuItem("Delete");
		menuItem2.setName("DeleteCabinet:"+cabinetName);
		menuItem2.addActionListener(this);
		contextMenu.add(menuItem2);
		
		JMenuItem menuItem3 = new JMenuItem("Cut");
		menuItem3.setName("CutCabinet:"+cabinetName);
		menuItem3.addActionListener(this);
		contextMenu.add(menuItem3);
		
		JMenuItem menuItem4 = new JMenuItem("Paste");
		// Paste and De-Isolate carry no cabinet name because they do not act on the row that was
		// clicked.
		menuItem4.setName("PasteCabinet");
		menuItem4.addActionListener(this);
		contextMenu.add(menuItem4);
		
		JMenuItem menuItem5 = new JMenuItem("Isolate");
		menuItem5.setName("IsolateCabinet:"+cabinetName);
		menuItem5.addActionListener(this);
		contextMenu.add(menuItem5);
		
		JMenuItem menuItem6 = new JMenuItem("De-Isolate");
		menuItem6.setName("DeIsolateMenu");
		menuItem6.addActionListener(this);
		contextMenu.add(menuItem6);
		
	    ContextMenuListener listener = new ContextMenuListener(contextMenu);
	    cabinetButton.addMouseListener(listener);
	    //end of context menu on jbutton component
	    
		cabinetListPanel.add(cabinetButton, globalCons);
		globalCons.gridx++;
		
		// cabinet type combo box
		JComboBox typeBox = new JComboBox(CabinetType.cabinetTypes);
		typeBox.setName("CabinetType:"+cabinetName);
		typeBox.setPreferredSize(new Dimension(93, boxHeight));
		// The current value is set before the listener is attached, so building a row does not
		// fire an edit back into the model.
		typeBox.setSelectedItem(cabinet.getCabinetType());
		typeBox.addActionListener(this);
		cabinetListPanel.add(typeBox, globalCons);
		
		 // box number spinner
		SpinnerModel boxModel = new SpinnerNumberModel(new Integer(1), 
												new Integer(1), new Integer(27), new Integer(1));
		JSpinner boxes = new JSpinner(boxModel);
		boxes.setPreferredSize(new Dimension(40, boxHeight));
		boxes.setName("NumBoxes:"+cabinetName);
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray)cabinet;
			boxes.setValue(new Integer(yArray.getNumBoxes()));
		}
		else if (cabinet instanceof Sub) {
			Sub sub = (Sub)cabinet;
			boxes.setValue(new Integer(sub.getBoxes().size()));
		}
		else if (cabinet instanceof SubArray) {
			SubArray subArray = (SubArray)cabinet;
			boxes.setValue(new Integer(subArray.getNumBoxes()));
		}
		else if (cabinet instanceof Point) {
			boxes.setValue(new Integer(1));
			boxes.setEnabled(false);
		}
		// The change listener is added only after the initial value is set, for the same reason as
		// with the type combo.
		boxes.addChangeListener(this);
		boxes.setOpaque(false);
		globalCons.gridx++;
		cabinetListPanel.add(boxes, globalCons);
		
		// mirrorX check box
		JCheckBox mirrorX = new JCheckBox();
		mirrorX.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		mirrorX.setOpaque(false);
		mirrorX.setName("MirrorX:"+cabinetName);
		mirrorX.setSelected(cabinet.hasMirror());
		mirrorX.addActionListener(this);
		globalCons.gridx++;
		// The one-pixel left inset applies to this checkbox only. It is reset at once because
		// globalCons is shared by every later cell.
		globalCons.insets = new Insets(0,1,0,0);
		cabinetListPanel.add(mirrorX, globalCons);
		globalCons.insets = new Insets(0,0,0,0);
		
		// mirrorY check box
		JCheckBox mirrorY = new JCheckBox();
		mirrorY.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		mirrorY.setOpaque(false);
		mirrorY.setName("MirrorY:"+cabinetName);
		mirrorY.setSelected(cabinet.hasSymmetry());
		mirrorY.addActionListener(this);
		globalCons.gridx++;
		cabinetListPanel.add(mirrorY, globalCons);
		
		// main delay spinner
		SpinnerModel delayModel = new SpinnerNumberModel(new Double(0), 
												new Double(0), new Double(100000), new Double(0.1));
		JSpinner delay = new JSpinner(delayModel);
		delay.setName("MainDelay:"+cabinetName);
		delay.setPreferredSize(new Dimension(49, boxHeight));
		delay.setValue(cabinet.getMainDelay());
		delay.addChangeListener(this);
		globalCons.gridx++;
		cabinetListPanel.add(delay, globalCons);
		
		// main att spinner
		SpinnerModel attModel = new SpinnerNumberModel(new Double(0.0), 
										new Double(-100), new Double(100), new Double(1));
		JSpinner att = new JSpinner(attModel);
		att.setName("MainAtt:"+cabinetName);
		att.setValue(cabinet.getMainGain());
		att.setPreferredSize(new Dimension(49, boxHeight));
		att.addChangeListener(this);
		globalCons.gridx++;
		cabinetListPanel.add(att, globalCons);
		
		// Polarity check box
		JCheckBox polarity = new JCheckBox();
		polarity.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
		polarity.setOpaque(false);
		polarity.setName("Polarity:"+cabinetName);
		polarity.setSelected(cabinet.getPolarity());
		polarity.addActionListener(this);
		globalCons.gridx++;
		globalCons.insets = new Insets(0,1,0,0);
		cabinetListPanel.add(polarity, globalCons);
		globalCons.insets = new Insets(0,0,0,0);
		cabinetPolarityMap.put(cabinetName, polarity);
		
		// if cabinet is subarray - add some more components
		if (cabinet instanceof SubArray) {
			// For a SubArray, polarity, delay and attenuation are disabled, and a second row is
			// added for box type, preset and column count.
			polarity.setEnabled(false);
			
			JPanel subArrayPanel = new JPanel(new GridBagLayout()); // for box type and # of columns
			GridBagConstraints cons = new GridBagConstraints();
			JPanel subArrayPanelParent = new JPanel(new BorderLayout()); // wraps subArrayPanel
			subArrayPanelParent.add(subArrayPanel, BorderLayout.NORTH);
			cons.gridx = 0;
			cons.gridy = 0;
			cons.insets = new Insets(1,2,2,0);
			// box type
			JLabel label = new JLabel("Box");
			subArrayPanel.add(label, cons);
			Object [] boxTypeList = BoxType.subTypes.toArray();
			JComboBox subBoxTypeBox = new JComboBox(boxTypeList);
			// "A 218" is not offered for a flown SubArray.
			if (cabinet.getInstallationType().equalsIgnoreCase("Flown"))
				subBoxTypeBox.removeItem("A 218");
			subBoxTypeBox.setPreferredSize(new Dimension(75, boxHeight));
			subBoxTypeBox.setName("SubArrayBoxType:"+cabinet.getName());
			subBoxTypeBox.setSelectedItem(((SubArray)cabinet).getBoxType());
			subBoxTypeBox.addActionListener(this);
			subArrayBoxTypeMap.put(cabinetName, subBoxTypeBox);
			cons.gridx++;
			cons.insets = new Insets(2,2,2,0);
			subArrayPanel.add(subBoxTypeBox, cons);
			
			// box preset
			cons.gridx++;
			cons.insets = new Insets(1,8,2,0);
			label = new JLabel("Preset");
			subArrayPanel.add(label, cons);
			// The preset list depends on the SubArray's current box type.
			JComboBox presetCombo = new JComboBox(BoxType.getPresets(((SubArray)cabinet).getBoxType()));
			presetCombo.setPreferredSize(new Dimension(45, boxHeight));
			presetCombo.setName("SubArrayBoxPreset:"+cabinet.getName());
			presetCombo.setSelectedItem(((SubArray)cabinet).getBoxPreset());
			presetCombo.addActionListener(this);
			subArrayBoxPresetMap.put(cabinetName, presetCombo);
			cons.gridx++;
			cons.insets = new Insets(2,2,2,0);
			subArrayPanel.add(presetCombo, cons);
			
						
			// number of columns
			cons.gridx++;
			cons.insets = new Insets(1,8,2,0);
			label = new JLabel("# Cols");
			subArrayPanel.add(label, cons);
			
			// number of columns spinner
			SpinnerModel colModel = new SpinnerNumberModel(new Integer(1), 
					new Integer(1), new Integer(24), new Integer(1));
			JSpinner cols = new JSpinner(colModel);
			cols.setPreferredSize(new Dimension(46, boxHeight));
			cols.setName("NumCols:"+cabinetName);
			cols.setValue(new Integer(((SubArray)cabinet).getNumColumns()));
			cols.addChangeListener(this);
			subArrayNColsMap.put(cabinetName, cols);
			cons.gridx++;
			cons.insets = new Insets(2,2,2,0);
			subArrayPanel.add(cols, cons);
			
			// up down button for expanding options
			cons.gridx++;
			cons.gridwidth = GridBagConstraints.REMAINDER;
			cons.anchor = GridBagConstraints.EAST;
			cons.insets = new Insets(2,8,2,2);
			// The up icon marks the expanded state. It is changed to the down icon below when the
			// panel starts collapsed.
			JButton expander = new JButton(Icons.dottedUpIcon);
			expander.setPreferredSize(new Dimension(boxHeight,boxHeight));
			expander.setName("ExpandButton:"+cabinetName);
			expander.addActionListener(this);
			subArrayPanel.add(expander, cons);
			
			//restore the remembered expanded/collapsed state of the panel
			Map<String,Boolean> subArrayExpandedMap = groupSubArrayExpandedMap.get(cabinet.getGroupName());
			if (subArrayExpandedMap==null) {
				subArrayExpandedMap = new HashMap<String,Boolean>();
				groupSubArrayExpandedMap.put(cabinet.getGroupName(), subArrayExpandedMap);
			}
			Boolean expanded = subArrayExpandedMap.get(cabinetName);
			if (expanded==null) {
				expanded = new Boolean(false);
				subArrayExpandedMap.put(cabinetName, expanded);
			}
			if (expanded) {
				expandSubArrayPanel(subArrayPanelParent, (SubArray)cabinet);
			}
			else {
				expander.setIcon(Icons.dottedDownIcon);
			}
			
			subArrayPanelMap.put(cabinetName, subArrayPanelParent);
			globalCons.gridy++;
			globalCons.gridx = 0;
			globalCons.insets = new Insets(2,0,2,3);
			// The settings row spans the full width of the list and is right-aligned. The width,
			// insets and anchor are reset afterwards so that the next cabinet row lays out
			// normally.
			globalCons.gridwidth = GridBagConstraints.REMAINDER;
			globalCons.anchor = GridBagConstraints.EAST;
			cabinetListPanel.add(subArrayPanelParent, globalCons);
			globalCons.anchor = 10;
			
			// add a border
			subArrayPanelParent.setBorder(new LineBorder(Color.gray, 1));
			
			globalCons.gridwidth = 1;
			globalCons.insets = new Insets(0,0,0,0);
			
			delay.setEnabled(false);
			att.setEnabled(false);
		}
			
		// Each cabinet row ends by moving to the next grid row at column 0. A SubArray therefore
		// takes up two rows.
		globalCons.gridy++;
		globalCons.gridx = 0;
	
		cabinetNameMap.put(cabinetName, cabinetButton);
		cabinetTypeMap.put(cabinetName, typeBox);
		cabinetBoxNumMap.put(cabinetName, boxes);
		cabinetMirrorXMap.put(cabinetName, mirrorX);
		cabinetMirrorYMap.put(cabinetName, mirrorY);
		cabinetMainDMap.put(cabinetName, delay);
		cabinetMainAttMap.put(cabinetName, att);

		updateButtonBorder();
	
		// The new components are given the current look and feel, and the list is laid out again.
		SwingUtilities.updateComponentTreeUI(cabinetListPanel);
	}

    public void expandSubArrayPanel(JPanel subArrayPanel, SubArray subArray) {
        // Inner maps are reused when present, so expanding the panel again replaces controls by
        // column label. Entries for labels not built this time stay in the map.
        Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(subArray.getName());
        if (columnNameMap == null) {
            columnNameMap = new HashMap<String, JToggleButton>();
            subArrayColumnNameMap.put(subArray.getName(), columnNameMap);
        }
        Map<String, JSpinner> columnDelayMap = subArrayColumnDelayMap.get(subArray.getName());
        if (columnDelayMap == null) {
            columnDelayMap = new HashMap<String, JSpinner>();
            subArrayColumnDelayMap.put(subArray.getName(), columnDelayMap);
        }

        Map<String, JSpinner> columnAttMap = subArrayColumnAttMap.get(subArray.getName());
        if (columnAttMap == null) {
            columnAttMap = new HashMap<String, JSpinner>();
            subArrayColumnAttMap.put(subArray.getName(), columnAttMap);
        }
        Map<String, JCheckBox> columnPolMap = subArrayColumnPolMap.get(subArray.getName());
        if (columnPolMap == null) {
            columnPolMap = new HashMap<String, JCheckBox>();
            subArrayColumnPolMap.put(subArray.getName(), columnPolMap);
        }

        JPanel firstRow = new JPanel(new GridBagLayout());
        GridBagConstraints cons1 = new GridBagConstraints();
        cons1.gridx = 0;
        cons1.gridy = 0;
        JLabel label = new JLabel("Span");
        cons1.insets = new Insets(1, 0, 0, 0);
        firstRow.add(label, cons1);

        JTextField spanField = new JTextField();
        // Control names follow the form prefix:subArrayName, plus :columnLabel for column
        // controls. Subarray names must be unique, since every map here is keyed by them.
        spanField.setName("Span:" + subArray.getName());
        spanField.addFocusListener(this);
        spanField.addActionListener(this);
        spanField.setPreferredSize(new Dimension(49, boxHeight));
        spanField.setHorizontalAlignment(SwingConstants.RIGHT);
        cons1.gridx++;
        cons1.insets = new Insets(2, 2, 0, 0);
        firstRow.add(spanField, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(3, 0, 0, 0);
        JCheckBox spanSet = new JCheckBox();
        spanSet.setOpaque(false);
        spanSet.setName("SetSpan:" + subArray.getName());
        spanSet.addActionListener(this);
        spanSet.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        firstRow.add(spanSet, cons1);

        Cabinet selectedCabinet = getSelectedCabinet();

        subArraySpanFieldMap.put(subArray.getName(), spanField);
        subArraySpanSetMap.put(subArray.getName(), spanSet);

        label = new JLabel("Space");
        cons1.gridx++;
        cons1.insets = new Insets(1, 6, 0, 0);
        firstRow.add(label, cons1);

        JTextField spaceField = new JTextField();
        spaceField.setName("Space:" + subArray.getName());
        spaceField.addFocusListener(this);
        spaceField.addActionListener(this);
        spaceField.setPreferredSize(new Dimension(49, boxHeight));
        spaceField.setHorizontalAlignment(SwingConstants.RIGHT);
        cons1.gridx++;
        cons1.insets = new Insets(2, 2, 0, 0);
        firstRow.add(spaceField, cons1);

        cons1.gridx++;
        cons1.insets = new Insets(3, 0, 0, 0);
        JCheckBox spacingSet = new JCheckBox();
        spacingSet.setName("SetSpace:" + subArray.getName());
        spacingSet.addActionListener(this);
        spacingSet.setOpaque(false);
        spacingSet.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
        firstRow.add(spacingSet, cons1);

        subArraySpaceFieldMap.put(subArray.getName(), spaceField);
        subArraySpaceSetMap.put(subArray.getName(), spacingSet);
        // Runs only after the span and space fields and their check boxes are registered under
        // this subarray's name.
        refreshSpanAndSpaceFields(subArray);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the span/space row and the offset row
        // each take the rest of their grid row, above all four column headings.
        cons.gridwidth = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(0, 1, 0, 0);
        panel.add(firstRow, cons);

        JPanel secondRow = new JPanel(new GridBagLayout());
        GridBagConstraints cons2 = new GridBagConstraints();
        cons2.gridx = 0;
        cons2.gridy = 0;
        cons2.insets = new Insets(2, 0, 0, 0);
        label = new JLabel("Offset:");
        secondRow.add(label, cons2);

        label = new JLabel("x");
        cons2.gridx++;
        cons2.insets = new Insets(2, 5, 0, 0);
        secondRow.add(label, cons2);

        JTextField xOffset = new JTextField();
        xOffset.setPreferredSize(new Dimension(50, boxHeight));
        xOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        xOffset.setName("xOffset:" + subArray.getName());
        xOffset.addActionListener(this);
        xOffset.addFocusListener(this);
        cons2.gridx++;
        cons2.insets = new Insets(2, 2, 0, 0);
        secondRow.add(xOffset, cons2);
        subArrayXOffsetMap.put(subArray.getName(), xOffset);

        label = new JLabel("y");
        cons2.gridx++;
        cons2.insets = new Insets(2, 5, 0, 0);
        secondRow.add(label, cons2);

        JTextField yOffset = new JTextField();
        yOffset.setPreferredSize(new Dimension(50, boxHeight));
        yOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        yOffset.setName("yOffset:" + subArray.getName());
        yOffset.addActionListener(this);
        yOffset.addFocusListener(this);
        cons2.gridx++;
        cons2.insets = new Insets(2, 2, 0, 0);
        secondRow.add(yOffset, cons2);
        subArrayYOffsetMap.put(subArray.getName(), yOffset);

        label = new JLabel("z");
        cons2.gridx++;
        cons2.insets = new Insets(2, 5, 0, 0);
        secondRow.add(label, cons2);

        JTextField zOffset = new JTextField();
        zOffset.setPreferredSize(new Dimension(50, boxHeight));
        zOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        zOffset.setName("zOffset:" + subArray.getName());
        zOffset.addActionListener(this);
        zOffset.addFocusListener(this);
        cons2.gridx++;
        cons2.insets = new Insets(2, 2, 0, 0);
        secondRow.add(zOffset, cons2);
        subArrayZOffsetMap.put(subArray.getName(), zOffset);

        JCheckBox centerSubArrayCB = new JCheckBox();
        centerSubArrayCB.setOpaque(false);
        centerSubArrayCB.setSelected(subArray.isCentered());
        centerSubArrayCB.setName("centerSubArray:" + subArray.getName());
        centerSubArrayCB.addActionListener(this);
        centerSubArrayCB.setPreferredSize(new Dimension(checkBoxWidth, boxHeight));
        cons2.gridx++;
        cons2.insets = new Insets(3, 5, 0, 0);
        secondRow.add(centerSubArrayCB, cons2);

        subArrayCenterMap.put(subArray.getName(), centerSubArrayCB);

        cons2.gridx++;
        cons2.insets = new Insets(2, 2, 0, 0);
        secondRow.add(new JLabel("Center"), cons2);

        cons.gridy++;
        cons.insets = new Insets(0, 2, 0, 0);
        panel.add(secondRow, cons);

        // Back to one cell per control for the column table. gridx is still 0 here, so "Col"
        // starts the heading row.
        cons.gridwidth = 1;
        cons.gridy++;
        cons.anchor = GridBagConstraints.CENTER;
        cons.insets = new Insets(2, 2, 0, 0);
        label = new JLabel("Col");
        panel.add(label, cons);

        cons.gridx++;
        label = new JLabel("Delay");
        panel.add(label, cons);

        cons.gridx++;
        label = new JLabel("Gain");
        panel.add(label, cons);

        cons.gridx++;
        cons.anchor = GridBagConstraints.WEST;
        label = new JLabel("Pol");
        panel.add(label, cons);

        cons.insets = new Insets(2, 2, 0, 2);
        cons.gridy++;
        // getSubList() must hold at least getNumColumns() entries, each a Sub, or the get or the
        // cast throws.
        for (int i = 0; i < subArray.getNumColumns(); i++) {
            Sub sub = subArray.getSubList().get(i);
            // Column labels are 1-based: index 0 is labelled "1". These labels key the per-column
            // maps and end each control name.
            String subName = "" + (i + 1);
            cons.gridx = 0;
            // The last row gets a 2-pixel bottom inset so the table does not touch the panel edge.
            if (i == subArray.getNumColumns() - 1) {
                cons.insets = new Insets(0, 2, 2, 0);
            } else {
                cons.insets = new Insets(0, 2, 0, 0);
            }

            JToggleButton columnNameButton = new JToggleButton(subName);
            columnNameButton.setName("cSelected:" + subArray.getName() + ":" + subName);
            columnNameButton.addActionListener(this);
            columnNameButton.setPreferredSize(new Dimension(50, boxHeight));
            columnNameMap.put(subName, columnNameButton);
            panel.add(columnNameButton, cons);

            // The spinner bounds limit only arrow stepping: SpinnerNumberModel.setValue does not
            // check min or max, so a stored delay outside 0 to 100000 is shown unchanged. The
            // value is set before the change listener is added, so loading it does not call this
            // panel's stateChanged.
            SpinnerModel delayModel =
                    new SpinnerNumberModel(new Double(0), new Double(0), new Double(100000), new Double(0.1));
            JSpinner delay = new JSpinner(delayModel);
            delay.setName("cMainDelay:" + subArray.getName() + ":" + subName);
            delay.setPreferredSize(new Dimension(49, boxHeight));
            delay.setValue(sub.getMainDelay());
            delay.addChangeListener(this);
            columnDelayMap.put(subName, delay);
            cons.gridx++;
            panel.add(delay, cons);
            SpinnerModel attModel =
                    new SpinnerNumberModel(new Double(0), new Double(-100), new Double(100), new Double(1));

            JSpinner att = new JSpinner(attModel);
            att.setName("cMainAtt:" + subArray.getName() + ":" + subName);
            att.setValue(sub.getMainGain());
            att.setPreferredSize(new Dimension(49, boxHeight));
            att.addChangeListener(this);
            columnAttMap.put(subName, att);
            cons.gridx++;
            panel.add(att, cons);

            JCheckBox polarity = new JCheckBox();
            polarity.setPreferredSize(new Dimension(checkBoxWidth, checkBoxHeight));
            polarity.setOpaque(false);
            polarity.setName("cPolarity:" + subArray.getName() + ":" + subName);
            // setSelected on a check box fires no ActionEvent, so loading the stored polarity
            // never reaches this panel's actionPerformed. The same holds for the centre box and
            // for the column buttons set below.
            polarity.setSelected(sub.getPolarity());

            polarity.addActionListener(this);
            columnPolMap.put(subName, polarity);
            cons.gridx++;
            if (i == subArray.getNumColumns() - 1) {
                cons.insets = new Insets(1, 0, 2, 2);
            } else {
                cons.insets = new Insets(1, 0, 0, 2);
            }

            panel.add(polarity, cons);

            cons.gridy++;

            // A column button starts selected only when the selected cabinet has this subarray's
            // name and its selected sub has this column's sub name.
            if (selectedCabinet != null && subArray.getName().equals(selectedCabinet.getName())) {
                Sub selectedSub = subArray.getSelectedSub();
                if (selectedSub != null && selectedSub.getName().equals(sub.getName())) {
                    columnNameButton.setSelected(true);
                } else {
                    columnNameButton.setSelected(false);
                }
            } else {
                columnNameButton.setSelected(false);
            }
        }

        subArrayPanel.add(panel, BorderLayout.WEST);

    }

    /**
     * Restores a deleted cabinet into its group. The de-isolate flag is written back only when the
     * group already has a de-isolate map and a value was given. The group must still be in
     * cabinetGroupMap, or this throws a NullPointerException.
     */
    public void deleteCabinetUndo(Cabinet deletedCabinet, Boolean deIsolateVal) {
        Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(deletedCabinet.getGroupName());
        if(deIsolateMap != null && deIsolateVal != null){
            deIsolateMap.put(deletedCabinet.getName(), deIsolateVal);
        }
        CabinetConfigUtil.clearSavedCabinetList();
        Cabinet cabinet = CabinetConfigUtil.getCopyCabinet(deletedCabinet);
        String groupName = cabinet.getGroupName();
        CabinetGroup group = cabinetGroupMap.get(groupName);

        // Links are cleared before relinking, so the restored cabinet never keeps a partner
        // reference from the deleted cabinet, only one found in the live group.
        cabinet.setHasMirror(false);
        cabinet.setIsMirror(false);
        cabinet.setMirror(null);

        cabinet.setHasSymmetry(false);
        cabinet.setIsSymmetry(false);
        cabinet.setSymmetry(null);
        // Re-link the restored cabinet to its mirror and symmetry partners if they are still in the group.
        if (deletedCabinet.hasMirror()) {
            Cabinet copyMirror = deletedCabinet.getMirror();
            String mirrorCabinetName = copyMirror.getName();
            Cabinet mirror = group.getCabinet(mirrorCabinetName);
            if (mirror != null) {
                cabinet.setHasMirror(true);
                cabinet.setIsMirror(false);
                cabinet.setMirror(mirror);
                mirror.setHasMirror(true);
                mirror.setIsMirror(true);
                mirror.setMirror(cabinet);
            }
        }

        if (deletedCabinet.hasSymmetry()) {
            Cabinet copySymmetry = deletedCabinet.getSymmetry();
            String symmetryCabinetName = copySymmetry.getName();
            Cabinet symmetry = group.getCabinet(symmetryCabinetName);
            if (symmetry != null) {
                cabinet.setHasSymmetry(true);
                cabinet.setIsSymmetry(false);
                cabinet.setSymmetry(symmetry);
                symmetry.setHasSymmetry(true);
                symmetry.setIsSymmetry(true);
                symmetry.setSymmetry(cabinet);
            }
        }
        group.addCabinet(cabinet);

        String cabinetName = cabinet.getName();
        CabinetGroup selectedGroup = getSelectedGroup();
        // Only the selected group keeps its cabinets in cabinetMap and the list. For any other
        // group the cabinet is drawn and the highlight is cleared with empty names.
        if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
            cabinetMap.put(cabinetName, cabinet);
            addCabinetToList(cabinet);
            selectCabinet(cabinetName);
            if (cabinet.hasMirror()) {
                Cabinet m = cabinet.getMirror();
                // The tick goes on the partner's mirror box, looked up by the partner's name. That
                // box must already be in cabinetMirrorXMap, or this throws a NullPointerException.
                // The same applies to the symmetry box below.
                JCheckBox mirrorXBox = cabinetMirrorXMap.get(m.getName());
                mirrorXBox.setSelected(true);
            }
            if (cabinet.hasSymmetry()) {
                Cabinet s = cabinet.getSymmetry();
                JCheckBox mirrorYBox = cabinetMirrorYMap.get(s.getName());
                mirrorYBox.setSelected(true);
            }
        } else {
            MsgHandler.getHandler().drawCabinet(cabinet);
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

    /**
     * Adds the given cabinet object back as it is, without copying it and without resetting its
     * mirror or symmetry links, unlike deleteCabinetUndo. The group must be in cabinetGroupMap.
     */
    public void addCabinetRedo(Cabinet cabinet) {
        String groupName = cabinet.getGroupName();
        CabinetGroup selectedGroup = getSelectedGroup();
        CabinetGroup group = cabinetGroupMap.get(groupName);

        group.addCabinet(cabinet);

        String cabinetName = cabinet.getName();
        if (selectedGroup != null && selectedGroup.getName().equals(groupName)) {
            cabinetMap.put(cabinetName, cabinet);
            addCabinetToList(cabinet);
            selectCabinet(cabinetName);
        } else {
            MsgHandler.getHandler().drawCabinet(cabinet);
        }
        // The highlight is sent again in both branches, because the current selection may or may
        // not have changed.
        Cabinet selectedCabinet = getSelectedCabinet();
        if (selectedCabinet != null) {
            MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
        } else {
            MsgHandler.getHandler().highlightCabinet("", "");
        }
    }

    /**
     * Adds one cabinet row and creates its YArray in the selected group. It also pushes an undo
     * entry and selects the new cabinet.
     */
    public void addCabinet()
    {
        // gridy is 0 only before anything has been added. The header takes two rows and leaves
        // gridy at 2.
        if(globalCons.gridy == 0)
        {
            addHeader();
        }

        globalCons.anchor = GridBagConstraints.CENTER;
            
        CabinetGroup selectedGroup = getSelectedGroup();
        // This name is the key for every map below. It is also the suffix of each component name.
        String cabinetName = selectedGroup.getAvailableCabinetName();

        JToggleButton cabinetButton = new JToggleButton(cabinetName);
        cabinetButton.setToolTipText(cabinetName);
        cabinetButton.setPreferredSize(new Dimension(70,boxHeight));
        // Component names take the form "Prefix:cabinetName". Paste and De-Isolate carry no
        // cabinet suffix, because they do not target this row.
        cabinetButton.setName("CabinetName:"+cabinetName);
        cabinetButton.addActionListener(this);

        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem menuItem1 = new JMenuItem("Rename");
        menuItem1.setName("RenameCabinet:" + cabinetName);
        menuItem1.addActionListener(this);
        contextMenu.add(menuItem1);
        JMenuItem menuItem2 = new JMenuItem("Delete");
        menuItem2.setName("DeleteCabinet:" + cabinetName);
        menuItem2.addActionListener(this);
        contextMenu.add(menuItem2);
        JMenuItem menuItem3 = new JMenuItem("Cut");
        menuItem3.setName("CutCabinet:" + cabinetName);
        menuItem3.addActionListener(this);
        contextMenu.add(menuItem3);
        JMenuItem menuItem4 = new JMenuItem("Paste");
        menuItem4.setName("PasteCabinet");
        menuItem4.addActionListener(this);
        contextMenu.add(menuItem4);            
        JMenuItem menuItem5 = new JMenuItem("Isolate");
        menuItem5.setName("IsolateCabinet:" + cabinetName);
        menuItem5.addActionListener(this);
        contextMenu.add(menuItem5);
        JMenuItem menuItem6 = new JMenuItem("De-Isolate");
        menuItem6.setName("DeIsolateMenu");
        menuItem6.addActionListener(this);
        contextMenu.add(menuItem6);            
        ContextMenuListener listener = new ContextMenuListener(contextMenu);
        cabinetButton.addMouseListener(listener);            
        // Row columns are 0 name, 1 type, 2 box count, 3 mirror x, 4 mirror y, 5 delay, 6 gain and
        // 7 polarity. These match the header laid out in addHeader.
        cabinetListPanel.add(cabinetButton, globalCons);
		
        globalCons.gridx++;
        JComboBox typeBox = new JComboBox(CabinetType.cabinetTypes);
        typeBox.setSelectedItem(CabinetType.LineSource);
        typeBox.setName("CabinetType:"+cabinetName);
        typeBox.setPreferredSize(new Dimension(93,boxHeight));
        typeBox.addActionListener(this);
        cabinetListPanel.add(typeBox, globalCons);

        // Box count starts at 1 and ranges from 1 to 27 in steps of 1.
        SpinnerModel boxModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(27), new Integer(1));
        JSpinner boxes = new JSpinner(boxModel);
        boxes.setPreferredSize(new Dimension(40,boxHeight));
        boxes.setName("NumBoxes:"+cabinetName);
        boxes.addChangeListener(this);
        boxes.setOpaque(false);
        globalCons.gridx++;
        cabinetListPanel.add(boxes, globalCons);

        JCheckBox mirrorX = new JCheckBox();
        mirrorX.setPreferredSize(new Dimension(checkBoxWidth,checkBoxHeight));
        mirrorX.setOpaque(false);
        mirrorX.setName("MirrorX:"+cabinetName);
        mirrorX.addActionListener(this);
        globalCons.gridx++;
        // GridBagLayout copies the constraints when a component is added. That is why one shared
        // globalCons can have its insets changed per cell and then reset.
        globalCons.insets = new Insets(1,1,0,0);
        cabinetListPanel.add(mirrorX, globalCons);
		
        JCheckBox mirrorY = new JCheckBox();
        mirrorY.setPreferredSize(new Dimension(checkBoxWidth,checkBoxHeight));
        mirrorY.setOpaque(false);
        mirrorY.setName("MirrorY:"+cabinetName);
        mirrorY.addActionListener(this);
        globalCons.gridx++;
        globalCons.insets = new Insets(1,0,0,0);
        cabinetListPanel.add(mirrorY, globalCons);
        globalCons.insets = new Insets(0,0,0,0);

        
        // Delay in ms, from 0 to 100000 in 0.1 steps, starting at 0.
        SpinnerModel delayModel = new SpinnerNumberModel(new Double(0.0), new Double(0.0), new Double(100000.0), new Double(.1));
        JSpinner delay = new JSpinner(delayModel);
        delay.setName("MainDelay:"+cabinetName);
        delay.setPreferredSize(new Dimension(49,boxHeight));
        delay.addChangeListener(this);
        globalCons.gridx++;
        cabinetListPanel.add(delay, globalCons);
        
        // Gain in dB, from -100 to 100 in 1 dB steps, starting at 0.
        SpinnerModel attModel = new SpinnerNumberModel(new Double(0.0), new Double(-100.0), new Double(100.0), new Double(1.0));
        JSpinner att = new JSpinner(attModel);
        att.setName("MainAtt:"+cabinetName);
        att.setPreferredSize(new Dimension(49,boxHeight));
        att.addChangeListener(this);
        globalCons.gridx++;
        cabinetListPanel.add(att, globalCons);
		
        JCheckBox polarity = new JCheckBox();
        polarity.setPreferredSize(new Dimension(checkBoxWidth,checkBoxHeight));
        polarity.setOpaque(false);
        polarity.setName("Polarity:"+cabinetName);
        polarity.addActionListener(this);
        globalCons.gridx++;
        globalCons.insets = new Insets(1,1,0,0);
        cabinetListPanel.add(polarity, globalCons);
        globalCons.insets = new Insets(0, 0, 0, 0);
        
        // Move to the next row, back at the first column, for the next cabinet.
        globalCons.gridy++;
        globalCons.gridx = 0;

        cabinetNameMap.put(cabinetName, cabinetButton);
        cabinetTypeMap.put(cabinetName, typeBox);
        cabinetBoxNumMap.put(cabinetName, boxes);
        cabinetMirrorXMap.put(cabinetName, mirrorX);
        cabinetMirrorYMap.put(cabinetName, mirrorY);
        cabinetMainDMap.put(cabinetName, delay);
        cabinetMainAttMap.put(cabinetName, att);
        cabinetPolarityMap.put(cabinetName, polarity);
        
        String installationType = selectedGroup.getInitInstallationType();
        String defaultBoxType = BoxType.lineSourceTypes.get(0);
        // An "A 218" default box with a Flown group is built as Stack. Everything below uses the
        // adjusted type, including the frame lookup, the height default and setInstallationType.
        if(defaultBoxType.equalsIgnoreCase("A 218") && 
                installationType.equalsIgnoreCase("Flown"))
        {
            installationType = "Stack";
        }
        
        // The first frame for this type and box pair becomes the default. The pair must have at
        // least one frame.
        String[] frameNames = Frames.getFrames().getFrameNames(installationType, defaultBoxType);
        String frameName = frameNames[0];
        Frame frame = Frames.getFrames().getFrame(frameName);        
        // Angle for a single box at index 0, with no preset, in the chosen frame.
        Angle angleVal = Util.getAngle(installationType, defaultBoxType, Preset.NONE, null, null, 0, 0, 1, 0, frame);

        List<Box> boxList = new ArrayList<Box>();
        Box box = new Box(defaultBoxType, Preset.NONE, angleVal, new Double(0));
        
        //Keep track of if this angle is the 'parallel' angle or not
        int angleStep = Integer.parseInt(frame.getAngleToBeParallelIdx());
        box.setAngleStep(angleStep);
        box.setZoneID(cabinetName);        
        boxList.add(box);
        
        String groupName = selectedGroup.getName();
        boolean isActivated = selectedGroup.isInitActivate();
        ReferenceLocation newRefLoc = new ReferenceLocation(new Double(0), new Double(0), new Double(0),new Double(0), new Double(0));
        // Only Flown and Point lift the reference point. Stack keeps z = 0, and that includes an A
        // 218 that was switched from Flown.
        if(installationType.equals("Flown") || installationType.equals("Point"))
        {
            //Flown and Point cabinets get a default height of 10 m
            double height = 10.0;        
            
            if(Main.unit.equals(Unit.ENGLISH))
            {
                // With English units the 10 m default is stored in feet, about 32.81.
                height = Util.convertMetersToFeet(height, Precision.TWO_PRECISION);
            }
            
            newRefLoc.setZ(height);
        }
        YArray yArray = new YArray(cabinetName, groupName, new Double(0), new Double(0), newRefLoc, boxList, isActivated);            

        // The cabinet goes into the group and cabinetMap before the Util passes below run on it.
        selectedGroup.addCabinet(yArray);            
        cabinetMap.put(cabinetName, yArray);
                
        // Type, installation type and frame are set before the Util passes, which are given only
        // the cabinet.
        yArray.setCabinetType(CabinetType.LineSource);
        yArray.setInstallationType(installationType);
        yArray.setFrame(frame);
        Util.setReferencePoints(yArray);
        Util.setBoxFields(yArray);
        Util.computeCenterOfGravity(yArray);
        Util.updateFrameData(yArray);
        // Called after the row's widgets are registered in the maps above.
        selectCabinet(cabinetName);
        
        // Refreshes the look of the whole panel, including the newly added widgets.
        SwingUtilities.updateComponentTreeUI(this);

        ActionObject actionObject = new ActionObject("CabinetAdd");
        
        //Store a copy of the cabinet in the undo action
        CabinetConfigUtil.clearSavedCabinetList();
        YArray copyArray = (YArray)CabinetConfigUtil.getCopyCabinet(yArray);
        actionObject.setActionInfo(copyArray);

        Util.addActionObject(ctrlZQueue, actionObject);
        DesignPanelDisplayUtil.addCLMsg("Add Cabinet");
    }

    /**
     * Lays out the two header rows and returns with gridx 0 and gridy two rows further down.
     */
    public void addHeader()
    {
        globalCons.gridwidth = 1;
        globalCons.anchor = GridBagConstraints.CENTER;
        
        JLabel label = new JLabel("Name");
        cabinetListPanel.add(label, globalCons);
		
        label = new JLabel("Type");
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);
		
        label = new JLabel("Box N");
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);
		
        label = new JLabel(Icons.mirrorIcon);
        label.setToolTipText("Mirror");
        label.setPreferredSize(new Dimension(18,18));
        // Mirror spans columns 3 and 4, so the x and y checkboxes sit under it.
        globalCons.gridwidth = 2;
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);

        label = new JLabel("Main");
        // gridx moves by 2 to skip the two mirror columns, putting "Main" at column 5, spanning 5
        // and 6.
        globalCons.gridx++;
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridwidth = 1;
        label = new JLabel("Pol");
        // "Pol" lands in column 7, after the two Main columns.
        globalCons.gridx++;
        globalCons.gridx++;
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridy++;
        // The second header row starts under the mirror: x at 3, y at 4, delay at 5, gain at 6.
        globalCons.gridx = 3;
        label = new JLabel("x");
        globalCons.insets = new Insets(0,3,0,0);
        cabinetListPanel.add(label, globalCons);
        globalCons.insets = new Insets(0,0,0,0);
        
        globalCons.gridx++;
        label = new JLabel("y");
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridx++;
        label = new JLabel("delay(ms)");
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridx++;
        label = new JLabel("gain(dB)");
        cabinetListPanel.add(label, globalCons);
        
        globalCons.gridy++;
        globalCons.gridx = 0;
    }

    /**
     * Reads one cabinet from a chosen file into the design. It refreshes the displayed group
     * afterwards, even if the dialog was cancelled.
     */
    public void importARY()
    {
        //Close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });

        JFileChooser fileChooser = new JFileChooser(); 
        fileChooser.setApproveButtonText("Open");
        fileChooser.setDialogTitle("Import Cabinet");            
        fileChooser.setOpaque(false);
        CABFileFilter cabFileFilter = new CABFileFilter();
        fileChooser.setFileFilter(cabFileFilter);
        // The chooser opens in the last directory only when remembering is on. After approval, the
        // directory is stored, or cleared to null when remembering is off.
        if(LastDirectory.rememberLastDirWorkedOn)
        {
            fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        fileChooser.setAccessory(new RememberLastDirAccessory());
        
        int returnVal = fileChooser.showOpenDialog(Main.frame);

        if(returnVal == fileChooser.APPROVE_OPTION) 
        {            
            try
            {
                File file = fileChooser.getSelectedFile();
                if(LastDirectory.rememberLastDirWorkedOn)
                {
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }
                else
                {
                    LastDirectory.lastWorkedOnDir = null; //otherwise, set to null
                }
                LastDirectory.updateLastDirectory();
                
                BufferedReader reader = new BufferedReader(new FileReader(file));
                ImportAryUtil.importCabinetAry(reader);
                reader.close();
                
                // The modified flag and the message are reached only when the import returns
                // without throwing.
                Main.designModified = true;                

                DesignPanelDisplayUtil.addCLMsg("Cabinet Import");
            }
            catch(Exception ex){}
        }
        
        displaySelectedGroup();
    }

    /**
     * Reads several cabinets from a chosen file. Graphs are cleared only after approval, and the
     * first group is selected whether or not the dialog was approved.
     */
    public void importARYS()
    {
        //Close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });

        JFileChooser fileChooser = new JFileChooser(); 
        fileChooser.setApproveButtonText("Open");
        fileChooser.setDialogTitle("Import Cabinets");   
        fileChooser.setOpaque(false);
        if(LastDirectory.rememberLastDirWorkedOn)
        {
            fileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        fileChooser.setAccessory(new RememberLastDirAccessory());
        CABSFileFilter cabFileFilter = new CABSFileFilter();
        fileChooser.setFileFilter(cabFileFilter);
        int returnVal = fileChooser.showOpenDialog(Main.frame);

        if(returnVal == fileChooser.APPROVE_OPTION) 
        {            
            SimulationUtil.clear3DGraphs();

            try
            {
                File file = fileChooser.getSelectedFile();
                if(LastDirectory.rememberLastDirWorkedOn)
                {
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }
                else
                {
                    LastDirectory.lastWorkedOnDir = null; //otherwise, set to null
                }
                LastDirectory.updateLastDirectory();
                
                BufferedReader reader = new BufferedReader(new FileReader(file));
                ImportArysUtil.importCabinetArys(reader);
                reader.close();
                
                Main.designModified = true;                
                
                DesignPanelDisplayUtil.addCLMsg("Cabinets Import");
            }
            catch(Exception ex){}
        }
        
        // JComboBox throws IllegalArgumentException on index 0 when the combo is empty.
        groupNameCombo.setSelectedIndex(0);
    }

    /**
     * Writes cabinet data to a file picked through an open dialog relabelled "Save".
     */
    public void exportToARY()
    {
        //Close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });

        JFileChooser aryFileChooser = new JFileChooser();
        aryFileChooser.setApproveButtonText("Save");
        aryFileChooser.setDialogTitle("Export Cabinet");            
        aryFileChooser.setOpaque(false);
        aryFileChooser.setFileFilter(new CABFileFilter());
        if(LastDirectory.rememberLastDirWorkedOn)
        {
            aryFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        aryFileChooser.setAccessory(new RememberLastDirAccessory());
        int returnVal = aryFileChooser.showOpenDialog(Main.frame);
                    
        if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION)     
        {                
            File file = null;
            String chosenFileName = aryFileChooser.getSelectedFile().getAbsolutePath();
            String filterDesc = aryFileChooser.getFileFilter().getDescription();

            // The extension is added only when the active filter's description is "*.ary". Only
            // ".ary" and ".ARY" count as present, so "rig" becomes "rig.ary" and "rig.Ary" becomes
            // "rig.Ary.ary".
            if(filterDesc.equalsIgnoreCase("*.ary"))
            {
                if(!chosenFileName.endsWith(".ary") && !chosenFileName.endsWith(".ARY"))
                {
                    chosenFileName = chosenFileName + ".ary";
                    file = new File(chosenFileName);
                }
                else
                {
                    file = new File(chosenFileName);
                }                           
            }
            else
            {
                file = new File(chosenFileName);
            }

            boolean doProcess = true;
            // Any answer but Yes, including closing the dialog, cancels the export.
            if(file.exists())
            {
                int n = JOptionPane.showConfirmDialog(this,"A file with the same name exists. Do you wish to continue and overwrite?","Overwrite",JOptionPane.YES_NO_OPTION);
                if(n != JOptionPane.YES_OPTION)
                {
                    doProcess = false;
                }
            }
            
            if(doProcess)
            {
                // The last directory is updated only when the write actually goes ahead.
                if(LastDirectory.rememberLastDirWorkedOn)
                {
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }
                else
                {
                    LastDirectory.lastWorkedOnDir = null; //otherwise, set to null
                }
                LastDirectory.updateLastDirectory();
                
                try
                {
                    FileWriter fileWriter = new FileWriter(file);
                    PrintWriter printWriter = new PrintWriter(fileWriter);
                    CabinetConfigWUtil.exportCabinetAry(printWriter);
                    printWriter.close();
                    if(printWriter.checkError())
                        throw new java.io.IOException("write error");

                    DesignPanelDisplayUtil.addCLMsg("Cabinet Export");
                }
                catch(Exception ex)
                {
                    JOptionPane.showMessageDialog(this,"Could not export the cabinet: "+ex.getMessage(),"Export Cabinet",JOptionPane.ERROR_MESSAGE);
                }
            }
        }                   
    }

    /**
     * Same flow as exportToARY, writing all cabinets with the ".arys" extension rule.
     */
    public void exportToARYS()
    {
        //Close the graph dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { 
                DesignPanelDisplay.closeGraphDialog(true);
            }
        });

        JFileChooser aryFileChooser = new JFileChooser();
        aryFileChooser.setApproveButtonText("Save");
        aryFileChooser.setDialogTitle("Export All Cabinets");
        aryFileChooser.setOpaque(false);
        aryFileChooser.setFileFilter(new CABSFileFilter());
        if(LastDirectory.rememberLastDirWorkedOn)
        {
            aryFileChooser.setCurrentDirectory(LastDirectory.lastWorkedOnDir);
        }
        aryFileChooser.setAccessory(new RememberLastDirAccessory());

        int returnVal = aryFileChooser.showOpenDialog(Main.frame);
                    
        if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION)     
        {                
            File file = null;
            String chosenFileName = aryFileChooser.getSelectedFile().getAbsolutePath();
            String filterDesc = aryFileChooser.getFileFilter().getDescription();

            if(filterDesc.equalsIgnoreCase("*.arys"))
            {
                if(!chosenFileName.endsWith(".arys") && !chosenFileName.endsWith(".ARYS"))
                {
                    chosenFileName = chosenFileName + ".arys";
                    file = new File(chosenFileName);
                }
                else
                {
                    file = new File(chosenFileName);
                }                           
            }
            else
            {
                file = new File(chosenFileName);
            }

            boolean doProcess = true;
            if(file.exists())
            {
                int n = JOptionPane.showConfirmDialog(this,"A file with the same name exists. Do you wish to continue and overwrite?","Overwrite",JOptionPane.YES_NO_OPTION);
                if(n != JOptionPane.YES_OPTION)
                {
                    doProcess = false;
                }
            }
            
            if(doProcess)
            {
                if(LastDirectory.rememberLastDirWorkedOn)
                {
                    LastDirectory.lastWorkedOnDir = file.getParentFile();
                }
                else
                {
                    LastDirectory.lastWorkedOnDir = null; //otherwise, set to null
                }
                LastDirectory.updateLastDirectory();
                
                try
                {
                    FileWriter fileWriter = new FileWriter(file);
                    PrintWriter printWriter = new PrintWriter(fileWriter);
                    CabinetConfigWUtil.exportCabinetArys(printWriter);
                    printWriter.close();
                    if(printWriter.checkError())
                        throw new java.io.IOException("write error");
                    
                    DesignPanelDisplayUtil.addCLMsg("All Cabinets Export");
                }
                catch(Exception ex)
                {
                    JOptionPane.showMessageDialog(this,"Could not export the cabinets: "+ex.getMessage(),"Export All Cabinets",JOptionPane.ERROR_MESSAGE);
                }
            }
        }                   
    }

    /**
     * Applies a new box type and preset to every sub. It then revalidates the span, repositions
     * and optionally centres, and updates the mirrors last.
     */
    public void changeSubArrayBoxTypes(SubArray subArray, String newType, String newPreset)
    {
        String currBoxType = subArray.getBoxType();

        //Only rebuild the subs if the box type or preset changed
        if(!currBoxType.equals(newType) ||
            !subArray.getBoxPreset().equals(newPreset))
        {
            for(int i = 0; i < subArray.getNumColumns(); i++)
            {
                Sub sub = subArray.getSubList().get(i);
                int boxIdx = 0;
                // Each sub is updated starting from its first box.
                updateSubBoxTypesAndAngles(boxIdx, sub, newType, true, newPreset);
            }

            subArray.setBoxType(newType, newPreset);
        }

        //Check to see if the new box width will be able to fit in
        //the old span. If it cannot, the span is un-set
        if(subArray.isSpanSet())
        {
            boolean canFit = true;

            // After the rebuild this is already the new type. The spec pairs it with the new
            // preset.
            String boxType = subArray.getBoxType();
            BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, newPreset);

            double totalBoxWidth = spec.getWidth()*subArray.getNumColumns();
            double span = subArray.getSpan();

            // For example, width 0.5 over 4 columns totals 2.0. A span of 1.8 cannot hold that, so
            // the span is unset.
            if(totalBoxWidth > subArray.getSpan())
            {
                canFit = false;
            }

            if(!canFit)
            {
                //Well, the span has to be de-selected
                subArray.setIsSpanSet(false);
                subArray.setSpace(0);
                updateSetSpaceMirrors(subArray);                        
                JOptionPane.showMessageDialog(Main.frame, "Span is too small, and is un-set.");
            }
            else
            {
                //Just change the spacing
                double space = Util.getTwoPrecision((span-totalBoxWidth)/(subArray.getNumColumns()-1));
                subArray.setSpace(space);
                updateSetSpaceMirrors(subArray);                        
            }
        }

        //Reposition the subs with the current spacing
        updateSubArrayRefLocations(subArray, subArray.getSpace());

        // This covers a span that was never set and one cleared just above.
        if(!subArray.isSpanSet())
        {
            subArray.setDefaultSpan();
            updateSetSpanMirrors(subArray);
        }
        
        //Only do centering, if so desired
        if(subArray.isCentered())
        {
            centerSubArray(subArray,false);
        }

        updateSubArrayBoxTypeMirrors(subArray, newType, newPreset);
        updateSubArraySubListMirrors(subArray);
    }

	/**
	 * The sub list must hold at least one sub. The rest are laid out with the stored space, and
	 * the table is redrawn only when refresh is true.
	 */
	public void centerSubArray(SubArray subArray, boolean refresh) {
		double span = subArray.getSpan();
		double halfDist = span / 2.0;
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(subArray.getBoxType(), subArray.getBoxPreset());
		// The first sub's centre sits half a box in from the left end, so the whole span is
		// centred on Y = 0. Example: span 4.0, width 0.6 gives -2.0 + 0.3 = -1.7.
		double firstY = Util.getTwoPrecision(-halfDist + (spec.getWidth() / 2.0)); // Move to the right
		Sub firstSub = subArray.getSubList().get(0);
		ReferenceLocation rl = firstSub.getReferenceLocation();
		rl.setY(firstY);
		Util.setReferencePoints(firstSub);
		Util.setBoxFields(firstSub);
		Util.computeCenterOfGravity(firstSub);
		Util.updateFrameData(firstSub, firstSub.getHangingType());
		updateSubArrayRefLocations(subArray, subArray.getSpace());
		if (refresh) {
			refreshTablePanel();
		}
	}

	/**
	 * Copies box type, then box preset, into the combos of linked sub-arrays. It reaches up to
	 * three links each way: mirror, its symmetry and that one's mirror; then symmetry, its mirror
	 * and that one's symmetry. A linked array with no combo in the map is skipped.
	 */
	public void refreshSubArrayBoxFieldMirrors(SubArray subArray) {

		if (subArray.hasMirror()) {
			SubArray m = (SubArray) subArray.getMirror();
			JComboBox boxType = subArrayBoxTypeMap.get(m.getName());
			if (boxType != null) {
				// Detach this panel while setting the value, so the programmatic change does not
				// fire actionPerformed here and start a second update.
				boxType.removeActionListener(this);
				boxType.setSelectedItem(m.getBoxType());
				boxType.addActionListener(this);
			}
			if (m.hasSymmetry()) {
				SubArray ms = (SubArray) m.getSymmetry();
				boxType = subArrayBoxTypeMap.get(ms.getName());
				if (boxType != null) {
					boxType.removeActionListener(this);
					boxType.setSelectedItem(ms.getBoxType());
					boxType.addActionListener(this);
				}
				if (ms.hasMirror()) {
					SubArray msm = (SubArray) ms.getMirror();
					boxType = subArrayBoxTypeMap.get(msm.getName());
					if (boxType != null) {
						boxType.removeActionListener(this);
						boxType.setSelectedItem(msm.getBoxType());
						boxType.addActionListener(this);
					}
				}
			}
		}

		if (subArray.hasSymmetry()) {
			SubArray s = (SubArray) subArray.getSymmetry();
			JComboBox boxType = subArrayBoxTypeMap.get(s.getName());
			if (boxType != null) {
				boxType.removeActionListener(this);
				boxType.setSelectedItem(s.getBoxType());
				boxType.addActionListener(this);
			}
			if (s.hasMirror()) {
				SubArray sm = (SubArray) s.getMirror();
				boxType = subArrayBoxTypeMap.get(sm.getName());
				if (boxType != null) {
					boxType.removeActionListener(this);
					boxType.setSelectedItem(sm.getBoxType());
					boxType.addActionListener(this);
				}
				if (sm.hasSymmetry()) {
					SubArray sms = (SubArray) sm.getSymmetry();
					boxType = subArrayBoxTypeMap.get(sms.getName());
					if (boxType != null) {
						boxType.removeActionListener(this);
						boxType.setSelectedItem(sms.getBoxType());
						boxType.addActionListener(this);
					}
				}
			}
		}

		if (subArray.hasMirror()) {
			SubArray m = (SubArray) subArray.getMirror();
			JComboBox boxPreset = subArrayBoxPresetMap.get(m.getName());
			if (boxPreset != null) {
				boxPreset.removeActionListener(this);
				boxPreset.setSelectedItem(m.getBoxPreset());
				boxPreset.addActionListener(this);
			}
			if (m.hasSymmetry()) {
				SubArray ms = (SubArray) m.getSymmetry();
				boxPreset = subArrayBoxPresetMap.get(ms.getName());
				if (boxPreset != null) {
					boxPreset.removeActionListener(this);
					boxPreset.setSelectedItem(ms.getBoxPreset());
					boxPreset.addActionListener(this);
				}
				if (ms.hasMirror()) {
					SubArray msm = (SubArray) ms.getMirror();
					boxPreset = subArrayBoxPresetMap.get(msm.getName());
					if (boxPreset != null) {
						boxPreset.removeActionListener(this);
						boxPreset.setSelectedItem(msm.getBoxPreset());
						boxPreset.addActionListener(this);
					}
				}
			}
		}

		if (subArray.hasSymmetry()) {
			SubArray s = (SubArray) subArray.getSymmetry();
			JComboBox boxPreset = subArrayBoxPresetMap.get(s.getName());
			if (boxPreset != null) {
				boxPreset.removeActionListener(this);
				boxPreset.setSelectedItem(s.getBoxPreset());
				boxPreset.addActionListener(this);
			}
			if (s.hasMirror()) {
				SubArray sm = (SubArray) s.getMirror();
				boxPreset = subArrayBoxPresetMap.get(sm.getName());
				if (boxPreset != null) {
					boxPreset.removeActionListener(this);
					boxPreset.setSelectedItem(sm.getBoxPreset());
					boxPreset.addActionListener(this);
				}
				if (sm.hasSymmetry()) {
					SubArray sms = (SubArray) sm.getSymmetry();
					boxPreset = subArrayBoxPresetMap.get(sms.getName());
					if (boxPreset != null) {
						boxPreset.removeActionListener(this);
						boxPreset.setSelectedItem(sms.getBoxPreset());
						boxPreset.addActionListener(this);
					}
				}
			}
		}
	}

	/**
	 * Refreshes the span and space fields of linked sub-arrays, following the same links as the
	 * box combos.
	 */
	public void refreshSpanAndSpaceFieldMirrors(SubArray subArray) {
		if (subArray.hasMirror()) {
			SubArray m = (SubArray) subArray.getMirror();
			refreshSpanAndSpaceFields(m);
			if (m.hasSymmetry()) {
				SubArray ms = (SubArray) m.getSymmetry();
				refreshSpanAndSpaceFields(ms);
				if (ms.hasMirror()) {
					SubArray msm = (SubArray) ms.getMirror();
					refreshSpanAndSpaceFields(msm);
				}
			}
		}
		if (subArray.hasSymmetry()) {
			SubArray s = (SubArray) subArray.getSymmetry();
			refreshSpanAndSpaceFields(s);
			if (s.hasMirror()) {
				SubArray sm = (SubArray) s.getMirror();
				refreshSpanAndSpaceFields(sm);
				if (sm.hasSymmetry()) {
					SubArray sms = (SubArray) sm.getSymmetry();
					refreshSpanAndSpaceFields(sms);
				}
			}
		}
	}

	/**
	 * Places subs 1 to getNumColumns()-1 after sub 0, whose location is the fixed anchor. Type and
	 * preset are shared by the whole sub-array, so one box width applies to every gap.
	 */
	public void updateSubArrayRefLocations(SubArray subArray, double offset) {
		Sub prevSub = subArray.getSubList().get(0);
		//type and preset constant for all subs in subarray
		String boxType = subArray.getBoxType();
		String boxPreset = subArray.getBoxPreset();
		BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
		ReferenceLocation rl = prevSub.getReferenceLocation();
		double y = rl.getY();
		for (int i=1; i<subArray.getNumColumns(); i++) {
			Sub sub = subArray.getSubList().get(i);
			// Each sub starts one box width plus the gap after the previous one. Example: start
			// -1.7, width 0.6, offset 0.5 gives -0.6, 0.5, 1.6. Rounding at every step keeps each
			// stored Y at two decimals.
			y = y + spec.getWidth() + offset;
			y = Util.getTwoPrecision(y);
			sub.getReferenceLocation().setY(y);
			Util.setReferencePoints(sub);
			Util.setBoxFields(sub);
			Util.computeCenterOfGravity(sub);
			Util.updateFrameData(sub);
			prevSub = sub;
		}
	}

	public void updateSubBoxTypesAndAngles(int boxIdx, Sub sub, String type, boolean isSubArrayOperation, String preset) {
		String installationType = sub.getInstallationType();
		List<Box> list = sub.getBoxes();
		
		// Update the frame
		if (boxIdx == 0) {
			Frame frame = Frames.getFrames().getDefaultFrame(installationType, type);
			sub.setFrame(frame);
			Util.setReferencePoints(sub);
		}

		// Update boxes type and preset
		for (int i=boxIdx; i<list.size(); i++) {
			Box box = list.get(i);
			CabinetConfigUtil.setSubBoxTypeAndIndexAngle(i, sub, box, type, preset);
		}

		// Update all the box index angle in the cabinet
		updateSubAngles(0, sub, isSubArrayOperation);
		// Sub-array operations skip highlighting; a single linked cabinet is highlighted to show
		// its links were changed too.
		if (!isSubArrayOperation && (sub.hasMirror() || sub.hasSymmetry())) {
			MsgHandler.getHandler().highlightCabinet(sub.getName(), sub.getGroupName());
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////

	//

	// 				Methods implementing FocusListener

	//

	/////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {

		Object obj = e.getSource();
		// The exact class name is compared, so subclasses of JTextField never reach the handlers
		// below.
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {

			JTextField txtField = (JTextField) obj;
			if (txtField.getName().startsWith("Space:")) {
				// Field names are "Space:" followed by the cabinet name; 6 is the prefix length.
				String cabinetName = txtField.getName().substring(6);
				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();
				// Proceeds only if selecting by name actually made this sub-array current and the
				// space field is enabled.
				if ((cabinetName != null) && (subArray != null) && (cabinetName.equals(subArray.getName()))
						&& (subArray.isSpaceSet())) {
					double val = 0.0;
					try {
						val = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
						if (val < 0.0) {
							refreshSpanAndSpaceFields(subArray);
							JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
						} else if (val != subArray.getSpace()) {
					 		// The undo record keeps the old space, so it must be built before
					 		// setSpace.
					 		ActionObject subArrayChangeAction = new ActionObject("SubArraySpace");
					 		List<Object> actionInfo = new ArrayList<Object>();
					 		actionInfo.add(subArray.getGroupName());
					 		actionInfo.add(subArray.getName());
					 		actionInfo.add(new Double(subArray.getSpace()));
					 		subArrayChangeAction.setActionInfo(actionInfo);
					 		Util.addActionObject(ctrlZQueue, subArrayChangeAction);
					 		DesignPanelDisplayUtil.addCLMsg("Change Space");
							subArray.setSpace(val);
							// Update the refLocations _ mirrors and symmetry 
							updateSetSpaceMirrors(subArray);
							// Order matters: the space is stored and passed to the links first.
							// The subs are then moved, and the span is rebuilt from the new space
							// only after that. Re-centring runs last so it uses the final span.
							updateSubArrayRefLocations(subArray, val);
							updateSubArraySubListMirrors(subArray);
							// Now update the span
							subArray.setIsSpanSet(false);
							subArray.setDefaultSpan();
							updateSetSpanMirrors(subArray);
							if (subArray.isCentered()) {
								centerSubArray(subArray, false);
							}
							refreshTablePanel();
							refreshSpanAndSpaceFields(subArray);
							refreshSpanAndSpaceFieldMirrors(subArray);
						}
					} catch (Exception ex) {
						// Unparsable text puts the stored values back into the fields.
						refreshSpanAndSpaceFields(subArray);
					}
				}
				return;
			}

			if (txtField.getName().startsWith("Span:")) {
				String cabinetName = txtField.getName().substring(5);
				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();
				if ((cabinetName != null) && (subArray != null) && (cabinetName.equals(subArray.getName()))
						&& (subArray.isSpanSet())) {
					double val = 0.0;
					try {
						val = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
						if (val < 0.0) {
							refreshSpanAndSpaceFields(subArray);
							JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
						} else if (val < subArray.getTotalBoxWidths()) {
							refreshSpanAndSpaceFields(subArray);
							JOptionPane.showMessageDialog(Main.frame, "The value " + val + " is too small.");
						} else if (val != subArray.getSpan()) {
							// Record action in the ctrlZQueue
					 		ActionObject subArrayChangeAction = new ActionObject("SubArraySpan");
					 		List<Object> actionInfo = new ArrayList<Object>();
					 		actionInfo.add(subArray.getGroupName());
					 		actionInfo.add(subArray.getName());
					 		actionInfo.add(new Double(subArray.getSpan()));
					 		subArrayChangeAction.setActionInfo(actionInfo);
					 		Util.addActionObject(ctrlZQueue, subArrayChangeAction);
					 		DesignPanelDisplayUtil.addCLMsg("Change Span");
							subArray.setSpan(val);
							// Update the span to the mirrors and symmetry
							updateSetSpanMirrors(subArray);	
							// re-center the subArray if set to true
							if (subArray.isCentered()) {
								// Re-centre before spacing is recomputed. The first sub is the
								// anchor that updateSubArrayRefLocations builds the others from.
								double halfDist = val / 2.0;
								String boxType = subArray.getBoxType();
								String boxPreset = subArray.getBoxPreset();
								BoxSpec spec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
								double firstY = Util.getTwoPrecision(-halfDist + (spec.getWidth() / 2.0)); // Move to the right
								Sub firstSub = subArray.getSubList().get(0);
								ReferenceLocation rl = firstSub.getReferenceLocation();
								rl.setY(firstY);
								Util.setReferencePoints(firstSub);
								Util.setBoxFields(firstSub);
								Util.computeCenterOfGravity(firstSub);
								Util.updateFrameData(firstSub);
							}

							// Now update the space of sub's
							double space = Util.getTwoPrecision((val - subArray.getTotalBoxWidths())
									/ (subArray.getSubList().size() - 1));
							// Spacing is now derived from the span, so its manual flag is cleared.
							subArray.setIsSpaceSet(false);
							subArray.setSpace(space);

							// Update the space to the mirrors and symmetry
							updateSetSpaceMirrors(subArray);
							updateSubArrayRefLocations(subArray, space);
							updateSubArraySubListMirrors(subArray);
							refreshTablePanel();
							refreshSpanAndSpaceFields(subArray);
							refreshSpanAndSpaceFieldMirrors(subArray);
						}
					} catch (Exception ex) {
						refreshSpanAndSpaceFields(subArray);
					}
				}
				return;
			}
			if (txtField.getName().startsWith("xOffset:")) {
				String cabinetName = txtField.getName().substring(8);

				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();

				if ((cabinetName == null) || (subArray == null) || (!cabinetName.equals(subArray.getName()))) { return; }

				double xOffset = 0.0;
				try {
					String rowInfo = Util.replaceCommaAndColon(txtField.getText().trim());
					// Empty or unparsable text leaves the offset at 0, which makes no change and
					// records no undo.
					if (rowInfo != null && !rowInfo.isEmpty()) {
						xOffset = Double.parseDouble(rowInfo);
					}
				} catch (Exception ex) {
				}

				// The offset is relative: it is added to every sub's current X. The field is then
				// emptied, so the next entry is a new delta.
				if (xOffset != 0.0) {
			 		ActionObject typeChangeAction = new ActionObject("SubArrayXOffset");
		    		// The whole sub-array is copied for undo, and the saved-cabinet list is
		    		// cleared first.
		    		CabinetConfigUtil.clearSavedCabinetList();
		    		Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
			 		typeChangeAction.setActionInfo(savedCabinet);
			 		Util.addActionObject(ctrlZQueue, typeChangeAction);
					DesignPanelDisplayUtil.addCLMsg("X Offset");
			 		
			 		for (int i = 0; i < subArray.getNumColumns(); i++) {
			    		Sub sub = subArray.getSubList().get(i);
			    		ReferenceLocation rl = sub.getReferenceLocation();
			    		Double xVal = new Double(xOffset + rl.getX().doubleValue());
		    			CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal));
			    	}

					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
					refreshTablePanel();
					txtField.setText("");
				}
				return;
			}
			if (txtField.getName().startsWith("yOffset:")) {
				String cabinetName = txtField.getName().substring(8);

				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();

				if ((cabinetName == null) || (subArray == null) || (!cabinetName.equals(subArray.getName()))) { return; }

				double yOffset = 0.0;
				try {
					String rowInfo = Util.replaceCommaAndColon(txtField.getText().trim());
					if (rowInfo != null && !rowInfo.isEmpty()) {
						yOffset = Double.parseDouble(rowInfo);
					}
				} catch (Exception ex) {
				}

				if (yOffset != 0.0) {
			 		ActionObject typeChangeAction = new ActionObject("SubArrayYOffset");
		    		CabinetConfigUtil.clearSavedCabinetList();
		    		Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
			 		typeChangeAction.setActionInfo(savedCabinet);
			 		Util.addActionObject(ctrlZQueue, typeChangeAction);
					DesignPanelDisplayUtil.addCLMsg("Y Offset");
			 		
			 		for (int i = 0; i < subArray.getNumColumns(); i++) {
			    		Sub sub = subArray.getSubList().get(i);
			    		ReferenceLocation rl = sub.getReferenceLocation();
			    		Double yVal = new Double(yOffset + rl.getY().doubleValue());
		    			CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal));
			    	}

					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
					// Moving in Y shifts the sub-array off centre, so the centred flag is cleared
					// and its control refreshed. X and Z offsets leave it as it is.
					if (subArray.isCentered()) {
						subArray.setIsCentered(false);
						refreshCentered(subArray);
					}
					refreshTablePanel();
					txtField.setText("");
				}
				return;
			}
			if (txtField.getName().startsWith("zOffset:")) {
				String cabinetName = txtField.getName().substring(8);

				selectCabinet(cabinetName);
				SubArray subArray = (SubArray) getSelectedCabinet();

				if ((cabinetName == null) || (subArray == null) || (!cabinetName.equals(subArray.getName()))) { return; }

				double zOffset = 0.0;
				try {
					String rowInfo = Util.replaceCommaAndColon(txtField.getText().trim());
					if (rowInfo != null && !rowInfo.isEmpty()) {
						zOffset = Double.parseDouble(rowInfo);
					}
				} catch (Exception ex) {
				}

				if (zOffset != 0.0) {
			 		ActionObject typeChangeAction = new ActionObject("SubArrayZOffset");
		    		CabinetConfigUtil.clearSavedCabinetList();
		    		Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
			 		typeChangeAction.setActionInfo(savedCabinet);
			 		Util.addActionObject(ctrlZQueue, typeChangeAction);
					DesignPanelDisplayUtil.addCLMsg("Z Offset");
			 		
			 		for (int i = 0; i < subArray.getNumColumns(); i++) {
			    		Sub sub = subArray.getSubList().get(i);
			    		ReferenceLocation rl = sub.getReferenceLocation();
			    		Double zVal = new Double(zOffset + rl.getZ().doubleValue());
		    			CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal));
			    	}
			 		
					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
					refreshTablePanel();
					txtField.setText("");
				}
				return;
			}
		}
	}

	public void updateButtonBorder() { 
		// In delete-marking mode the white border shows marked cabinets; otherwise it shows the
		// current move selection. All other buttons get originalBorder back.
		if (PickDeleteCabinetsHelper.is_a_CabinetMarked()) {
			if (cabinetNameMap == null || cabinetNameMap.isEmpty()) {
				return;
			}
			CabinetGroup group = getSelectedGroup();
			if (group == null) {
				return;
			}
			String groupName = group.getName();
			
			Iterator it = cabinetNameMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				JToggleButton labelButton = (JToggleButton) entry.getValue();
				String buttonName = labelButton.getName();
				// Button names carry a 12-character prefix ahead of the cabinet name.
				String cabinetName = buttonName.substring(12);
				if (PickDeleteCabinetsHelper.isCabinetMarked(groupName, cabinetName)) {
					labelButton.setBorder(BorderFactory.createLineBorder(Color.white, 1));
				} else {
					labelButton.setBorder(originalBorder);
				}
			}			
		} else {			
			if (cabinetNameMap == null || cabinetNameMap.isEmpty()) {
				return;
			}
			CabinetGroup group = getSelectedGroup();
			if (group == null) {
				return;
			}
			String groupName = group.getName();
			
			Iterator it = cabinetNameMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				JToggleButton labelButton = (JToggleButton) entry.getValue();
				String buttonName = labelButton.getName();
				String cabinetName = buttonName.substring(12);
				if (MoveUtil.isCabinetSelected(groupName, cabinetName)) {
					labelButton.setBorder(BorderFactory.createLineBorder(Color.white, 1));
				} else {
					labelButton.setBorder(originalBorder);
				}
			}			
		}
	}

    /**
     * Handles actions from the panel's text fields, combo boxes, check boxes,
     * buttons and menu items.
     */
    public void actionPerformed(ActionEvent e)
    {
		// The wait cursor is reset at the end of this method, only on a normal return.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Object obj = e.getSource();
		
		// Dispatch compares the exact runtime class name, ignoring case, so a subclass of any of
		// these components matches no branch and its event is dropped. Every routed component must
		// carry a name, because the branches call getName().startsWith() or equalsIgnoreCase() on
		// it.
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField"))
		{
			JTextField txtField = (JTextField)obj;
			if (txtField.getName().startsWith("Space:"))
       		{
        		// The substring length equals the prefix length, so "Space:" is cut at 6. For
        		// example, "Space:A1" yields "A1". Every prefix branch below follows the same
        		// rule.
        		String cabinetName = txtField.getName().substring(6);
				selectCabinet(cabinetName);
        		// The cast assumes selectCabinet left a SubArray selected; any other cabinet type
        		// throws here.
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		// Typed space is applied only while the sub array's space flag is set. Otherwise
        		// the field is ignored.
        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()) && subArray.isSpaceSet())
        		{
					double val=0.0;
					try 
           			{   
						val = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
        			
	        			if (val < 0.0)
		            	{
		            		refreshSpanAndSpaceFields(subArray);
		            		JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
		            	}
		            	else if (val != subArray.getSpace())
		            	{
			            	// Save previous space in case user wants to undo
			            	ActionObject subArrayChangeAction = new ActionObject("SubArraySpace");
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(subArray.getGroupName());
							actionInfo.add(subArray.getName());
			  				// Space undo stores [group name, cabinet name, previous space] rather
			  				// than a cabinet copy.
			  				actionInfo.add(new Double(subArray.getSpace()));
							subArrayChangeAction.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, subArrayChangeAction);
							
	                		DesignPanelDisplayUtil.addCLMsg("Change Space");

			            	subArray.setSpace(val);
			            	updateSetSpaceMirrors(subArray);
			            	updateSubArrayRefLocations(subArray, val);
			            	updateSubArraySubListMirrors(subArray);
							// Space and span are exclusive. Fixing the space clears the span flag
							// and resets the span to its default derived from the new space.
							subArray.setIsSpanSet(false);
							subArray.setDefaultSpan();
							updateSetSpanMirrors(subArray);
			              	if (subArray.isCentered())
		                	{
		                		centerSubArray(subArray, false);
		                	}
		                	refreshTablePanel();
		                	refreshSpanAndSpaceFields(subArray);
		                	refreshSpanAndSpaceFieldMirrors(subArray);
		                }
           			} 
           			catch (Exception ex) 
           			{
	            		// Any parse or processing failure restores the fields from the model, so
	            		// the text never shows a value that was not applied.
	            		refreshSpanAndSpaceFields(subArray);
         			}
        		}
       		}
        	else if (txtField.getName().startsWith("Span:"))
        	{
        		String cabinetName = txtField.getName().substring(5);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		// Typed span is applied only while the span flag is set. In the code shown, that
        		// flag is set to true only through the SetSpan checkbox, which requires more than
        		// one column.
        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()) && subArray.isSpanSet())
        		{
					double val=0.0;
					try 
           			{   
						val = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
		            	if (val < 0.0)
		            	{
		            		refreshSpanAndSpaceFields(subArray);
		            		JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
		            	}
		            	else if (val < subArray.getTotalBoxWidths())
		            	{
		            		refreshSpanAndSpaceFields(subArray);
		            		JOptionPane.showMessageDialog(Main.frame, "The value " + val + " is too small.");
		            	}
		            	else if (val != subArray.getSpan())
		            	{
			            	// Save previous span in case user wants to undo
			            	ActionObject subArrayChangeAction = new ActionObject("SubArraySpan");
							List<Object> actionInfo = new ArrayList<Object>();
							actionInfo.add(subArray.getGroupName());
							actionInfo.add(subArray.getName());
			  				actionInfo.add(new Double(subArray.getSpan()));
							subArrayChangeAction.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, subArrayChangeAction);
							
	                		DesignPanelDisplayUtil.addCLMsg("Change Span");

			            	subArray.setSpan(val);
			            	updateSetSpanMirrors(subArray);
			            	if (subArray.isCentered())
			            	{
			            		double halfDist = val / 2.0;
			            		String boxType = subArray.getBoxType();
			            		String boxPreset = subArray.getBoxPreset();
			            		BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
			            		BoxSpec boxSpec = boxSpecs.getBoxSpec(boxType, boxPreset);
			            		// When centered, the first sub's Y is set so the array's outer
			            		// edge sits at -span/2. For example, span 6.0 with box width 1.0
			            		// gives -3.0 + 0.5 = -2.5. Only the first sub is moved here; the
			            		// space-based relayout below places the rest.
			            		double firstY = Util.getTwoPrecision((-halfDist + boxSpec.getWidth() / 2.0));
			            		Sub firstSub = subArray.getSubList().get(0);
			            		ReferenceLocation rl = firstSub.getReferenceLocation();
			            		rl.setY(firstY);
								Util.setReferencePoints(firstSub);
								Util.setBoxFields(firstSub);
								Util.computeCenterOfGravity(firstSub);
								Util.updateFrameData(firstSub);
			            	}
							// Spare span is shared equally between the gaps between subs, then
							// rounded by getTwoPrecision. For example, span 10.0 with total box
							// widths 4.0 over 4 subs gives (10.0 - 4.0) / 3 = 2.0. The divisor is
							// the list size minus one, so a single-sub array has no gap to divide
							// into.
							double space = Util.getTwoPrecision((val - subArray.getTotalBoxWidths()) / (subArray.getSubList().size() - 1));
			            	subArray.setIsSpaceSet(false);
			            	subArray.setSpace(space);
			            	updateSetSpaceMirrors(subArray);
			            	updateSubArrayRefLocations(subArray, space);
			            	updateSubArraySubListMirrors(subArray);
		                	refreshTablePanel();
		                	refreshSpanAndSpaceFields(subArray);
		                	refreshSpanAndSpaceFieldMirrors(subArray);
		                }
           			} 
           			catch (Exception ex) 
           			{
	            		refreshSpanAndSpaceFields(subArray);
         			}
        		}
       		}
        	
        	else if (txtField.getName().startsWith("xOffset:"))
        	{
        		String cabinetName = txtField.getName().substring(8);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
					double xOffset = 0.0;
					try 
           			{
						xOffset = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
					}
					catch (Exception ex)
					{
						// Do nothing								
					}
					// An empty or unparsable entry leaves the offset at 0, which is treated as "no
					// change", and no undo entry is pushed.
					if (xOffset != 0.0)
					{
	    	     		ActionObject typeChangeAction = new ActionObject("SubArrayXOffset");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            typeChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, typeChangeAction);
						
                		DesignPanelDisplayUtil.addCLMsg("X Offset");

		            	for (int i = 0; i < subArray.getNumColumns(); i++)
						{
							Sub sub = subArray.getSubList().get(i);
		            		ReferenceLocation rl = sub.getReferenceLocation();
		            		// The offset is added to each sub's current X. For example, X 1.5 with
		            		// offset -0.5 becomes 1.0.
		            		Double xVal = new Double(xOffset + rl.getX().doubleValue());
							CabinetConfigUtil.updateSubRefLocX(sub, new Double(xVal.doubleValue()));
						}					
    					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
    					refreshTablePanel();
						// The field is cleared after use, so each entry is a one-time relative
						// shift, not an absolute position.
						txtField.setText("");
					}
        		}
        	}
        	else if (txtField.getName().startsWith("yOffset:"))
        	{
        		String cabinetName = txtField.getName().substring(8);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
					double yOffset = 0.0;
					try 
           			{
						yOffset = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
					}
					catch (Exception ex)
					{
						// Do nothing								
					}
					if (yOffset != 0.0)
					{
	    	     		ActionObject typeChangeAction = new ActionObject("SubArrayYOffset");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            typeChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, typeChangeAction);
						
                		DesignPanelDisplayUtil.addCLMsg("Y Offset");

		            	// Only the first getNumColumns subs of the list are shifted.
		            	for (int i = 0; i < subArray.getNumColumns(); i++)
						{
							Sub sub = subArray.getSubList().get(i);
		            		ReferenceLocation rl = sub.getReferenceLocation();
		            		Double yVal = new Double(yOffset + rl.getY().doubleValue());
							CabinetConfigUtil.updateSubRefLocY(sub, new Double(yVal.doubleValue()));
						}					
    					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
		    		    // A Y shift moves the array off its centred position, so the centred flag
		    		    // and its checkbox are cleared.
		    		    if (subArray.isCentered())
    		            {
    		            	subArray.setIsCentered(false);
    		            	refreshCentered(subArray);
	                	}
    					refreshTablePanel();
						txtField.setText("");
					}
        		}
        	}
        	else if (txtField.getName().startsWith("zOffset:"))
        	{
        		String cabinetName = txtField.getName().substring(8);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
					double zOffset = 0.0;
					try 
           			{
						zOffset = Double.parseDouble(Util.replaceCommaAndColon(txtField.getText().trim()));
					}
					catch (Exception ex)
					{
						// Do nothing								
					}
					if (zOffset != 0.0)
					{
	    	     		ActionObject typeChangeAction = new ActionObject("SubArrayZOffset");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            typeChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, typeChangeAction);
						
                		DesignPanelDisplayUtil.addCLMsg("Z Offset");

		            	for (int i = 0; i < subArray.getNumColumns(); i++)
						{
							Sub sub = subArray.getSubList().get(i);
		            		ReferenceLocation rl = sub.getReferenceLocation();
		            		Double zVal = new Double(zOffset + rl.getZ().doubleValue());
							CabinetConfigUtil.updateSubRefLocZ(sub, new Double(zVal.doubleValue()));
						}					
    					MsgHandler.getHandler().getCabinetConfigPanel().updateSubArraySubListMirrors(subArray);
    					refreshTablePanel();
						txtField.setText("");
					}
        		}
        	}
        }
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox"))
		{
			JComboBox comboBox = (JComboBox)obj;
			if (comboBox.getName().startsWith("SubArrayBoxPreset:"))
        	{
        		// Set all values for this type
        		String cabinetName = comboBox.getName().substring(18);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();
        		String preset = (String)comboBox.getSelectedItem();
        		
        		String type = subArray.getBoxType();
        		// Preset changes are accepted only for the box types listed here. For T21 SUB,
        		// only the NONE and EF presets are accepted.
        		if ((type.equalsIgnoreCase("T21 SUB") && (preset.equalsIgnoreCase(Preset.NONE) || preset.equalsIgnoreCase(Preset.EF))) ||
	       	     type.equalsIgnoreCase("S 119") || 
	       	     type.equalsIgnoreCase("IS 119") || 
	       	     type.equalsIgnoreCase("S 118") || 
	       	     type.equalsIgnoreCase("IS 118") || 
	       	     type.equalsIgnoreCase("E 218") || 
	       	     type.equalsIgnoreCase("E 219") || 
	       	     type.equalsIgnoreCase("E 119"))
	       	    {       	
	       	    	SimulationUtil.clear3DGraphs();
	       	    	ActionObject typeChangeAction = new ActionObject("SubArrayBoxPreset");
					CabinetConfigUtil.clearSavedCabinetList();
	                Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	        typeChangeAction.setActionInfo(savedCabinet);
	                Util.addActionObject(ctrlZQueue, typeChangeAction);
                
                	DesignPanelDisplayUtil.addCLMsg("Change Sub Array Box Preset");

		            changeSubArrayBoxTypes(subArray, type, preset);
		            refreshSubArrayBoxFieldMirrors(subArray);
		            refreshSpanAndSpaceFields(subArray);
		            refreshSpanAndSpaceFieldMirrors(subArray);
		            refreshTablePanel();
        		}
        		else
        		{
        			// Any other choice is reverted to the sub array's current preset, so the combo
        			// always shows the model value.
        			comboBox.setSelectedItem(subArray.getBoxPreset());
        		}
        	}
        	else if (comboBox.getName().startsWith("SubArrayBoxType:"))
        	{
    			// Set all values for this type

				SimulationUtil.clear3DGraphs();
	        	
        		String cabinetName = comboBox.getName().substring(16);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();
        		String type = (String)comboBox.getSelectedItem();
        		// A new box type always starts with preset NONE. The preset combo is then refilled
        		// with that type's presets.
        		String preset = Preset.NONE;

	       	    ActionObject typeChangeAction = new ActionObject("SubArrayBoxType");
				CabinetConfigUtil.clearSavedCabinetList();
                Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
      	        typeChangeAction.setActionInfo(savedCabinet);
                Util.addActionObject(ctrlZQueue, typeChangeAction);
                
                DesignPanelDisplayUtil.addCLMsg("Change Sub Array Box Type");

                changeSubArrayBoxTypes(subArray, type, preset);
                JComboBox boxPreset = subArrayBoxPresetMap.get(subArray.getName());
                if (boxPreset != null)
                {
                	// The listener is removed while the preset list is rebuilt. Otherwise
                	// removeAllItems, addItem and setSelectedItem would fire actionPerformed back
                	// into this method and apply a preset change mid-rebuild.
                	boxPreset.removeActionListener(this);
                	boxPreset.removeAllItems();
        			for (int i = 0; i < BoxType.getPresets(subArray.getBoxType()).length; i++)
        			{
        				String item = BoxType.getPresets(subArray.getBoxType())[i];
        				boxPreset.addItem(item);
        			}
        			boxPreset.setSelectedItem(subArray.getBoxPreset());
                	boxPreset.addActionListener(this);
                }
                refreshSubArrayBoxFieldMirrors(subArray);
                refreshSpanAndSpaceFields(subArray);
                refreshSpanAndSpaceFieldMirrors(subArray);
                refreshTablePanel();
        	}
        	else if (comboBox.getName().startsWith("EditCabinetTypeBox"))
        	{
        		String type = (String)comboBox.getSelectedItem();
        		if (type.equals(CabinetType.Sub))
        		{
        			editFlown.setEnabled(true);
        			editStack.setEnabled(true);
        		}
        		else if (type.equals(CabinetType.LineSource)) 
        		{
        			editFlown.setEnabled(true);
        			editStack.setEnabled(true);
        		}
        		else if (type.equalsIgnoreCase(CabinetType.Point)) 
        		{
        			editFlown.setEnabled(false);
        			editStack.setEnabled(false);
        		}
        	}
        	else if (comboBox.getName().equalsIgnoreCase("EditAvailableColors"))
        	{
        		int idx = comboBox.getSelectedIndex();
        		if (idx >= 1)
        		{
            		// The combo is one longer than colors: index i >= 1 maps to colors[i - 1], so
            		// indices 1..7 cover the seven entries.
            		Color3f color = colors[idx - 1];
					// Components are copied into the existing editCabinetColor rather than
					// replacing it, so the field keeps the same Color3f instance.
					editCabinetColor.x = color.x;
					editCabinetColor.y = color.y;
					editCabinetColor.z = color.z;
	                editColorBox.setBackground(Colors.getMatchingColor(editCabinetColor));
        		}
        	}
			else if (comboBox.getName().startsWith("CabinetType:"))
			{
				SimulationUtil.clear3DGraphs();
	        	
				String cabinetName = comboBox.getName().substring(12);
				Cabinet cabinet = cabinetMap.get(cabinetName);
				String newCabinetType = comboBox.getSelectedItem().toString().trim();
				// Nothing happens unless the type actually changes. Choosing the current type only
				// reselects the cabinet below.
				if (newCabinetType.equalsIgnoreCase(CabinetType.Point) && !cabinet.getCabinetType().equalsIgnoreCase(CabinetType.Point))
				{
					JSpinner boxNum = cabinetBoxNumMap.get(cabinetName);
					// The spinner's change listener is detached so that resetting the box count to
					// 1 does not fire stateChanged as if the user had edited it.
					boxNum.removeChangeListener(this);
			    	boxNum.setValue(Integer.valueOf(1));
			    	boxNum.addChangeListener(this);
			    	// A Point cabinet holds exactly one box, so its count is fixed at 1 and the
			    	// spinner is disabled.
			    	boxNum.setEnabled(false);
			    	
		    		// The cabinet is unregistered from the handler and from cabinetMap before the
		    		// copy is taken. The change* call then works on this cabinet object.
		    		MsgHandler.getHandler().removeCabinet(cabinet);
					cabinetMap.remove(cabinetName);

					ActionObject typeChangeAction = new ActionObject("TypeChange");
					CabinetConfigUtil.clearSavedCabinetList();
                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
      	            typeChangeAction.setActionInfo(savedCabinet);
                	Util.addActionObject(ctrlZQueue, typeChangeAction);
                
               		DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change");

	            	changeToPoint(cabinet);
   					displaySelectedGroup();
				}
				else if (newCabinetType.equalsIgnoreCase(CabinetType.Sub) && !cabinet.getCabinetType().equalsIgnoreCase(CabinetType.Sub))
				{
					JSpinner boxNum = cabinetBoxNumMap.get(cabinetName);
					boxNum.removeChangeListener(this);
			    	boxNum.setValue(Integer.valueOf(1));
			    	boxNum.addChangeListener(this);
			    	boxNum.setEnabled(true);
			    	
		    		MsgHandler.getHandler().removeCabinet(cabinet);
					cabinetMap.remove(cabinetName);

					ActionObject typeChangeAction = new ActionObject("TypeChange");
					CabinetConfigUtil.clearSavedCabinetList();
                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
      	            typeChangeAction.setActionInfo(savedCabinet);
                	Util.addActionObject(ctrlZQueue, typeChangeAction);
            
               		DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change");

	            	changeToSub(cabinet);
   					displaySelectedGroup();
				}
				else if (newCabinetType.equalsIgnoreCase(CabinetType.LineSource) && !cabinet.getCabinetType().equalsIgnoreCase(CabinetType.LineSource))
				{
					JSpinner boxNum = cabinetBoxNumMap.get(cabinetName);
					boxNum.removeChangeListener(this);
			    	boxNum.setValue(Integer.valueOf(1));
			    	boxNum.addChangeListener(this);
			    	boxNum.setEnabled(true);
			    	
		    		MsgHandler.getHandler().removeCabinet(cabinet);
					cabinetMap.remove(cabinetName);

					ActionObject typeChangeAction = new ActionObject("TypeChange");
					CabinetConfigUtil.clearSavedCabinetList();
                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
      	            typeChangeAction.setActionInfo(savedCabinet);
                	Util.addActionObject(ctrlZQueue, typeChangeAction);
            
               		DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change");

	            	changeToYArray(cabinet);
   					displaySelectedGroup();
				}
				else if (newCabinetType.equalsIgnoreCase(CabinetType.SubArray) && !cabinet.getCabinetType().equalsIgnoreCase(CabinetType.SubArray))
				{
					JSpinner boxNum = cabinetBoxNumMap.get(cabinetName);
					boxNum.removeChangeListener(this);
			    	boxNum.setValue(Integer.valueOf(1));
			    	boxNum.addChangeListener(this);
			    	boxNum.setEnabled(true);
			    	
		    		MsgHandler.getHandler().removeCabinet(cabinet);
					cabinetMap.remove(cabinetName);

					ActionObject typeChangeAction = new ActionObject("TypeChange");
					CabinetConfigUtil.clearSavedCabinetList();
                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
      	            typeChangeAction.setActionInfo(savedCabinet);
                	Util.addActionObject(ctrlZQueue, typeChangeAction);
            
               		DesignPanelDisplayUtil.addCLMsg("Cabinet Type Change");

	            	changeToSubArray(cabinet);
   					displaySelectedGroup();
				}
				// This reselects by name after a type change, since displaySelectedGroup rebuilt
				// the panel.
				selectCabinet(cabinet.getName());
			}
		}
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox"))
		{
			JCheckBox checkBox = (JCheckBox)obj;
			if (checkBox.getName().startsWith("centerSubArray:"))
			{
				String cabinetName = checkBox.getName().substring(15);
				selectCabinet(cabinetName);
				Cabinet selectedCabinet = getSelectedCabinet();
				if (cabinetName != null && selectedCabinet != null && selectedCabinet.getName().equals(cabinetName) && (selectedCabinet instanceof SubArray))
				{
					SubArray subArray = (SubArray)selectedCabinet;
					if (checkBox.isSelected())
					{
	    	     		ActionObject subArrayChangeAction = new ActionObject("CenterSubArray");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            subArrayChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, subArrayChangeAction);
	                	
                		DesignPanelDisplayUtil.addCLMsg("Center Sub Array");

		        		// Clear any existing mirror data

		            	clearMirrors(subArray);
		            	centerSubArray(subArray, true);
		            	subArray.setIsCentered(true);
					}
					else
					{
		            	// Un-ticking only drops the flag; positions stay as they are and no undo
		            	// entry is pushed.
		            	subArray.setIsCentered(false);
					}
				}
			}
	        else if (checkBox.getName().startsWith("SetSpace:"))
    	    {
        		String cabinetName = checkBox.getName().substring(9);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
           			if (!checkBox.isSelected()) 
           			{
		            	ActionObject subArrayChangeAction = new ActionObject("SubArrayClearSpace");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            subArrayChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, subArrayChangeAction);
						
                		DesignPanelDisplayUtil.addCLMsg("Clear Space");

			        	// Clearing the flag keeps the current space value and positions; it only
			        	// stops the value from being enforced.
			        	subArray.setIsSpaceSet(false);
		            	updateSetSpaceMirrors(subArray);	           
           			}
           			else
		        	{
		        		// One column has no gap, so fixing space or span needs at least two
		        		// columns. Otherwise the box is un-ticked.
		        		if (subArray.getNumColumns() > 1)
		        		{
			            	JTextField spaceField = subArraySpaceFieldMap.get(subArray.getName());
							double val=0.0;
							try 
	           				{   
								val = Double.parseDouble(Util.replaceCommaAndColon(spaceField.getText().trim()));
		            			if (val < 0.0)
		            			{
				            		refreshSpanAndSpaceFields(subArray);
				            		JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
				            	}
		            			else
		            			{
					            	ActionObject subArrayChangeAction = new ActionObject("SubArraySetSpace");
									CabinetConfigUtil.clearSavedCabinetList();
			                		Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
			      	            	subArrayChangeAction.setActionInfo(savedCabinet);
			                		Util.addActionObject(ctrlZQueue, subArrayChangeAction);
			                		
		                			DesignPanelDisplayUtil.addCLMsg("Set Space");

			            			subArray.setIsSpaceSet(true);
				            		subArray.setSpace(val);
				            		updateSetSpaceMirrors(subArray);
			            			updateSubArrayRefLocations(subArray, val);
					            	updateSubArraySubListMirrors(subArray);
			            	
									subArray.setIsSpanSet(false);
									subArray.setDefaultSpan();
									updateSetSpanMirrors(subArray);
			        	      		if (subArray.isCentered())
					                {
					                	centerSubArray(subArray, false);
					                }
				                	refreshTablePanel();
				                	refreshSpanAndSpaceFields(subArray);
				                	refreshSpanAndSpaceFieldMirrors(subArray);
		            			}
	           				} 
	           				catch (Exception ex) 
	           				{
			            		refreshSpanAndSpaceFields(subArray);
	         				}
		        		}
		        		else
		        		{
		            		JOptionPane.showMessageDialog(Main.frame, "There has to be more than one column.");
		            		checkBox.setSelected(false);		        		
		        		}
		        	}
        		}
      		}
        	else if (checkBox.getName().startsWith("SetSpan:"))
        	{
        		String cabinetName = checkBox.getName().substring(8);
				selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
           			if (!checkBox.isSelected()) 
           			{
		            	ActionObject subArrayChangeAction = new ActionObject("SubArrayClearSpan");
						CabinetConfigUtil.clearSavedCabinetList();
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	            subArrayChangeAction.setActionInfo(savedCabinet);
	                	Util.addActionObject(ctrlZQueue, subArrayChangeAction);
	                	
                		DesignPanelDisplayUtil.addCLMsg("Clear Span");

                		subArray.setIsSpanSet(false);
		            	updateSetSpanMirrors(subArray);	           
           			}
           			else
		        	{
		        		if (subArray.getNumColumns() > 1)
		        		{
			            	JTextField spanField = subArraySpanFieldMap.get(subArray.getName());
							double val=0.0;
							try 
	           				{   
								val = Double.parseDouble(Util.replaceCommaAndColon(spanField.getText().trim()));
		            			if (val < 0.0)
		            			{
				            		refreshSpanAndSpaceFields(subArray);
				            		JOptionPane.showMessageDialog(Main.frame, "The value cannot be less than 0.");
				            	}
		            			else if (val < subArray.getTotalBoxWidths())
				            	{
				            		refreshSpanAndSpaceFields(subArray);
				            		JOptionPane.showMessageDialog(Main.frame, "The value " + val + " is too small.");
				            	}
		            			else
		            			{
						        	ActionObject subArrayChangeAction = new ActionObject("SubArraySetSpan");
									CabinetConfigUtil.clearSavedCabinetList();
						        	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
						      	    subArrayChangeAction.setActionInfo(savedCabinet);
			                		Util.addActionObject(ctrlZQueue, subArrayChangeAction);

		                			DesignPanelDisplayUtil.addCLMsg("Set Span");

						        	subArray.setIsSpanSet(true);
				            		subArray.setSpan(val);
				            		updateSetSpanMirrors(subArray);
				            	
				        	      	if (subArray.isCentered())
							        {
		            					double halfDist = val / 2.0;
		    		            		String boxType = subArray.getBoxType();
				            			String boxPreset = subArray.getBoxPreset();
				            			BoxSpecs boxSpecs = BoxSpecs.getBoxSpecs();
				            			BoxSpec boxSpec = boxSpecs.getBoxSpec(boxType, boxPreset);
		            					// Centered arrays start at -span/2 plus half a box width.
		            					// For example, span 8.0 with width 2.0 gives -4.0 + 1.0 =
		            					// -3.0.
		            					double firstY = Util.getTwoPrecision((-halfDist + boxSpec.getWidth() / 2.0));
		            					Sub firstSub = subArray.getSubList().get(0);
		            					ReferenceLocation rl = firstSub.getReferenceLocation();
		            					rl.setY(firstY);
										Util.setReferencePoints(firstSub);
										Util.setBoxFields(firstSub);
										Util.computeCenterOfGravity(firstSub);
										Util.updateFrameData(firstSub);
							        }
			    	            	// Same derivation as the Span field: (span - total box widths)
			    	            	// / (subs - 1). The column check above keeps the divisor at 1
			    	            	// or more on this path.
			    	            	double space = Util.getTwoPrecision((val - subArray.getTotalBoxWidths()) / (subArray.getSubList().size() - 1));
				        	    	subArray.setIsSpaceSet(false);
		        		    		subArray.setSpace(space);
		        		    		updateSetSpaceMirrors(subArray);
		            				updateSubArrayRefLocations(subArray, space);
						            updateSubArraySubListMirrors(subArray);
			                		refreshTablePanel();
		    		            	refreshSpanAndSpaceFields(subArray);
		    		            	refreshSpanAndSpaceFieldMirrors(subArray);
		            			}
	           				} 
	           				catch (Exception ex) 
	           				{
			            		refreshSpanAndSpaceFields(subArray);
	         				}
		        		}
		        		else
		        		{
		            		JOptionPane.showMessageDialog(Main.frame, "There has to be more than one column.");
		            		checkBox.setSelected(false);		        		
		        		}
		        	}
        		}
      		}
        	else if (checkBox.getName().startsWith("cPolarity:"))
		    {
        		// Change sub's polarity
        			
        		String boxName = checkBox.getName().substring(10);
            	// The name has the form "cPolarity:<cabinet>:<sub>", split on ':'. Cabinet and sub
            	// names must not contain ':', and a missing sub part makes nextToken throw.
            	StringTokenizer tok = new StringTokenizer(boxName, ":");
        		String cabinetName = tok.nextToken();
        		String subName = tok.nextToken();

        		selectCabinet(cabinetName);
        		SubArray subArray = (SubArray)getSelectedCabinet();

        		if (cabinetName != null && subArray != null && cabinetName.equals(subArray.getName()))
        		{
					Sub selectedSub = subArray.getSelectedSub();
					// If another column is selected, selection moves to the ticked column first,
					// because polarity is applied only to the selected sub.
					if (selectedSub != null && !selectedSub.getName().equals(subName))
					{
						Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(subArray.getName());
						if (columnNameMap != null)
						{
							JToggleButton columnNameButton = columnNameMap.get(selectedSub.getName());
							columnNameButton.setSelected(false);
							
							JToggleButton newlySelectedButton = columnNameMap.get(subName);
							newlySelectedButton.setSelected(true);
						}
						subArray.setSelectedSubName(subName);
	                	refreshTablePanel();
					}
								
					ActionObject subArrayChangeAction = new ActionObject("SubArraySubPolarity");
					CabinetConfigUtil.clearSavedCabinetList();
	                Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(subArray);
	      	        subArrayChangeAction.setActionInfo(savedCabinet);
                    
	                DesignPanelDisplayUtil.addCLMsg("Change Sub Array Column Polarity");

            	    Sub sub = subArray.getSelectedSub();
            	    if (sub != null && sub.getName().equals(subName))
	            	{
            			SimulationUtil.clear3DGraphs();
			            boolean val = checkBox.isSelected();
            			// An undo entry is pushed only when the polarity actually changes. The
            			// copy made above is dropped otherwise.
            			if (val != sub.getPolarity())
            			{
		        	    	Util.addActionObject(ctrlZQueue, subArrayChangeAction);

			            	updateSubPolarity(sub, val);
            				updateSubArraySubPolarityMirrors(subArray, subName, val);
                        	refreshTablePanel();
            			}
            		}
        		}
		    }
	        else if (checkBox.getName().startsWith("Polarity:"))
	    	{
	    		String cabinetName = checkBox.getName().substring(9);
	            selectCabinet(cabinetName);
				Cabinet cabinet = cabinetMap.get(cabinetName);
	    		if (cabinet != null)
	    		{
	    			SimulationUtil.clear3DGraphs();
			        	
	    			ActionObject symmetryAction = new ActionObject("Polarity");
					CabinetConfigUtil.clearSavedCabinetList();
					symmetryAction.setActionInfo(CabinetConfigUtil.getCopyCabinet(cabinet));
					Util.addActionObject(ctrlZQueue, symmetryAction);

                	DesignPanelDisplayUtil.addCLMsg("Change Polarity");
 		                
		            boolean val = checkBox.isSelected();
			        // Only Sub and YArray cabinets have their polarity changed here. Other types
			        // still get an undo entry and a view refresh.
			        if (cabinet instanceof Sub)
			        {
		   				Sub sub = (Sub)cabinet;
			            updateSubPolarity(sub, val);
			            // Polarity is pushed through every linked copy: mirror, mirror's symmetry
			            // and that one's mirror, then symmetry, symmetry's mirror and that one's
			            // symmetry. Each copy's checkbox is also set, so the whole linked set
			            // shows one value.
			            if (sub.hasMirror())
			        	{
	    	    	   		Sub m = (Sub)sub.getMirror();
	        	       		updateSubPolarity(m, val);
	            			JCheckBox polarity = cabinetPolarityMap.get(m.getName());
	            			polarity.setSelected(m.getPolarity());
							if (m.hasSymmetry())
							{
				            	Sub ms = (Sub)m.getSymmetry();
	    	        	   		updateSubPolarity(ms, val);
	            				polarity = cabinetPolarityMap.get(ms.getName());
	            				polarity.setSelected(ms.getPolarity());
								if (ms.hasMirror())
								{
        				        	Sub msm = (Sub)ms.getMirror();
									updateSubPolarity(msm, val);
		            				polarity = cabinetPolarityMap.get(msm.getName());
	    	        				polarity.setSelected(msm.getPolarity());
						        }
							}
	        		    }
	            	
						if (sub.hasSymmetry())
						{
		        		    Sub s = (Sub)sub.getSymmetry();
	        		    	updateSubPolarity(s, val);
	            			JCheckBox polarity = cabinetPolarityMap.get(s.getName());
	            			polarity.setSelected(s.getPolarity());
							if (s.hasMirror())
							{
			            		Sub sm = (Sub)s.getMirror();
    	        		   		updateSubPolarity(sm, val);
            					polarity = cabinetPolarityMap.get(sm.getName());
            					polarity.setSelected(sm.getPolarity());
								if (sm.hasSymmetry())
								{
    			        			Sub sms = (Sub)sm.getSymmetry();
									updateSubPolarity(sms, val);
	            					polarity = cabinetPolarityMap.get(sms.getName());
    	        					polarity.setSelected(sms.getPolarity());
					        	}
							}
	        		    }
                        refreshTablePanel();
		        	}
			        else if (cabinet instanceof YArray)
			        {
                    	updateYArrayPolarity((YArray)cabinet, val);
                    	// The same propagation as the Sub branch, for YArrays. Linked copies are
                    	// cast to YArray, so a cabinet's mirror and symmetry must be of the same
                    	// type.
                    	if (cabinet.hasMirror())
			        	{
	    	    	   		Cabinet m = cabinet.getMirror();
	        	       		updateYArrayPolarity((YArray)m, val);
	            			JCheckBox polarity = cabinetPolarityMap.get(m.getName());
	            			polarity.setSelected(m.getPolarity());
							if (m.hasSymmetry())
							{
				            	Cabinet ms = m.getSymmetry();
	    	        	   		updateYArrayPolarity((YArray)ms, val);
            					polarity = cabinetPolarityMap.get(ms.getName());
            					polarity.setSelected(ms.getPolarity());
								if (ms.hasMirror())
								{
        				        	Cabinet msm = ms.getMirror();
									updateYArrayPolarity((YArray)msm, val);
		            				polarity = cabinetPolarityMap.get(msm.getName());
	    	        				polarity.setSelected(msm.getPolarity());
					        	}
							}
	        		    }
					
						if (cabinet.hasSymmetry())
						{
		        		    Cabinet s = cabinet.getSymmetry();
	        		    	updateYArrayPolarity((YArray)s, val);
	            			JCheckBox polarity = cabinetPolarityMap.get(s.getName());
	            			polarity.setSelected(s.getPolarity());
							if (s.hasMirror())
							{
			            		Cabinet sm = s.getMirror();
    	        		   		updateYArrayPolarity((YArray)sm, val);
            					polarity = cabinetPolarityMap.get(sm.getName());
            					polarity.setSelected(sm.getPolarity());
								if (sm.hasSymmetry())
								{
    			        			Cabinet sms = sm.getSymmetry();
									updateYArrayPolarity((YArray)sms, val);
	            					polarity = cabinetPolarityMap.get(sms.getName());
    	        					polarity.setSelected(sms.getPolarity());
					        	}
							}
	        		    }
					}
				    // Polarity affects the simulated results, so the three derived views are
				    // recomputed after any change.
				    MsgHandler.getHandler().updateGMSpectrum();
				    MsgHandler.getHandler().updateDIR();
				    MsgHandler.getHandler().updateSPL();
	    		}
    	    }
 	        else if (checkBox.getName().startsWith("MirrorY:"))
    	    {
        		String cabinetName = checkBox.getName().substring(8);
        		Cabinet cabinet = cabinetMap.get(cabinetName);
        		selectCabinet(cabinetName);
        		if (cabinet != null)
        		{
    	    		boolean createSymmetry = checkBox.isSelected();
        		    if (!createSymmetry)
        		    {
        		        // Delete any existing symmetry
            		 		
		        	    if (cabinet.hasSymmetry())
			        	{
            				SimulationUtil.clear3DGraphs();
		        	
							ActionObject symmetryAction = new ActionObject("RemoveSymmetry");
							List<Object> actionInfo = new ArrayList<Object>();
							String groupName = cabinet.getGroupName();
							actionInfo.add(groupName);
							actionInfo.add(cabinetName);
		  		    	    // Undo stores [group, cabinet, symmetry name], enough to relink the
		  		    	    // pair.
		  		    	    actionInfo.add(cabinet.getSymmetry().getName());
							symmetryAction.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, symmetryAction);
                        	
                			DesignPanelDisplayUtil.addCLMsg("Clear Mirror Y");

		    	    		// The link is broken on both sides, and the partner's Mirror-Y box is
		    	    		// un-ticked so its row matches.
		    	    		cabinet.setHasSymmetry(false);
		        	   		cabinet.setIsSymmetry(false);
		        	   		cabinet.getSymmetry().setHasSymmetry(false);
		        	   		cabinet.getSymmetry().setIsSymmetry(false);
            				JCheckBox mirrorYBox = cabinetMirrorYMap.get(cabinet.getSymmetry().getName());
            				mirrorYBox.setSelected(false);
		        	    	cabinet.getSymmetry().setSymmetry(null);
	    		        	cabinet.setSymmetry(null);

					    	Cabinet currCabinet = getSelectedCabinet();
					    	// When this cabinet is the one shown, its type, box count, distance,
					    	// attenuation and polarity controls are enabled again.
					    	if (currCabinet.getGroupName().equals(cabinet.getGroupName()) && currCabinet.getName().equals(cabinetName))
					    	{
		            			JComboBox cabType = cabinetTypeMap.get(cabinetName);
		            			JSpinner cabBoxNum = cabinetBoxNumMap.get(cabinetName);
		            			JSpinner cabMainD = cabinetMainDMap.get(cabinetName);
		            			JSpinner cabmainA = cabinetMainAttMap.get(cabinetName);
		            			JCheckBox polarity = cabinetPolarityMap.get(cabinetName);
		            			cabType.setEnabled(true);
		            			cabBoxNum.setEnabled(true);
		            			cabMainD.setEnabled(true);
		            			cabmainA.setEnabled(true);
		            			polarity.setEnabled(true);
					    	}
			    	   	}
        		    }
        		    else if (cabinet instanceof SubArray)
        		    {
        		    	// A sub array may be Y-mirrored only if it lies entirely on one side of
        		    	// the Y axis.
        		    	boolean onOneSide = CabinetConfigUtil.onOneSideOfY((SubArray)cabinet);
        		    	if (onOneSide)
        		    	{
	        		    	// Creating a Y-symmetry is refused when the mirror -> symmetry ->
	        		    	// mirror chain already exists. In that case the slot this symmetry
	        		    	// would fill is already occupied.
	        		    	boolean msmExists = false;
	        		    	if (cabinet.hasMirror())
	        		    	{
				            	Cabinet m = cabinet.getMirror();
	        		    		if (m.hasSymmetry())
	        		    		{
	        		    			Cabinet s = m.getSymmetry();
	        		    			if (s.hasMirror())
	        		    			{
	        		    				msmExists = true;
	        		    			}
	        		    		}
	        		    	}
	        		    	if (!msmExists)
	        		    	{
            					SimulationUtil.clear3DGraphs();
		        	
								ActionObject symmetryAction = new ActionObject("CreateSymmetry");
								List<Object> actionInfo = new ArrayList<Object>();
								String groupName = cabinet.getGroupName();
								actionInfo.add(groupName);
								actionInfo.add(cabinetName);
		            			symmetryAction.setActionInfo(actionInfo);
		            			Util.addActionObject(ctrlZQueue, symmetryAction);
                        	
                				DesignPanelDisplayUtil.addCLMsg("Create Mirror Y");

                				createSymmetry(cabinet);
                	    	}
                	    	else
                	    	{
	            				JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror-X has mirror-Y which has mirror-X in the place.");
	            			}
        		    	}
        		    	else
        		    	{
        		    		String msg = "";
               				String installationType = cabinet.getInstallationType();
           					if (installationType.equalsIgnoreCase("Flown"))
        		    		{
        		    			msg = "Lifting Bracket must be on one side of Y-axis for creating a symmetry.";
        		    		}
        		    		else if (installationType.equalsIgnoreCase("Stack"))
        		    		{
        		    			msg = "Front Location must be on one side of Y-axis for creating a symmetry.";
        		    		}
       		    			JOptionPane.showMessageDialog(Main.frame, msg);
 		        			// The item listener is detached so that un-ticking the rejected box
 		        			// does not raise an item event that this panel would treat as a user
 		        			// change.
 		        			checkBox.removeItemListener(this);
		        			checkBox.setSelected(false);
		        			checkBox.addItemListener(this);
        		    	}
        		    }
        		    else
        		    {
        		    	// Other cabinets need a non-zero X, tested exactly, so any non-zero value,
        		    	// however small, passes.
        		    	if (cabinet.getReferenceLocation().getX().doubleValue() != 0.0)
	        		    {
	        		    	boolean msmExists = false;
	        		    	if (cabinet.hasMirror())
	        		    	{
				            	Cabinet m = cabinet.getMirror();
	        		    		if (m.hasSymmetry())
	        		    		{
	        		    			Cabinet s = m.getSymmetry();
	        		    			if (s.hasMirror())
	        		    			{
	        		    				msmExists = true;
	        		    			}
	        		    		}
	        		    	}
	        		    	if (!msmExists)
	        		    	{
            					SimulationUtil.clear3DGraphs();
        			        	
								ActionObject symmetryAction = new ActionObject("CreateSymmetry");
								List<Object> actionInfo = new ArrayList<Object>();
								String groupName = cabinet.getGroupName();
								actionInfo.add(groupName);
								actionInfo.add(cabinetName);
 			            		symmetryAction.setActionInfo(actionInfo);
			            		Util.addActionObject(ctrlZQueue, symmetryAction);
                        	
                				DesignPanelDisplayUtil.addCLMsg("Create Mirror Y");

                				createSymmetry(cabinet);
                	    	}
                	    	else
                	    	{
	            				JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror-X has mirror-Y which has mirror-X in the place.");
	            			}
        		    	}
        		    	else
        		    	{
        		    		String msg = "";
               				String installationType = cabinet.getInstallationType();
           					if (installationType.equalsIgnoreCase("Flown"))
        		    		{
        		    			msg = "Lifting Bracket's X cannot be zero for creating a symmetry.";
        		    		}
        		    		else if (installationType.equalsIgnoreCase("Stack"))
        		    		{
        		    			msg = "Front Location's X cannot be zero for creating a symmetry.";
        		    		}
        		    		else
        		    		{
        		    			msg = "X cannot be zero for creating a symmetry.";
        		    		}
		        			JOptionPane.showMessageDialog(Main.frame, msg);
 		        			checkBox.removeItemListener(this);
		        			checkBox.setSelected(false);
		        			checkBox.addItemListener(this);
        		    	}
        		    }
        		}
        		else
        		{
        			// Without a known cabinet the box cannot stay ticked.
        			checkBox.setSelected(false);
        		}
        	}
        	else if (checkBox.getName().startsWith("MirrorX:"))
        	{
        		String cabinetName = checkBox.getName().substring(8);
        		Cabinet cabinet = cabinetMap.get(cabinetName);
        		selectCabinet(cabinetName);
        		if (cabinet != null)
        		{
		        	boolean hasMirror = checkBox.isSelected();
        		    if (!hasMirror)
        		    {
        		        // Delete any existing mirror
       				
		        		if (cabinet.hasMirror())
			        	{
							SimulationUtil.clear3DGraphs();
		        	
							ActionObject mirrorAction = new ActionObject("RemoveMirror");
							List<Object> actionInfo = new ArrayList<Object>();
							String groupName = cabinet.getGroupName();
							actionInfo.add(groupName);
							actionInfo.add(cabinetName);
		            		// Undo stores [group, cabinet, mirror name].
		            		actionInfo.add(cabinet.getMirror().getName());
							mirrorAction.setActionInfo(actionInfo);
			        		Util.addActionObject(ctrlZQueue, mirrorAction);
                        	
                			DesignPanelDisplayUtil.addCLMsg("Clear Mirror X");

			        		// The mirror link is cleared on both cabinets, and the partner's
			        		// Mirror-X box is un-ticked.
			        		cabinet.setHasMirror(false);
		    	    		cabinet.setIsMirror(false);
		        	    	cabinet.getMirror().setHasMirror(false);
		        	    	cabinet.getMirror().setIsMirror(false);
			            	JCheckBox mirrorXBox = cabinetMirrorXMap.get(cabinet.getMirror().getName());
			            	mirrorXBox.setSelected(false);
		            		cabinet.getMirror().setMirror(null);
	        		    	cabinet.setMirror(null);
    		    		}
        		    }
        		    else if (cabinet instanceof SubArray)
        		    {
        		    	// A sub array may be X-mirrored only if it lies entirely on one side of
        		    	// the X axis.
        		    	boolean onOneSide = CabinetConfigUtil.onOneSideOfX((SubArray)cabinet);
        		    	if (onOneSide)
        		    	{
	        		    	// This mirrors the check in the Mirror-Y branch. Creating an X-mirror
	        		    	// is refused when the symmetry -> mirror -> symmetry chain already
	        		    	// exists.
	        		    	boolean smsExists = false;
	        		    	if (cabinet.hasSymmetry())
	        		    	{
				            	Cabinet s = cabinet.getSymmetry();
	        		    		if (s.hasMirror())
	        		    		{
	        		    			Cabinet m = s.getMirror();
	        		    			if (m.hasSymmetry())
	        		    			{
	        		    				smsExists = true;
	        		    			}
	        		    		}
	        		    	}
	        		    	if (!smsExists)
	        		    	{
            					SimulationUtil.clear3DGraphs();
			        	
								ActionObject mirrorAction = new ActionObject("CreateMirror");
								List<Object> actionInfo = new ArrayList<Object>();
								String groupName = cabinet.getGroupName();
						        actionInfo.add(groupName);
						        actionInfo.add(cabinetName);
			            		mirrorAction.setActionInfo(actionInfo);
			        	    	Util.addActionObject(ctrlZQueue, mirrorAction);
                        	
                        		DesignPanelDisplayUtil.addCLMsg("Create Mirror X");

        			        	createMirror(cabinet);
        			        }
        			        else
        			        {
	            				JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror-Y has mirror-X which has mirror-Y in the place.");
        			        }
        		    	}
        		    	else
        		    	{
        		    		String msg = "";
               				String installationType = cabinet.getInstallationType();
           					if (installationType.equalsIgnoreCase("Flown"))
        		    		{
        		    			msg = "Lifting Bracket must be on one side of X-axis for creating a mirror.";
        		    		}
        		    		else if (installationType.equalsIgnoreCase("Stack"))
        		    		{
        		    			msg = "Front Location must be on one side of X-axis for creating a mirror.";
        		    		}
        		    		JOptionPane.showMessageDialog(Main.frame, msg);
 		        			checkBox.removeItemListener(this);
		        			checkBox.setSelected(false);
		        			checkBox.addItemListener(this);
        		    	}
        		    }
        		    else
        		    {
        		    	// Other cabinets need a non-zero Y; this is an exact test against 0.0.
        		    	if (cabinet.getReferenceLocation().getY().doubleValue() != 0.0)
	        		    {
	        		    	boolean smsExists = false;
	        		    	if (cabinet.hasSymmetry())
	        		    	{
				            	Cabinet s = cabinet.getSymmetry();
	        		    		if (s.hasMirror())
	        		    		{
	        		    			Cabinet m = s.getMirror();
	        		    			if (m.hasSymmetry())
	        		    			{
	        		    				smsExists = true;
	        		    			}
	        		    		}
	        		    	}
	        		    	if (!smsExists)
	        		    	{
            					SimulationUtil.clear3DGraphs();
			        	
								ActionObject mirrorAction = new ActionObject("CreateMirror");
								List<Object> actionInfo = new ArrayList<Object>();
								String groupName = cabinet.getGroupName();
						        actionInfo.add(groupName);
						        actionInfo.add(cabinetName);
			            		mirrorAction.setActionInfo(actionInfo);
			        	    	Util.addActionObject(ctrlZQueue, mirrorAction);
                        	
                        		DesignPanelDisplayUtil.addCLMsg("Create Mirror X");

        			        	createMirror(cabinet);
        			        }
        			        else
        			        {
	            				JOptionPane.showMessageDialog(Main.frame, "The speaker's mirror-Y has mirror-X which has mirror-Y in the place.");
        			        }
        		    	}
        		    	else
        		    	{
        		    		String msg = "";
               				String installationType = cabinet.getInstallationType();
           					if (installationType.equalsIgnoreCase("Flown"))
        		    		{
        		    			msg = "Lifting Bracket's Y cannot be zero for creating a mirror.";
        		    		}
        		    		else if (installationType.equalsIgnoreCase("Stack"))
        		    		{
        		    			msg = "Front Location's Y cannot be zero for creating a mirror.";
        		    		}
        		    		else
        		    		{
        		    			msg = "Y cannot be zero for creating a mirror.";
        		    		}
		        			JOptionPane.showMessageDialog(Main.frame, msg);
 		        			checkBox.removeItemListener(this);
		        			checkBox.setSelected(false);
		        			checkBox.addItemListener(this);
        		    	}
        		    }
        		}
        		else
        		{
        			checkBox.setSelected(false);
        		}
        	}
        }
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton"))
		{
			JToggleButton button = (JToggleButton)obj;
			if (button.getName().startsWith("CabinetName:"))
			{
				// Select cabinet
				if (DesignPanelDisplay.clMoveBySelectMode || DesignPanelDisplay.clCopyBySelectMode || DesignPanelDisplay.clRotateBySelectMode || DesignPanelDisplay.clAF_Select_Mode)
				{
            		String cabinetName = button.getName().substring(12);
	                Cabinet selectedCabinet = getSelectedCabinet();
           			if (selectedCabinet == null || !selectedCabinet.getName().equals(cabinetName))
            		{
            			button.setSelected(false);
            		}
            		else
            		{
	                	button.setSelected(true);    				            		
            		}
				
            		Cabinet cabinet = cabinetMap.get(cabinetName);
            		if (cabinet != null)
            		{
						String groupName = cabinet.getGroupName();
						// Clicking in a select mode also logs the cabinet in the command-line
						// component of its group.
						DesignPanelDisplayUtil.addCabinetCLComponent(groupName, cabinetName, true);
                		
                		// A cabinet already picked for the move is drawn with the white material.
                		if (MoveUtil.isCabinetSelected(groupName, cabinetName))
                		{
			                Map<String, Appearance> cabinetAppMap = (Map)DesignCanvas.groupCabinetAppMap.get(groupName);
							Appearance app = cabinetAppMap.get(cabinetName);
            	    		app.setMaterial(Colors.whiteMat);
                		}
            		}
				}
				else if ((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK)
				{
            		String cabinetName = button.getName().substring(12);
            		String groupName = (String)groupNameCombo.getSelectedItem();
            		PickDeleteCabinetsHelper.selectCabinet(groupName, cabinetName);
	                Cabinet selectedCabinet = getSelectedCabinet();
           			if (selectedCabinet != null && selectedCabinet.getName().equals(cabinetName))
            		{
                		button.setSelected(true);    				            		
            		}
       				else
            		{
            			button.setSelected(false);
            		}
				}
   	    		else
   	    		{
            		String cabinetName = button.getName().substring(12);
    				if (button.isSelected()) 
            		{
						selectCabinet(cabinetName);
            		}
       				else
            		{
            			// A plain click cannot deselect; the button is forced back on, so exactly
            			// one cabinet stays selected.
            			button.setSelected(true);
            		}
            	}
			}
           	else if (button.getName().startsWith("cSelected:"))
	       	{
        		// Set this column as the selected sub of the sub array
				// and deselect the previously selected one.
			
	      		String boxName = button.getName().substring(10);
            	// The name has the form "cSelected:<cabinet>:<sub>". The same rule applies: no ':'
            	// inside the names, and both tokens must be present.
            	StringTokenizer tok = new StringTokenizer(boxName, ":");
        		String cabinetName = tok.nextToken();
        		String columnSelected = tok.nextToken();

        		selectCabinet(cabinetName);
        		SubArray selectedCabinet = (SubArray)this.getSelectedCabinet();

        		if (cabinetName != null && selectedCabinet != null && cabinetName.equals(selectedCabinet.getName()))
        		{
        			if (button.isSelected()) 
		        	{
						Sub selectedSub = selectedCabinet.getSelectedSub();
						if (selectedSub != null && !selectedSub.getName().equals(columnSelected))
						{
							Map<String, JToggleButton> columnNameMap = subArrayColumnNameMap.get(selectedCabinet.getName());
							if (columnNameMap != null)
							{
								JToggleButton columnNameButton = columnNameMap.get(selectedSub.getName());
						
								columnNameButton.setSelected(false);
							}
						}
						// Changing the selected column marks the design modified, but it adds no
						// undo entry.
						selectedCabinet.setSelectedSubName(columnSelected);
			            refreshTablePanel();
						Main.designModified = true;
	            	} 
            		else 
		        	{
        				// A column cannot be deselected by clicking it; one column stays selected.
        				button.setSelected(true);
		            }
        		}
	        }
        }
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem"))
		{
			JMenuItem item = (JMenuItem)obj;
			if (item.getName().startsWith("IsolateCabinet:"))
       		{
	        	String cabinetName = item.getName().substring(15);
       			Cabinet cabinet = cabinetMap.get(cabinetName);
       			if (cabinet != null)
       			{
       				isolate(cabinet);
       			}
   			}
			else if (item.getName().startsWith("CutCabinet:"))
       		{
	        	String cabinetName = item.getName().substring(11);
       			Cabinet cabinet = cabinetMap.get(cabinetName);
       			if (cabinet != null)
       			{
       				// Cut only records the group and cabinet names; nothing moves until paste.
       				CutPasteHandler.cuttedCabinetGroupName = cabinet.getGroupName();
        			CutPasteHandler.cuttedCabinetName = cabinet.getName();
       			}
   			}
			else if (item.getName().equalsIgnoreCase("PasteCabinet"))
       		{
        		// Paste needs both recorded names to be non-empty and a target group selected.
        		if (CutPasteHandler.cuttedCabinetGroupName.length() != 0 && CutPasteHandler.cuttedCabinetName.length() != 0)
        		{
            		CabinetGroup toGroup = getSelectedGroup();
            		if (toGroup != null)
            		{
						pasteCabinet(toGroup);
            		}
            		else
            		{
	        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet group.");
            		}
            	}
            	else
            	{
        			JOptionPane.showMessageDialog(Main.frame, "Cut cabinet first.");
            	}			
       		}
   			else if (item.getName().startsWith("RenameCabinet:"))
       		{
	        	String cabinetName = item.getName().substring(14);
       			Cabinet cabinet = cabinetMap.get(cabinetName);
       			if (cabinet != null)
       			{
       				renameCabinet = cabinet;
       				createRenameCabinetDialog();
       				renameCabinetDialog.setVisible(true);
       			}
   			}
			else if (item.getName().startsWith("DeleteCabinet:"))
       		{
				// When cabinets are marked, the marked set is deleted instead of the named
				// cabinet, with no confirmation from this branch.
				if (PickDeleteCabinetsHelper.is_a_CabinetMarked())
				{
					PickDeleteCabinetsHelper.deleteMarkedCabinetsImpl();
				}
				else
				{
		        	String cabinetName = item.getName().substring(14);
	       			Cabinet cabinet = cabinetMap.get(cabinetName);
	       			if (cabinet != null)
	       			{
	       		    	int n = JOptionPane.showConfirmDialog(Main.frame, 
	    					"Are you sure to delete cabinet " + cabinet.getName() + "?", 
	        				"Delete Confirm", 
	        				JOptionPane.YES_NO_OPTION);
		
	    				// YES_NO_OPTION answers with YES_OPTION, which has the same value (0) as
	    				// OK_OPTION, so this test accepts "Yes".
	    				if (n == JOptionPane.OK_OPTION)
	    				{
							SimulationUtil.clear3DGraphs();
	        		
            	    		ActionObject deleteAction = new ActionObject("CabinetDelete");
							CabinetConfigUtil.clearSavedCabinetList();
							Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
		
				        	List<Object> actionInfo = new ArrayList<Object>();
				        	actionInfo.add(copyCabinet);
				        	// Undo stores [cabinet copy, de-isolate flag]. The flag is null when
				        	// the group or cabinet had no entry, and the entry is removed with the
				        	// cabinet.
				        	Boolean deIsolateVal = null;
				        	Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
				        	if (deIsolateMap != null)
				        	{
				        		deIsolateVal = deIsolateMap.get(copyCabinet.getName());
				        		deIsolateMap.remove(copyCabinet.getName());
				        	}
				        	actionInfo.add(deIsolateVal);
					        deleteAction.setActionInfo(actionInfo);
	        	    		Util.addActionObject(ctrlZQueue, deleteAction);

                        	DesignPanelDisplayUtil.addCLMsg("Delete Cabinet");

		            	    deleteCabinet(cabinet);
	        		
		    	            Map<String, Boolean> subArrayExpandedMap = (Map)groupSubArrayExpandedMap.get(cabinet.getGroupName());
							// The expanded-state entry of the deleted cabinet is dropped. A
							// missing group map is created empty.
							if (subArrayExpandedMap == null)
				    	    {
					    	    // Create the map
					    	    subArrayExpandedMap = new HashMap<String, Boolean>();
					    	    groupSubArrayExpandedMap.put(cabinet.getGroupName(), subArrayExpandedMap);
        					}
        					else
	    		    	    {
						   	    subArrayExpandedMap.remove(cabinet.getName());
       			    		}        		
    					}
   			
	       			}
				}
       		}
			else if (item.getName().equalsIgnoreCase("MoveCabinetByMenu"))
			{
				// Any multi-selection is cleared first, so move, copy and rotate act on the single
				// selected cabinet.
				PickDeleteCabinetsHelper.removeAllSelectedCabinets();
	        	Cabinet selectedCabinet = getSelectedCabinet();
	        	if (selectedCabinet != null)
	        	{
	        		moveCabinetByContextMenu(selectedCabinet);
	        	}
			}
			else if (item.getName().equalsIgnoreCase("CopyCabinetMenu"))
			{
				PickDeleteCabinetsHelper.removeAllSelectedCabinets();
	        	Cabinet selectedCabinet = getSelectedCabinet();
	        	if (selectedCabinet != null)
	        	{
	        		copyCabinetContextMenu(selectedCabinet);
	        	}
			}
			else if (item.getName().equalsIgnoreCase("RotateCabinetMenu"))
			{
				PickDeleteCabinetsHelper.removeAllSelectedCabinets();
	        	Cabinet selectedCabinet = getSelectedCabinet();
	        	if (selectedCabinet != null)
	        	{
	        		rotateCabinetContextMenu(selectedCabinet);
	        	}
			}
			else if (item.getName().equalsIgnoreCase("IsolateMenu"))
			{
				Cabinet selectedCabinet = this.getSelectedCabinet();
				if (selectedCabinet != null)
				{
					isolate(selectedCabinet);
	        	}				
			}
			else if (item.getName().equalsIgnoreCase("DeIsolateMenu"))
			{
				// De-isolate runs only when some group holds de-isolate state.
				if (!groupCabinetDeIsolateMap.isEmpty())
				{
					deIsolate();
				}
			}
			else if (item.getName().equalsIgnoreCase("ActivateMarkedCabsMenu"))
			{
				PickDeleteCabinetsHelper.activateCabinets(true);
			}
			else if (item.getName().equalsIgnoreCase("DeactivateMarkedCabsMenu"))
			{
				PickDeleteCabinetsHelper.activateCabinets(false);
			}
			else if (item.getName().equalsIgnoreCase("DeactivateCabMenu"))
			{
				Cabinet selectedCabinet = this.getSelectedCabinet();
				if (selectedCabinet != null)
				{
            		SimulationUtil.clear3DGraphs();
            			
	    	    	ActionObject editAction = new ActionObject("DeactivateCab");
					CabinetConfigUtil.clearSavedCabinetList();
					Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
					
					List<Object> actionInfo = new ArrayList<Object>();
					// Undo stores [cabinet name, cabinet copy] taken before the flag changes.
					actionInfo.add(selectedCabinet.getName());
					actionInfo.add(savedCabinet);
					
					editAction.setActionInfo(actionInfo);
        			Util.addActionObject(ctrlZQueue, editAction);
    
            		DesignPanelDisplayUtil.addCLMsg("Deactivate Cabinet");

					// Deactivation keeps the cabinet but changes its drawing and the simulated
					// results, so it is redrawn and the views are recomputed.
					selectedCabinet.setActivated(false);
					MsgHandler.getHandler().drawCabinet(selectedCabinet);
					MsgHandler.getHandler().updateGMSpectrum();
					MsgHandler.getHandler().updateDIR();
					MsgHandler.getHandler().updateSPL();
				}
			}
			else if (item.getName().equalsIgnoreCase("ActivateCabMenu"))
			{
				Cabinet selectedCabinet = this.getSelectedCabinet();
				if (selectedCabinet != null)
				{
            		SimulationUtil.clear3DGraphs();
            			
	    	    	ActionObject editAction = new ActionObject("ActivateCab");
					CabinetConfigUtil.clearSavedCabinetList();
					Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(selectedCabinet);
					
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(selectedCabinet.getName());
					actionInfo.add(savedCabinet);
					
					editAction.setActionInfo(actionInfo);
        			Util.addActionObject(ctrlZQueue, editAction);
    
            		DesignPanelDisplayUtil.addCLMsg("Activate Cabinet");

					selectedCabinet.setActivated(true);
					MsgHandler.getHandler().drawCabinet(selectedCabinet);
					MsgHandler.getHandler().updateGMSpectrum();
					MsgHandler.getHandler().updateDIR();
					MsgHandler.getHandler().updateSPL();
				}
			}
			else if (item.getName().equalsIgnoreCase("ImportCabinetsMenu"))
			{
				importARYS();
			}
			else if (item.getName().equalsIgnoreCase("ExportAllCabinetsMenu"))
			{
				// Export is refused when every group is empty, counting cabinets across all
				// groups.
				int totalCabinets = 0;
        		// This local refers to the same static map as the field.
        		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
				Iterator it = cabinetGroupMap.entrySet().iterator();
            	while (it.hasNext())
            	{
                	Map.Entry entry = (Map.Entry)it.next();
                	CabinetGroup group = (CabinetGroup)entry.getValue();
        			totalCabinets += group.getCabinetList().size();
            	}
            	if (totalCabinets == 0)
            	{
                	// Closing the graph dialog is queued on the event thread rather than done
                	// before the message is shown.
                	SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
            		JOptionPane.showMessageDialog(Main.frame, "There are no cabinets to export.");
            	}
            	else
       	    	{
            		exportToARYS();
            	}
            }
 			else if (item.getName().equalsIgnoreCase("DeleteCabGroupMenu"))
    		{
        		CabinetGroup group = getSelectedGroup();
        		if (group != null)
        		{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
		       	    int n = JOptionPane.showConfirmDialog(Main.frame, 
    					"Are you sure to delete group " + group.getName() + "?", 
        				"Delete Confirm", 
        				JOptionPane.YES_NO_OPTION);
	
    				if (n == JOptionPane.OK_OPTION)
    				{
						SimulationUtil.clear3DGraphs();
    					deleteCabinetGroup();
					}
				}
   			}
			else if (item.getName().equalsIgnoreCase("ImportCabMenu"))
    		{
        		CabinetGroup selectedGroup = getSelectedGroup();
            	if (selectedGroup == null)
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet group.");
        		}
        		else
        		{
            		importARY();
            	}
			}
 			else if (item.getName().equalsIgnoreCase("ExportCabMenu"))
    		{
        		Cabinet selectedCabinet = getSelectedCabinet();
            	if (selectedCabinet == null)
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to export.");
        		}
        		else
        		{
            		exportToARY();
            	}
			}
			else if (item.getName().equalsIgnoreCase("AddCabMenu"))
    		{
        		// Add a cabinet to the currently selected group
            	if (getSelectedGroup() != null)
            	{
					SimulationUtil.clear3DGraphs();
            		addCabinet();
            	}
            	else
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
					JOptionPane.showMessageDialog(Main.frame, "Select a group to add a cabinet.");
            	}
			}
           	else if (item.getName().equalsIgnoreCase("EditCabMenu"))
       		{
    			// Edit a cabinet
            	if (getSelectedCabinet() != null)
               	{
               		createEditDialog();
        			editDialog.setVisible(true);
        		}
        		else
        		{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
    				JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to edit.");
        		}
        	}
			else if (item.getName().equalsIgnoreCase("DeleteCabMenu"))
    		{
    			// Delete a cabinet
				if (PickDeleteCabinetsHelper.is_a_CabinetMarked())
		    	{
					PickDeleteCabinetsHelper.deleteMarkedCabinetsImpl();
		    	}
		    	else
		    	{
		    		Cabinet cabinet = getSelectedCabinet();
	           		if (cabinet != null)
	        		{
                        SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
		         		int n = JOptionPane.showConfirmDialog(Main.frame, 
    						"Are you sure to delete cabinet " + cabinet.getName() + "?", 
        					"Delete Confirm", 
        					JOptionPane.YES_NO_OPTION);
	
    					if (n == JOptionPane.OK_OPTION)
    					{
							SimulationUtil.clear3DGraphs();
		
				        	CabinetConfigUtil.clearSavedCabinetList();
		        			Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
	        		
	        		    	ActionObject deleteAction = new ActionObject("CabinetDelete");
	        		    	List<Object> actionInfo = new ArrayList<Object>();
	        		    	actionInfo.add(copyCabinet);
				        	Boolean deIsolateVal = null;
				        	Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
				        	if (deIsolateMap != null)
				        	{
				        		deIsolateVal = deIsolateMap.get(copyCabinet.getName());
				        		deIsolateMap.remove(copyCabinet.getName());
				        	}
				        	actionInfo.add(deIsolateVal);
				        	deleteAction.setActionInfo(actionInfo);
		        		    Util.addActionObject(ctrlZQueue, deleteAction);

                        	DesignPanelDisplayUtil.addCLMsg("Delete Cabinet");

		        		    deleteCabinet(cabinet);
        				}
	       			}
    			}
        	}
        }
   		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton"))
   		{
   			JButton button = (JButton)obj;
       		if (button.getName().startsWith("ExpandButton:"))
       		{
            	String cabinetName = button.getName().substring(13);
            	Cabinet cabinet = cabinetMap.get(cabinetName);
	        	JPanel subPanel = subArrayPanelMap.get(cabinetName);
	        	if (subPanel != null && cabinet != null && cabinet instanceof SubArray)
	        	{
	    	    	// Expanded state is kept per group and per cabinet name. A missing entry
	    	    	// counts as collapsed and is stored as false before the toggle.
	    	    	Map<String, Boolean> subArrayExpandedMap = (Map)groupSubArrayExpandedMap.get(cabinet.getGroupName());
					if (subArrayExpandedMap == null)
		    	    {
			    	    // Create the map
			    	    subArrayExpandedMap = new HashMap<String, Boolean>();
			    	    groupSubArrayExpandedMap.put(cabinet.getGroupName(), subArrayExpandedMap);
    	    		}
    		    	Boolean expanded = subArrayExpandedMap.get(cabinetName);
					if (expanded == null)
		    	    {
    		    	    expanded = new Boolean(false);
	    	    	    subArrayExpandedMap.put(cabinetName, expanded);
	    	    	}
	    	    	if (!expanded)
	            	{
        		    	button.setIcon(Icons.dottedUpIcon);
    	        	    expanded = new Boolean(true);
		    	    	subArrayExpandedMap.put(cabinetName, expanded);
		    	    	expandSubArrayPanel(subPanel, (SubArray)cabinet);
			    	}
		    		else
		    	    {
		        	    button.setIcon(Icons.dottedDownIcon);
    	        	    expanded = new Boolean(false);
		    	    	subArrayExpandedMap.put(cabinetName, expanded);
			        	// Collapsing removes child 1, which relies on expandSubArrayPanel having
			        	// added the expanded content as the panel's second child. Index 0 must
			        	// stay the header.
			        	subPanel.remove(1);
		        	}
        	    	SwingUtilities.updateComponentTreeUI(subPanel);
	        	}		    
       		}
			else if (button.getName().equalsIgnoreCase("RenameCabinetSubmit"))
    		{
    			// An invalid name leaves the rename dialog open; it is closed only after a
    			// successful rename.
    			String cabinetName = renameCabinetName.getText().trim();
    			boolean doProcess = isValidCabinetName(cabinetName);
    			if (doProcess)
    			{
				   	ActionObject mainAttAction = new ActionObject("RenameCabinet");
					List<Object> actionInfo = new ArrayList<Object>();
					actionInfo.add(renameCabinet.getGroupName());
					actionInfo.add(renameCabinet.getName());
					// Undo stores [group, old name, new name]; it is pushed before the rename,
					// while the old name is still current.
					actionInfo.add(cabinetName);
        			mainAttAction.setActionInfo(actionInfo);
			    	Util.addActionObject(ctrlZQueue, mainAttAction);
            		
            		DesignPanelDisplayUtil.addCLMsg("Rename Cabinet");

        			renameCabinet(cabinetName);
    				if (renameCabinetDialog != null)
       				{
       	        		renameCabinetDialog.dispose();
       	        		renameCabinetDialog = null;
       	        	}
       			}
       		}			
			else if (button.getName().equalsIgnoreCase("RenameCabinetCancel"))
    		{
   				if (renameCabinetDialog != null)
       			{
       	        	renameCabinetDialog.dispose();
       	        	renameCabinetDialog = null;
       	        }
       		}
 			else if (button.getName().equalsIgnoreCase("EditChooseColor"))
    		{
    			// Choose a custom color for this cabinet
            	Color newColor = JColorChooser.showDialog(editDialog,"Cabinet Color", 
                                                          new Color(editCabinetColor.x, editCabinetColor.y, editCabinetColor.z));
            	if (newColor != null)
                {
                	// Converts 0..255 channels to the 0..1 floats Color3f uses. For example, red
                	// 128 becomes 128 / 255.0 = 0.502.
                	editCabinetColor.x = (float)(newColor.getRed() / 255.0);
            		editCabinetColor.y = (float)(newColor.getGreen() / 255.0);
	        		editCabinetColor.z = (float)(newColor.getBlue() / 255.0);
		            editColorBox.setBackground(new Color(editCabinetColor.x, editCabinetColor.y, editCabinetColor.z));
		            // Index 0 of the colour combo stands for a custom colour. Selecting it fires
		            // the combo's action, but the EditAvailableColors branch ignores index 0, so
		            // the chosen colour is kept.
		            editAvailableColors.setSelectedIndex(0);
            	}
    		}
 			else if (button.getName().equalsIgnoreCase("CabinetExport"))
    		{
        		Cabinet selectedCabinet = getSelectedCabinet();
            	if (selectedCabinet == null)
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to export.");
        		}
        		else
        		{
            		exportToARY();
            	}
			}
 			else if (button.getName().equalsIgnoreCase("CabinetImport"))
    		{
        		CabinetGroup selectedGroup = getSelectedGroup();
            	if (selectedGroup == null)
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
        			JOptionPane.showMessageDialog(Main.frame, "Select a cabinet group.");
        		}
        		else
        		{
            		importARY();
            	}
			}
 			else if (button.getName().equalsIgnoreCase("CabinetGroupExport"))
    		{
				int totalCabinets = 0;
        		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
				Iterator it = cabinetGroupMap.entrySet().iterator();
            	while (it.hasNext())
            	{
                	Map.Entry entry = (Map.Entry)it.next();
                	CabinetGroup group = (CabinetGroup)entry.getValue();
        			totalCabinets += group.getCabinetList().size();
            	}
            	if (totalCabinets == 0)
            	{
                	SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
            		JOptionPane.showMessageDialog(Main.frame, "There are no cabinets to export.");
            	}
            	else
       	    	{
            		exportToARYS();
            	}
            }
			else if (button.getName().equalsIgnoreCase("CabinetGroupImport"))
			{
				importARYS();
			}
			else if (button.getName().equalsIgnoreCase("CabinetAdd"))
    		{
    			// Add a cabinet to the currently selected group
            	if (getSelectedGroup() != null)
            	{
					SimulationUtil.clear3DGraphs();
            		addCabinet();
            	}
            	else
            	{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
					JOptionPane.showMessageDialog(Main.frame, "Select a group to add a cabinet.");
            	}
			}
			else if (button.getName().equalsIgnoreCase("CabinetDelete"))
    		{
    			// Delete a cabinet
          		if (PickDeleteCabinetsHelper.is_a_CabinetMarked())
    		    {
    				PickDeleteCabinetsHelper.deleteMarkedCabinetsImpl();
    		    }
    		    else
    		    {
	        		Cabinet cabinet = getSelectedCabinet();
	           		if (cabinet != null)
	        		{
                        SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
		         		int n = JOptionPane.showConfirmDialog(Main.frame, 
    						"Are you sure to delete cabinet " + cabinet.getName() + "?", 
        					"Delete Confirm", 
        					JOptionPane.YES_NO_OPTION);
	
    					if (n == JOptionPane.OK_OPTION)
    					{
							SimulationUtil.clear3DGraphs();
							ActionObject deleteAction = new ActionObject("CabinetDelete");
							CabinetConfigUtil.clearSavedCabinetList();
							Cabinet copyCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
		
				        	List<Object> actionInfo = new ArrayList<Object>();
				        	actionInfo.add(copyCabinet);
				        	Boolean deIsolateVal = null;
				        	Map<String, Boolean> deIsolateMap = groupCabinetDeIsolateMap.get(cabinet.getGroupName());
				        	if (deIsolateMap != null)
				        	{
				        		deIsolateVal = deIsolateMap.get(copyCabinet.getName());
				        		deIsolateMap.remove(copyCabinet.getName());
				        	}
				        	actionInfo.add(deIsolateVal);
				        	deleteAction.setActionInfo(actionInfo);
						    Util.addActionObject(ctrlZQueue, deleteAction);

		            		DesignPanelDisplayUtil.addCLMsg("Delete Cabinet");

						    deleteCabinet(cabinet);
        				}
    				}
	     			else
	     			{
                        SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
    					JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to delete.");
	        		}
	        	}
    		}
			else if (button.getName().equalsIgnoreCase("CabinetEdit"))
    		{
    			// Edit a cabinet
            	if (getSelectedCabinet() != null)
               	{
               		createEditDialog();
        			editDialog.setVisible(true);
        		}
        		else
        		{
                    SwingUtilities.invokeLater(new Runnable() {public void run() {DesignPanelDisplay.closeGraphDialog(true);}});
    				JOptionPane.showMessageDialog(Main.frame, "Select a cabinet to edit.");
        		}
        	}
			else if (button.getName().equalsIgnoreCase("EditSubmit"))
       		{       				
        		Cabinet cabinet = getSelectedCabinet();
               			
    			// An invalid entry leaves the edit dialog open for correction. It is closed only
    			// on success or on the A218 refusal.
    			boolean doProcess = isValidData(cabinet);
        		if (doProcess)
        		{
        			// A218 boxes cannot be installed Flown.
                    boolean hasA218 = hasA218forFlown(cabinet);	
                    if (!hasA218)
                    {
						SimulationUtil.clear3DGraphs();

        				ActionObject editAction = new ActionObject("EditCabinet");
						CabinetConfigUtil.clearSavedCabinetList();
	                	List<Object> actionInfo = new ArrayList<Object>();
	                	// The copy is taken before editCabinet runs and is pushed after it, so
	                	// undo restores the pre-edit state.
	                	Cabinet savedCabinet = CabinetConfigUtil.getCopyCabinet(cabinet);
	                	
                        DesignPanelDisplayUtil.addCLMsg("Edit Cabinet");

	        	        editCabinet(cabinet);

        		    	actionInfo.add(cabinet.getName());
		        		actionInfo.add(savedCabinet);
        		    	editAction.setActionInfo(actionInfo);
	        		    Util.addActionObject(ctrlZQueue, editAction);
				    	if (editDialog != null)
	       				{
	       	    	    	editDialog.dispose();
	       	        		editDialog = null;
    	       	    	}
                    }
                	else
                	{
   						if (editDialog != null)
       					{
	       	        		editDialog.dispose();
    	   	        		editDialog = null;
        	   	    	}
                		JOptionPane.showMessageDialog(Main.frame, "Cabinet contains A218 box which cannot be installed Flown.");
                	}                                            	
	            }
	        }
	        else if (button.getName().equalsIgnoreCase("EditCancel"))
    		{
       			if (editDialog != null)
       			{
       	            editDialog.dispose();
       	            editDialog = null;
    	       	}
       		}
       	}
       	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

	/**
	 * Refresh the Config Directory and the Cabinet Configuration panel.
	 */
	public void refreshCabPanel() {
		// Refresh the cabinet panel
		Cabinet cabinet = getSelectedCabinet();
		// The coordinate fields are refreshed only when a cabinet is selected. Otherwise empty
		// names are passed to highlightCabinet.
		if(cabinet != null) {
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateSPL();
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			MsgHandler.getHandler().refreshCabinetXCoord();
			MsgHandler.getHandler().refreshCabinetYCoord();
			MsgHandler.getHandler().refreshCabinetZCoord();			
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	/**
	 * Only the checkbox of the currently selected group is updated. The lookup is by cabinet name
	 * only, and a name with no checkbox in cabinetMirrorXMap yields null here.
	 */
	public void refreshMirrorX(Cabinet cabinet)
	{
		// Ensure that the user has a cabinet group panel selected before updating.
		CabinetGroup cabinetGroup = getSelectedGroup();
		String cabinetGroupName = cabinet.getGroupName();
		if(cabinetGroup != null && cabinetGroup.getName().equals(cabinetGroupName))
		{
			JCheckBox mirrorX =	cabinetMirrorXMap.get(cabinet.getName());
			mirrorX.setSelected(cabinet.hasMirror());
			SwingUtilities.updateComponentTreeUI(mirrorX);
		}
	}

	/**
	 * Same rule as refreshMirrorX, using the symmetry flag and cabinetMirrorYMap.
	 */
	public void refreshMirrorY(Cabinet cabinet)
	{
		// Ensure that the user has a cabinet group panel selected before updating.
		CabinetGroup cabinetGroup = getSelectedGroup();
		String cabinetGroupName = cabinet.getGroupName();
		
		if(cabinetGroup != null && cabinetGroup.getName().equals(cabinetGroupName))
		{
			JCheckBox mirrorY = cabinetMirrorYMap.get(cabinet.getName());
			mirrorY.setSelected(cabinet.hasSymmetry());
			SwingUtilities.updateComponentTreeUI(mirrorY);
		}
	}

	/**
	 * Re-links the mirror and symmetry pairs in both directions before moving. The partner always
	 * gets the opposite isMirror or isSymmetry flag, so exactly one side of each pair is marked as
	 * the copy. The partner names must exist in this cabinet's group.
	 */
	public void cabMoveByRotateByUndo(
			Cabinet cabinet, 
			ReferenceLocation savedRL,
			boolean hasMirror, boolean isMirror, String mirrorCabinetName, 
			boolean hasSymmetry, boolean isSymmetry, String symmetryCabinetName 
			)
	{
		if(hasMirror)
		{
			cabinet.setHasMirror(true);
			cabinet.setIsMirror(isMirror);
			
			CabinetGroup cabinetGroup = cabinetGroupMap.get(cabinet.getGroupName());
			Cabinet mirror = cabinetGroup.getCabinet(mirrorCabinetName);
			
			cabinet.setMirror(mirror);
			mirror.setMirror(cabinet);
			mirror.setHasMirror(true);
			// The opposite flag keeps the pair asymmetric. If both sides were set to the same
			// value, the pair would read as two originals or two copies.
			mirror.setIsMirror(!isMirror);
			
			refreshMirrorX(cabinet);
			refreshMirrorX(mirror);
		}
		
		if(hasSymmetry)
		{
			cabinet.setHasSymmetry(true);
			cabinet.setIsSymmetry(isSymmetry);
			
			CabinetGroup cabinetGroup = cabinetGroupMap.get(cabinet.getGroupName());
			Cabinet symmetry = cabinetGroup.getCabinet(symmetryCabinetName);
			
			cabinet.setSymmetry(symmetry);
			symmetry.setSymmetry(cabinet);
			symmetry.setHasSymmetry(true);
			symmetry.setIsSymmetry(!isSymmetry);
			
			refreshMirrorY(cabinet);
			refreshMirrorY(symmetry);
		}
		
		if(cabinet instanceof SubArray)
		{
			SubArray subArray = (SubArray)cabinet;
			// The first sub is the anchor, so the sub list must not be empty. The whole array is
			// shifted by the anchor's distance to savedRL.
			Sub s = subArray.getSubList().get(0);
			ReferenceLocation selRL = s.getReferenceLocation();

			// Determine offset of selected subarray sub from current
			// reference location
			double offsetX = savedRL.getX() - selRL.getX();
			double offsetY = savedRL.getY() - selRL.getY();
			double offsetZ = savedRL.getZ() - selRL.getZ();

			// Every sub in the first getNumColumns() positions gets the same offset, so the array
			// moves rigidly. For example, with savedRL.X = 5 and the anchor at X = 2, the offset
			// is 3, so a sub at X = 4 moves to 7.
			for (int i=0; i < subArray.getNumColumns(); i++)
			{
				s = subArray.getSubList().get(i);
				ReferenceLocation rl = s.getReferenceLocation();
				Double X = new Double(offsetX + rl.getX().doubleValue());
				Double Y = new Double(offsetY + rl.getY().doubleValue());
				Double Z = new Double(offsetZ + rl.getZ().doubleValue());
				CabinetConfigUtil.updateSubRefLocX(s, new Double(X.doubleValue()));
				CabinetConfigUtil.updateSubRefLocY(s, new Double(Y.doubleValue()));
				CabinetConfigUtil.updateSubRefLocZ(s, new Double(Z.doubleValue()));
			}
			// Repaint the cabinet
			MsgHandler.getHandler().drawCabinet(subArray);

		} else if (cabinet instanceof Sub)
		{
			// A single sub has no anchor offset and is placed directly at savedRL.
			Sub s = (Sub)cabinet;
			
			Double X = new Double(savedRL.getX().doubleValue());
			Double Y = new Double(savedRL.getY().doubleValue());
			Double Z = new Double(savedRL.getZ().doubleValue());
			CabinetConfigUtil.updateSubRefLocX(s, new Double(X.doubleValue()));
			CabinetConfigUtil.updateSubRefLocY(s, new Double(Y.doubleValue()));
			CabinetConfigUtil.updateSubRefLocZ(s, new Double(Z.doubleValue()));
			
			// Repaint the cabinet
			MsgHandler.getHandler().drawCabinet(s);
		} else if (cabinet instanceof YArray 
				|| cabinet instanceof Point)
		{
			// This writes into the cabinet's own ReferenceLocation object rather than replacing
			// it.
			ReferenceLocation rl = cabinet.getReferenceLocation();
			
			Double xCoord = new Double(savedRL.getX().doubleValue());
			Double yCoord = new Double(savedRL.getY().doubleValue());
			Double zCoord = new Double(savedRL.getZ().doubleValue());	
			rl.setX(xCoord);
			rl.setY(yCoord);
			rl.setZ(zCoord);
			
			// The derived geometry is recomputed only after all three coordinates are written, so
			// it reflects the restored location before the redraw below.
			Util.setReferencePoints(cabinet);
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);
			
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
	}

	/**
	 * Unlike the undo path, this does not re-link mirror or symmetry partners. The pairing is
	 * cleared before the cabinet is moved.
	 */
	public void cabMoveByRotateByRedo(Cabinet cabinet, ReferenceLocation savedRL)
	{
		clearMirrors(cabinet);
		
		if(cabinet instanceof SubArray)
		{
			SubArray subArray = (SubArray)cabinet;
			Sub s = subArray.getSubList().get(0);
			ReferenceLocation selRL = s.getReferenceLocation();

			// Determine offset of selected subarray sub from current
			// reference location
			double offsetX = savedRL.getX() - selRL.getX();
			double offsetY = savedRL.getY() - selRL.getY();
			double offsetZ = savedRL.getZ() - selRL.getZ();

			for (int i=0; i < subArray.getNumColumns(); i++)
			{
				s = subArray.getSubList().get(i);
				ReferenceLocation rl = s.getReferenceLocation();
				Double X = new Double(offsetX + rl.getX().doubleValue());
				Double Y = new Double(offsetY + rl.getY().doubleValue());
				Double Z = new Double(offsetZ + rl.getZ().doubleValue());
				CabinetConfigUtil.updateSubRefLocX(s, new Double(X.doubleValue()));
				CabinetConfigUtil.updateSubRefLocY(s, new Double(Y.doubleValue()));
				CabinetConfigUtil.updateSubRefLocZ(s, new Double(Z.doubleValue()));
			}
			// Repaint the cabinet
			MsgHandler.getHandler().drawCabinet(subArray);

		} else if (cabinet instanceof Sub)
		{
			Sub s = (Sub)cabinet;
			
			Double X = new Double(savedRL.getX().doubleValue());
			Double Y = new Double(savedRL.getY().doubleValue());
			Double Z = new Double(savedRL.getZ().doubleValue());
			CabinetConfigUtil.updateSubRefLocX(s, new Double(X.doubleValue()));
			CabinetConfigUtil.updateSubRefLocY(s, new Double(Y.doubleValue()));
			CabinetConfigUtil.updateSubRefLocZ(s, new Double(Z.doubleValue()));
			
			// Repaint the cabinet
			MsgHandler.getHandler().drawCabinet(s);
		} else if (cabinet instanceof YArray 
				|| cabinet instanceof Point)
		{
			ReferenceLocation rl = cabinet.getReferenceLocation();
			
			Double xCoord = new Double(savedRL.getX().doubleValue());
			Double yCoord = new Double(savedRL.getY().doubleValue());
			Double zCoord = new Double(savedRL.getZ().doubleValue());	
			rl.setX(xCoord);
			rl.setY(yCoord);
			rl.setZ(zCoord);
			
			Util.setReferencePoints(cabinet);
			Util.setBoxFields(cabinet);
			Util.computeCenterOfGravity(cabinet);
			Util.updateFrameData(cabinet);
			
			MsgHandler.getHandler().drawCabinet(cabinet);
		}
	}

	/**
	 * The named cabinet must exist in some group. If nothing matches, soloCabinet is still null
	 * when it is activated below.
	 */
	public void redoIsolate(String cabinetGroupName, String cabinetName)
	{
		Cabinet soloCabinet = null;
		// Deactivate all cabinets except the isolated one
		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		Iterator itr = cabinetGroupMap.entrySet().iterator();
		while(itr.hasNext())
		{
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = me.getValue();
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 
				String cg = cabinet.getGroupName();
				String cn = cabinet.getName();
				// The match needs both the group name and the cabinet name, because the same
				// cabinet name can appear in more than one group. Every other cabinet in every
				// group is deactivated.
				if (cg.equals(cabinetGroupName) && cn.equals(cabinetName))
				{
					soloCabinet = cabinet;
				} else
				{
					cabinet.setActivated(false);
					// Repaint the cabinet
					MsgHandler.getHandler().drawCabinet(cabinet);
				}
			}
		}
		// The isolated cabinet is activated even if it was inactive before the isolate.
		soloCabinet.setActivated(true);
		MsgHandler.getHandler().drawCabinet(soloCabinet);
		
		// Refresh the config directory and cabinet panel.
		Cabinet cabinet = getSelectedCabinet();
		if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	/**
	 * Redo de-isolation of all cabinet configurations.
	 */
	public void redoDeIsolate() 
	{		
		// Activate isolated cabinets
		Iterator itr = cabinetGroupMap.entrySet().iterator();
		while(itr.hasNext()) 
		{
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = me.getValue();
			Map<String, Boolean> cabinetActivationMap = groupCabinetDeIsolateMap.get(cabinetGroup.getName());
			if(cabinetActivationMap == null) {
				continue;
			}
			
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 String cabinetName = cabinet.getName();	                
				 Boolean cabinetActivation = cabinetActivationMap.get(cabinetName);
				 
				 // Check to make sure all saved cabinet names exist for this group
				 if(cabinetActivation == null) {
					 continue;
				 }
				 
				// Activate the cabinet
				cabinet.setActivated(cabinetActivation);
				
				// Repaint the cabinet
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
		}
		
		// Refresh the config directory and cabinet panel.
		Cabinet cabinet = getSelectedCabinet();
		if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	/**
	 * Undo de-isolation of all cabinet configurations.
	 * @param groupCabinetActivationMap the view configuration prior to de-isolation.
	 */
	public void undoDeIsolate(Map<String, Map<String, Boolean>> groupCabinetActivationMap) 
	{
		 // Activate cabinets from the map
		 Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		 Iterator itr = cabinetGroupMap.entrySet().iterator();
		 while(itr.hasNext())
		 {
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = me.getValue();
			Map<String, Boolean> cabinetActivationMap = groupCabinetActivationMap.get(cabinetGroup.getName());
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 String cabinetName = cabinet.getName();	                
				 Boolean cabinetActivation = cabinetActivationMap.get(cabinetName);
				 
				// Activate the cabinet
				cabinet.setActivated(cabinetActivation);
				
				// Repaint the cabinet
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
		 }
		 
		 // Refresh the config directory and cabinet panel.
		 Cabinet cabinet = getSelectedCabinet();
		 if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	/**
	 * De-isolate all cabinet configurations.
	 */
	public void deIsolate() {
		// Save cabinet configuration in Ctrl-Z queue
		Map<String, Map<String, Boolean>> groupCabinetActivationMap = new HashMap<String, Map<String, Boolean>>();
		// The map is queued while still empty and filled in the loop below. The queued entry holds
		// the snapshot only if it keeps this same map object.
		Object actionInfo = groupCabinetActivationMap;
		ActionObject aObj = new ActionObject("DeIsolateCabinet");
        aObj.setActionInfo(actionInfo);
        Util.addActionObject(ctrlZQueue, aObj);
        
        // Add the command to the command line message
     	DesignPanelDisplayUtil.addCLMsg("De-isolate Cabinet");
		
        // Save the current cabinet view configuration
        Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
        // The snapshot must be taken before the restore loop below, so that undo returns to the
        // pre-de-isolate state. Cabinets with duplicate names in one group keep only the last
        // one's value.
        Iterator itr = cabinetGroupMap.entrySet().iterator();
        while(itr.hasNext())
        {
           Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
           CabinetGroup cabinetGroup = me.getValue();
           Map<String, Boolean> cabinetActivationMap = new HashMap<String, Boolean>();
           groupCabinetActivationMap.put(cabinetGroup.getName(), cabinetActivationMap);
           java.util.List cabinetList = cabinetGroup.getCabinetList();
           for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
           {
        	   Cabinet cabinet =(Cabinet)itr2.next();
        	   String cabinetName = cabinet.getName();	                
        	   cabinetActivationMap.put(cabinetName, new Boolean(cabinet.isActivated()));
           }
        }
		
        // Activate isolated cabinets
		itr = cabinetGroupMap.entrySet().iterator();
		while(itr.hasNext()) 
		{
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = me.getValue();
			Map<String, Boolean> cabinetActivationMap = groupCabinetDeIsolateMap.get(cabinetGroup.getName());
			if(cabinetActivationMap == null) {
				continue;
			}
			
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 String cabinetName = cabinet.getName();	                
				 Boolean cabinetActivation = cabinetActivationMap.get(cabinetName);
				 
				 // Check to make sure all saved cabinet names exist for this group
				 if(cabinetActivation == null) {
					 continue;
				 }
				 
				// Activate the cabinet
				cabinet.setActivated(cabinetActivation);
				
				// Repaint the cabinet
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
		}

		// Refresh the config directory and cabinet panel.
		Cabinet cabinet = getSelectedCabinet();
		// When nothing is selected, empty names are passed to highlightCabinet.
		if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	/**
	 * Undo the isolation of a cabinet, with view set according to
	 * the provided map.
	 * @param groupCabinetActivationMap the map of cabinet activation states.
	 */
	public void undoIsolate(Map<String, Map<String, Boolean>> groupCabinetActivationMap) 
	{
		 // Activate cabinets from the map
		 Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		 Iterator itr = cabinetGroupMap.entrySet().iterator();
		 while(itr.hasNext())
		 {
			Map.Entry<String, CabinetGroup> me = (Map.Entry<String, CabinetGroup>)itr.next();
			CabinetGroup cabinetGroup = me.getValue();
			Map<String, Boolean> cabinetActivationMap = groupCabinetActivationMap.get(cabinetGroup.getName());
			java.util.List cabinetList = cabinetGroup.getCabinetList();
			for (Iterator itr2=cabinetList.iterator(); itr2.hasNext();)
			{
				 Cabinet cabinet =(Cabinet)itr2.next();
				 String cabinetName = cabinet.getName();	                
				 Boolean cabinetActivation = cabinetActivationMap.get(cabinetName);
				 
				// Activate the cabinet
				cabinet.setActivated(cabinetActivation);
				
				// Repaint the cabinet
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
		 }
		 
		 // Refresh the config directory and cabinet panel.
		 Cabinet cabinet = getSelectedCabinet();
		 if(cabinet != null) {
			// Select the last selected cabinet in the panel.
			MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
			
			// Update the leftPanel
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	/**
	 * Rotate a cabinet via the cabinet context menu.
	 * @param cabinet the cabinet to rotate.
	 */
	public void rotateCabinetContextMenu(Cabinet cabinet) {    	        
        // Get the cabinet group and cabinet from the cabinet group tree.
    	String cabinetGroupName = cabinet.getGroupName();
    	String cabinetName = cabinet.getName();
    	
    	// Append command line messages
    	MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
    	String inputStr = "";
 		for(int ii = 0; ii < MoveUtil.selectedCabinet.size(); ii++) {
 			String comp = "";
 			// Only the first entry gets the "Cabinet: " prefix, and every entry ends with ", ".
 			// For example, selections (A,1) and (B,2) give "Cabinet: A-1, B-2, ".
 			if(ii == 0) {
 				comp = "Cabinet: ";
 			}
 			comp = comp + MoveUtil.selectedCabinetGroup.get(ii);
 			comp = comp + "-" + MoveUtil.selectedCabinet.get(ii);
 			inputStr = inputStr + comp + ", ";
 		}
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Rotate Cabinet Selection: " + inputStr);
 		// This flag makes the next command line input be read as the rotation point.
 		DesignPanelDisplay.clRotateByPointMode = true;
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Select the rotation point (default is origin): ");
 		
 		// Request focus for command line
 		SwingUtilities.invokeLater(new Runnable() {
 			public void run() {
 				DesignPanelDisplay.clField.requestFocus();
 			}
 		});
	}

	/**
	 * Copy a cabinet via the cabinet context menu.
	 * @param cabinet the cabinet to copy.
	 */
	public void copyCabinetContextMenu(Cabinet cabinet) {
		// Get the cabinet group and cabinet from the cabinet group tree.
    	String cabinetGroupName = cabinet.getGroupName();
    	String cabinetName = cabinet.getName();
    	
    	// Append command line messages
    	MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
    	String inputStr = "";
 		for(int ii = 0; ii < MoveUtil.selectedCabinet.size(); ii++) {
 			String comp = "";
 			if(ii == 0) {
 				comp = "Cabinet: ";
 			}
 			comp = comp + MoveUtil.selectedCabinetGroup.get(ii);
 			comp = comp + "-" + MoveUtil.selectedCabinet.get(ii);
 			inputStr = inputStr + comp + ", ";
 		}
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Copy Cabinet Selection: " + inputStr);
 		// This flag makes the next command line input be read as the first point of the copy.
 		DesignPanelDisplay.clCopyByFromMode = true;
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
 		
 		// Request focus for command line
 		SwingUtilities.invokeLater(new Runnable() {
 			public void run() {
 				DesignPanelDisplay.clField.requestFocus();
 			}
 		});
	}

	/**
	 * Move a cabinet via the cabinet context menu.
	 * @param cabinet the cabinet to move.
	 */
	public void moveCabinetByContextMenu(Cabinet cabinet) {
		// Get the cabinet group and cabinet from the cabinet group tree.
    	String cabinetGroupName = cabinet.getGroupName();
    	String cabinetName = cabinet.getName();
    	
    	// Append command line messages
    	MoveUtil.addSelectedCabinet(cabinetGroupName, cabinetName);
    	String inputStr = "";
 		for(int ii = 0; ii < MoveUtil.selectedCabinet.size(); ii++) {
 			String comp = "";
 			if(ii == 0) {
 				comp = "Cabinet: ";
 			}
 			comp = comp + MoveUtil.selectedCabinetGroup.get(ii);
 			comp = comp + "-" + MoveUtil.selectedCabinet.get(ii);
 			inputStr = inputStr + comp + ", ";
 		}
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Move Cabinet By Selection: " + inputStr);
 		// This flag makes the next command line input be read as the first point of the move.
 		DesignPanelDisplay.clMoveByFromMode = true;
 		DesignPanelDisplayUtil.appendToCommandLine("\n>Select first point (default is origin): ");
 		
 		// Request focus for command line
 		SwingUtilities.invokeLater(new Runnable() {
 			public void run() {
 				DesignPanelDisplay.clField.requestFocus();
 			}
 		});
	}

	public void isolate(Cabinet cabinet){
		// Only the snapshot from the latest isolate is kept; all earlier per-group maps are
		// emptied and dropped first.
		Iterator<Map.Entry<String, Map<String, Boolean>>> it = groupCabinetDeIsolateMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, Map<String, Boolean>> entry = it.next();
			Map<String, Boolean> deIsolateMap = entry.getValue();
			if(deIsolateMap != null){
				deIsolateMap.clear();
			}
		}
		groupCabinetDeIsolateMap.clear();
		
		String cabinetGroupName = cabinet.getGroupName();
		String cabinetName = cabinet.getName();
		//for undo and redo
		String soloCabinetGroupName = cabinetGroupName;
		String soloCabinetName = cabinetName;
		Map<String, Map<String, Boolean>> groupCabinetActivationMap = new HashMap<String, Map<String, Boolean>>();
		List<Object> actionInfo = new ArrayList<Object>();
		actionInfo.add(soloCabinetGroupName);
		actionInfo.add(soloCabinetName);
		actionInfo.add(groupCabinetActivationMap);
		ActionObject aObj = new ActionObject("IsolateCabinet");
		aObj.setActionInfo(actionInfo);
		// The action holds this map by reference, so the states recorded in the loop below are
		// part of the undo entry even though it is queued before they are filled.
		Util.addActionObject(ctrlZQueue, aObj);
		DesignPanelDisplayUtil.addCLMsg("Isolate Cabinet");
		
		Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
		Iterator<Map.Entry<String, CabinetGroup>> itCG = cabinetGroupMap.entrySet().iterator();
		while(itCG.hasNext()){
			Map.Entry<String, CabinetGroup> entry = itCG.next();
			CabinetGroup group = entry.getValue();
			//for undo and redo
			Map<String, Boolean> cabinetActivationMap = new HashMap<String, Boolean>();
			groupCabinetActivationMap.put(group.getName(), cabinetActivationMap);
			Map<String, Boolean> deIsolateMap = new HashMap<String, Boolean>();
			groupCabinetDeIsolateMap.put(group.getName(), deIsolateMap);
			List<Cabinet> cabinets = group.getCabinetList();
			for(Cabinet cab : cabinets){
				String cabGroupName = cab.getGroupName();
				String cabName = cab.getName();
				//for undo and redo
				cabinetActivationMap.put(cabName, new Boolean(cab.isActivated()));
				deIsolateMap.put(cabName, new Boolean(cab.isActivated()));
				// A cabinet is kept on only if both its group name and its name match the target;
				// matching on the name alone would leave a same-named cabinet in another group
				// deactivated.
				if((!cabGroupName.equals(cabinetGroupName)) || (!cabName.equals(cabinetName))){
					cab.setActivated(false);
					MsgHandler.getHandler().drawCabinet(cab);
				}
			}
		}
		// The target is turned on even if it was off, and its earlier state is still in both
		// snapshots.
		cabinet.setActivated(true);
		MsgHandler.getHandler().drawCabinet(cabinet);
		
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (selectedCabinet != null) {
			MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
			MsgHandler.getHandler().updateGMSpectrum();
			MsgHandler.getHandler().updateDIR();
			MsgHandler.getHandler().updateSPL();
		} else {
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}

	/**
     * Assigns a unique name to a copied cabinet and its linked mirror/symmetry cabinets.
     * Iteratively checks each variant (original, mirror, symmetry and combinations) against
     * the global cabinetMap to avoid name collisions.
     */
    public void setCopyCabinetNewName(CabinetGroup group, Cabinet cabinet){
		String cabinetName = group.getAvailableCabinetName();
		// This must come first, since every linked name below is built from the new name. Example:
		// for "A", the mirror becomes "A_m", or "A_m1", "A_m2"… while that name is already in
		// cabinetMap.
		cabinet.setName(cabinetName);
		if(cabinet.hasMirror()) {
			String mName = cabinet.getName() + "_m";
			int idx = 1;
			// Names are checked only against cabinetMap, so a name picked here is not reserved
			// until addCabinet registers it.
			while(cabinetMap.containsKey(mName)) {
				mName = cabinet.getName() + "_m" + idx;
				idx ++;
			}
			Cabinet m = cabinet.getMirror();
			m.setName(mName);
			
			if (m.hasSymmetry()) {
				String msName = m.getName() + "_s";
				idx = 1;
				while(cabinetMap.containsKey(msName)) {
					msName = m.getName() + "_s" + idx;
					idx ++;
				}
				Cabinet ms = m.getSymmetry();
				ms.setName(msName);
				if (ms.hasMirror()) {
					String msmName = ms.getName() + "_m";
					idx = 1;
					while(cabinetMap.containsKey(msmName)) {
						msmName = ms.getName() + "_m" + idx;
						idx ++;
					}
					Cabinet msm = ms.getMirror();
					msm.setName(msmName);
				}
			}
		}
		
		if (cabinet.hasSymmetry()) {
			String sName = cabinet.getName() + "_s";
			int idx = 1;
			while(cabinetMap.containsKey(sName)) {
				sName = cabinet.getName() + "_s" + idx;
				idx ++;
			}
			Cabinet s = cabinet.getSymmetry();
			s.setName(sName);

			if (s.hasMirror()) {
				String smName = s.getName() + "_m";
				idx = 1;
				while(cabinetMap.containsKey(smName)) {
					smName = s.getName() + "_m" + idx;
					idx ++;
				}
				Cabinet sm = s.getMirror();
				sm.setName(smName);
				
				if (sm.hasSymmetry()) {
					String smsName = sm.getName() + "_s";
					idx = 1;
					while(cabinetMap.containsKey(smsName)) {
						smsName = sm.getName() + "_s" + idx;
						idx ++;
					}
					Cabinet sms = sm.getSymmetry();
					sms.setName(smsName);
				}
			}
		}
	}

    /**
     * Adds a cabinet and its linked mirror/symmetry counterparts to the specified group.
     * Registers all variants in cabinetMap; refreshes the group display and selects the
     * cabinet if its group is selected, otherwise draws it and clears the highlight.
     */
	public void addCabinet(CabinetGroup group, Cabinet cabinet) {
		String groupName = group.getName();
		String cabinetName = cabinet.getName();
		group.addCabinet(cabinet);
		// cabinetMap is keyed by name alone, so a cabinet with an existing name replaces the
		// earlier entry.
		cabinetMap.put(cabinetName, cabinet);
		if(cabinet.hasMirror()) {
			Cabinet m = cabinet.getMirror();
			group.addCabinet(m);
			MsgHandler.getHandler().drawCabinet(m);
			cabinetMap.put(m.getName(), m);
			if (m.hasSymmetry()) {
				Cabinet ms = m.getSymmetry();
				group.addCabinet(ms);
				MsgHandler.getHandler().drawCabinet(ms);
				cabinetMap.put(ms.getName(), ms);
				if (ms.hasMirror()) {
					Cabinet msm = ms.getMirror();
					group.addCabinet(msm);
					MsgHandler.getHandler().drawCabinet(msm);
					cabinetMap.put(msm.getName(), msm);
				}
			}
		}
		
		if (cabinet.hasSymmetry()) {
			Cabinet s = cabinet.getSymmetry();
			group.addCabinet(s);
			MsgHandler.getHandler().drawCabinet(s);
			cabinetMap.put(s.getName(), s);
			if(s.hasMirror()) {
				Cabinet sm = s.getMirror();
				group.addCabinet(sm);
				MsgHandler.getHandler().drawCabinet(sm);
				cabinetMap.put(sm.getName(), sm);
				if (sm.hasSymmetry()) {
					Cabinet sms = sm.getSymmetry();
					group.addCabinet(sms);
					MsgHandler.getHandler().drawCabinet(sms);
					cabinetMap.put(sms.getName(), sms);
				}
			}
		}
		CabinetGroup selectedGroup = DesignCabinetConfigPanel.getSelectedGroup();
		if(selectedGroup != null && selectedGroup.getName().equals(groupName)){
			//update group info
			displaySelectedGroup();
			//highlight the selected cabinet
			selectCabinet(cabinetName);
		}else{
			// The main cabinet is drawn here only when its group is not the selected one; linked
			// cabinets are always drawn above.
			MsgHandler.getHandler().drawCabinet(cabinet);
			MsgHandler.getHandler().highlightCabinet("", "");
		}
	}
}
