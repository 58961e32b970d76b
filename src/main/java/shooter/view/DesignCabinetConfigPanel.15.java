package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import shooter.controller.CabinetActionListener;
import shooter.controller.CabinetGroupActionListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.model.BoxType;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetType;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignCabinetConfigPanel extends JPanel
	implements ChangeListener, ItemListener, FocusListener, ActionListener,
				CabinetActionListener, ClearAllDataListener, CabinetGroupActionListener {

	public static JComboBox groupNameCombo;
	public static Map<String, CabinetGroup> cabinetGroupMap = new HashMap<String,CabinetGroup>();
	
	JPanel cabinetListPanel = new JPanel( new GridBagLayout() );
	private GridBagConstraints globalCons = new GridBagConstraints();
	
	Map<String, JPanel> subArrayPanelMap = new HashMap<String, JPanel>();
	Map<String, Map<String,Boolean>> groupSubArrayExpandedMap = new HashMap<String, Map<String,Boolean>>();
	public Map<String, JSpinner> subArrayNColsMap = new HashMap<String, JSpinner>();
	public Map<String, JComboBox> subArrayBoxTypeMap = new HashMap<String, JComboBox>();
	public Map<String, JComboBox> subArrayBoxPresetMap = new HashMap<String, JComboBox>();
	
	public Map<String, JToggleButton> cabinetNameMap = new HashMap<String, JToggleButton>();
	private Map<String, JComboBox> cabinetTypeMap = new HashMap<String, JComboBox>();
	private Map<String, JSpinner> cabinetBoxNumMap = new HashMap<String, JSpinner>();
	private Map<String, JCheckBox> cabinetMirrorXMap = new HashMap<String, JCheckBox>();
	private Map<String, JCheckBox> cabinetMirrorYMap = new HashMap<String, JCheckBox>();
	private Map<String, JSpinner> cabinetMainDMap = new HashMap<String, JSpinner>();
	private Map<String, JSpinner> cabinetMainAttMap = new HashMap<String, JSpinner>();
	private Map<String, JCheckBox> cabinetPolarityMap = new HashMap<String, JCheckBox>();
	
	public static Map<String, Map<String, Boolean>> groupCabinetDeIsolateMap = new HashMap<String, Map<String,Boolean>>();
		
	int boxHeight = 21;
	int checkBoxWidth = 22;
	int checkBoxHeight = 22;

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
	
	
	class ContextMenuListener extends MouseAdapter {
		JPopupMenu cMenu;
		
		ContextMenuListener(JPopupMenu popupMenu) {
			cMenu = popupMenu;
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			// The menu is shown only when the release event is the platform's popup trigger. A
			// plain click still reaches the toggle button's action listener.
			if (e.isPopupTrigger())
				cMenu.show(e.getComponent(), e.getX(), e.getY());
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

}
