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
			Cabinet cabinet = (Cabinet)cabinetList.get(i);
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
			Cabinet cabinet = (Cabinet)cabinetList.get(i);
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
		CabinetGroup group = (CabinetGroup)cabinetGroupMap.get(copyCabinetGroupName);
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
	 * Shows the popup where the mouse was released, but only when that release is the platform's
	 * popup trigger.
	 */
	class ContextMenuListener extends MouseAdapter{
		JPopupMenu cMenu;

		ContextMenuListener(JPopupMenu popupMenu) {
			cMenu = popupMenu;
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if(e.isPopupTrigger()) {
				cMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

}
