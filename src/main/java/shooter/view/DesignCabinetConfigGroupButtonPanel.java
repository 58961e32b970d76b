/*
 * Provides a small toolbar of add, edit and delete buttons for cabinet groups, plus the modal
 * dialogs those buttons open. Button clicks, and menu items named AddCabinetGroupMenu or
 * EditCabinetGroupMenu that use this panel as their listener, all reach actionPerformed, which
 * dispatches on the component's name. Add and Edit build a fresh dialog whose input panel stores
 * its widgets in fields, and the dialog's OK button later reads those same fields to validate and
 * apply the change. Group data comes from DesignCabinetConfigPanel's static group map and selected
 * group, changes go through MsgHandler, and each add or edit is recorded on the shared undo queue.
 * A dialog's widgets must exist before its submit branch runs, and each dialog reference is reset
 * to null once closed.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import shooter.Main;
import shooter.controller.MsgHandler;
import shooter.model.ActionObject;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Listens to its own buttons, to both dialogs' OK and Cancel buttons and to any menu item that
 * registers it; component names, not object identity, tell these sources apart.
 */
public class DesignCabinetConfigGroupButtonPanel extends JPanel implements ActionListener {
	/**
	 * Widgets of the Add dialog, rebuilt by getNewGroupInputPanel each time that dialog is created
	 * and read by validNewGroupData and addNewGroup.
	 */
	private JTextField newCabinetGroupName;
	JComboBox newRefAxisCombo;
	private JRadioButton initFlown, initStack;
	private JCheckBox newActivate;
	
	/**
	 * Widgets of the Edit dialog, rebuilt by getEditGroupInputPanel for the currently selected
	 * group and read by isValidRigging and editGroup.
	 */
	private JTextField editCabinetGroupName;
	JComboBox editRefAxisCombo;	
	String editInstallationType = "Flown";
	private JRadioButton editInitFlown, editInitStack, editSetAllFlown, editSetAllStack;
	private JCheckBox editInitActivate;
	private JRadioButton editAllActivate, editAllDeactivate;
	
	/**
	 * Set while a dialog is open; each close path disposes the dialog and sets the field back to
	 * null, so the next Add or Edit builds a new one from current data.
	 */
	JDialog newGroupDialog = null, editGroupDialog = null;
	
	GridBagConstraints subCons;
	int numColumns = 1;
	
	/**
	 * Shared size for the three icon buttons; boxHeight gives the text fields and combos the same
	 * height.
	 */
	Dimension iconButtonSize = new Dimension(23, 21);
	int boxHeight = 21;
	
	/**
	 * Starts transparent, with a left-aligned row that leaves 2 pixels between buttons and no
	 * vertical gap.
	 */
	public DesignCabinetConfigGroupButtonPanel() {
		setOpaque(false);
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setMinimumSize(new Dimension(25, 10));
		addButtons();
	}
	
	/**
	 * The names set here are the keys that actionPerformed compares, ignoring case, so renaming a
	 * button means changing its branch there as well.
	 */
	public void addButtons() {
		JButton add = new JButton(Icons.plusIcon);
		add.setPreferredSize(iconButtonSize);
		add.setName("Add");
		add.setToolTipText("Add Group");
		add.addActionListener(this);
		add(add);
		
		JButton edit = new JButton(Icons.editIcon);
		edit.setPreferredSize(iconButtonSize);
		edit.setToolTipText("Edit Group");
		edit.setName("Edit");
		edit.addActionListener(this);
		add(edit);
		
		JButton delete = new JButton(Icons.minusIcon);
		delete.setToolTipText("Delete Group");
		delete.setPreferredSize(iconButtonSize);
		delete.setName("Delete");
		delete.addActionListener(this);
		add(delete);
	}
	
	/**
	 * Fills each widget from the group selected in DesignCabinetConfigPanel, so it must only run
	 * when a group is selected; both Edit branches in actionPerformed check for null first. Rows
	 * are name and ref axis, init type, set-all type, init activation and set-all activation.
	 */
	public JPanel getEditGroupInputPanel() {
		CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();
		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5, 5, 0, 5);
		
		JLabel label = new JLabel("Group Name:");
		inputPanel.add(label, cons);
		cons.gridx = 1;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		editCabinetGroupName = new JTextField();
		editCabinetGroupName.setPreferredSize(new Dimension(120, boxHeight));
		editCabinetGroupName.setText(group.getName());
		cons.insets = new Insets(5, 5, 0, 5);
		inputPanel.add(editCabinetGroupName, cons);
		
		label = new JLabel("on Ref Axis");
		cons.gridx = 2;
		inputPanel.add(label, cons);
		
		// Copies the main ref-axis combo but drops blank entries, so an edited group can't be
		// moved to an empty axis; if the group's axis is not in the list, setSelectedItem leaves
		// the default selection in place.
		editRefAxisCombo = new JComboBox();
		for(int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++) {
			String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
			if(item.length() > 0)
				editRefAxisCombo.addItem(item);
		}
		editRefAxisCombo.setSelectedItem(group.getRefAxisName());
		editRefAxisCombo.setPreferredSize(new Dimension(100, boxHeight));
		cons.gridx = 3;
		inputPanel.add(editRefAxisCombo, cons);
		
		label = new JLabel("Init Type:");
		cons.gridx = 0;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 5);
		inputPanel.add(label, cons);
		
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));
		editInitFlown = new JRadioButton("Flown");
		editInitStack = new JRadioButton("Stack");
		
		editInitFlown.setOpaque(false);
		editInitStack.setOpaque(false);
		
		// A stored type other than Flown or Stack leaves both buttons clear; editGroup then saves
		// Flown, since only a selected Stack button changes its default.
		if(group.getInitInstallationType().equals("Flown")) {
			editInitFlown.setSelected(true);
			editInitStack.setSelected(false);
		}else if(group.getInitInstallationType().equals("Stack")) {
			editInitFlown.setSelected(false);
			editInitStack.setSelected(true);
		}
		radioPanel.add(editInitFlown);
		radioPanel.add(editInitStack);
		
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(editInitFlown);
		radioGroup.add(editInitStack);
		
		cons.gridx = 1;
		cons.gridy = 1;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 3, 0, 5);
		inputPanel.add(radioPanel, cons);
		
		label = new JLabel("Set All:");
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 5);
		inputPanel.add(label, cons);

		// Set All buttons start clear, which means no bulk change; as ButtonGroup members, once
		// one is picked the user can switch between them but not return to neither.
		radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));
		editSetAllFlown = new JRadioButton("Flown");
		editSetAllStack = new JRadioButton("Stack");
		editSetAllFlown.setOpaque(false);
		editSetAllStack.setOpaque(false);
		editSetAllFlown.setSelected(false);
		editSetAllStack.setSelected(false);
		radioPanel.add(editSetAllFlown);
		radioPanel.add(editSetAllStack);
		
		radioGroup = new ButtonGroup();
		radioGroup.add(editSetAllFlown);
		radioGroup.add(editSetAllStack);
		cons.gridx = 1;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.insets = new Insets(2, 3, 0, 5);
		inputPanel.add(radioPanel, cons);
		
		// Shows the group's stored init activation flag, which editGroup writes back at its end.
		editInitActivate = new JCheckBox("Activate");
		editInitActivate.setOpaque(false);
		editInitActivate.setSelected(group.isInitActivate());
		cons.gridx = 0;
		cons.gridy = 3;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 5);
		label = new JLabel("Init Activation:");
		cons.gridwidth = 1;
		inputPanel.add(label, cons);
		cons.gridx = 1;
		cons.gridy = 3;
		cons.insets = new Insets(2, 5, 0, 5);
		inputPanel.add(editInitActivate, cons);
		
		label = new JLabel("Set All:");
		cons.gridx = 0;
		cons.gridy = 4;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 5);
		inputPanel.add(label, cons);

		// Works like the set-all type row: leaving both buttons clear keeps each cabinet's
		// activation as it is.
		radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));
		editAllActivate = new JRadioButton("Activate");
		editAllDeactivate = new JRadioButton("Deactivate");
		editAllActivate.setOpaque(false);
		editAllDeactivate.setOpaque(false);
		editAllActivate.setSelected(false);
		editAllDeactivate.setSelected(false);
		radioPanel.add(editAllActivate);
		radioPanel.add(editAllDeactivate);
		
		radioGroup = new ButtonGroup();
		radioGroup.add(editAllActivate);
		radioGroup.add(editAllDeactivate);
		cons.gridx = 1;
		cons.gridy = 4;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 3, 0, 5);
		cons.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(radioPanel, cons);
		return inputPanel;
	}
	
	/**
	 * Builds but does not show the dialog; the caller calls setVisible, which blocks because the
	 * dialog is modal, until OK or Cancel disposes it.
	 */
	public void createEditGroupDialog() {
		editGroupDialog = new JDialog();
		editGroupDialog.setTitle("Edit Cabinet Group");
		editGroupDialog.setModal(true);
		editGroupDialog.setAlwaysOnTop(true);
		editGroupDialog.setLayout(new BorderLayout());
		
		editGroupDialog.add(getEditGroupInputPanel(), BorderLayout.WEST);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,2,2));
		JButton submit = new JButton("OK");
		submit.setName("EditGroupSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("EditGroupCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		editGroupDialog.add(buttonPanel, BorderLayout.SOUTH);
		editGroupDialog.pack();
		editGroupDialog.setLocationRelativeTo(Main.frame);
		// Pressing Enter in the name field triggers OK, which runs the same submit branch as
		// clicking it.
		editGroupDialog.getRootPane().setDefaultButton(submit);
	}
	
	/**
	 * Returns the first free name counting up from grp_1; with grp_1 and grp_2 in the map it
	 * checks grp_3 and returns it, and with only grp_2 present it returns grp_1 at once.
	 */
	public String getAutoGeneratedName() {
		//Generate group name automately
		String groupName = "grp_"+1;
		int idx = 2;
		while(DesignCabinetConfigPanel.cabinetGroupMap.containsKey(groupName)) {
				groupName = "grp_"+idx;
				idx++;
			}
		
		return groupName;
	}
	
	public void createNewGroupDialog() {
		newGroupDialog = new JDialog();
		newGroupDialog.setTitle("Add Cabinet Group");
		newGroupDialog.setModal(true);
		newGroupDialog.setAlwaysOnTop(true);
		newGroupDialog.setLayout(new BorderLayout());
		newGroupDialog.add(getNewGroupInputPanel(), BorderLayout.WEST);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,2,2));
		JButton submit = new JButton("OK");
		submit.setName("NewGroupSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("NewGroupCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		
		newGroupDialog.add(buttonPanel, BorderLayout.SOUTH);
		newGroupDialog.pack();
		newGroupDialog.setLocationRelativeTo(Main.frame);
		newGroupDialog.getRootPane().setDefaultButton(submit);
	}
		
	/**
	 * Checks a non-blank name, then a name not already in the group map, then a non-blank axis;
	 * the first failure shows a message over the dialog and returns false, leaving the dialog
	 * open. Names are trimmed first, so " grp_1 " clashes with grp_1.
	 */
	public boolean validNewGroupData() {
		String name = newCabinetGroupName.getText().trim();
		if(name.length() == 0) {
			JOptionPane.showMessageDialog(newGroupDialog, "The Group Name field cannot be empty.");
			return false;
		}else if(DesignCabinetConfigPanel.cabinetGroupMap.containsKey(name)) {
			JOptionPane.showMessageDialog(newGroupDialog, "A group with the same name exists.");
			return false;
		}
		
		// The Add combo keeps blank entries from the main combo, so this check is what stops a
		// group being created on an empty axis.
		String refAxisName = newRefAxisCombo.getSelectedItem().toString().trim();
		if(refAxisName.length() == 0) {
			JOptionPane.showMessageDialog(newGroupDialog, "Select a reference axis.");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Matters only when Set All Flown is chosen: scans the selected group's cabinets currently
	 * installed as Stack and returns a name for one holding a box of type A 218, or an empty
	 * string if none does. Point cabinets are skipped without looking at their boxes.
	 */
	public String isValidRigging() {
		String cabinetName = "";
		if(editSetAllFlown.isSelected()) {
			CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();
			for(Cabinet cabinet : group.getCabinetList()) {
				if(cabinet.getInstallationType().equalsIgnoreCase("Stack")) {
					if(cabinet instanceof Point)
						continue;
					
					if(cabinet instanceof YArray) {
						YArray yArray = (YArray)cabinet;
						for(Box box : yArray.getBoxes()) {
							if(box.getType().equalsIgnoreCase("A 218")) {
								cabinetName = yArray.getName();
								// break leaves only the box loop, so the scan goes on and a later
								// matching cabinet overwrites the name; the last match in the list
								// is the one returned.
								break;
							}
						}
					}else if(cabinet instanceof Sub) {
						Sub sub = (Sub)cabinet;
						for(Box box : sub.getBoxes()) {
							if(box.getType().equalsIgnoreCase("A 218")) {
								cabinetName = sub.getName();
								break;
							}
						}
					}else if(cabinet instanceof SubArray) {
						// For a SubArray only its selected Sub is checked, and the Sub's own name
						// is reported rather than the array's.
						SubArray subArray = (SubArray)cabinet;
						Sub sub = subArray.getSelectedSub();
						for(Box box : sub.getBoxes()) {
							if(box.getType().equalsIgnoreCase("A 218")) {
								cabinetName = sub.getName();
								break;
							}
						}
					}										
				}
			}				
		}
		return cabinetName;
	}

	/**
	 * Applies the Edit dialog to the selected group once isValidRigging has passed. Returns false
	 * with a message and no changes when the axis or name is blank or the new name is taken;
	 * otherwise it records an undo entry and applies name, axis, type and activation changes in
	 * that order.
	 */
	public boolean editGroup() {
		String refAxisSelected = editRefAxisCombo.getSelectedItem().toString().trim();
		if(refAxisSelected.length() == 0) {
			JOptionPane.showMessageDialog(editGroupDialog, "Select a reference axis.");
			return false;
		}
		
		String newGroupName = editCabinetGroupName.getText().trim();
		if(newGroupName.length() == 0) {
			JOptionPane.showMessageDialog(editGroupDialog, "Enter a group name.");
			return false;
		}
		
		CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();
		boolean isNameChanged = false;
		// Keeping the current name is allowed; only a different name is checked against the map,
		// so renaming grp_1 to grp_1 passes while renaming it to an existing grp_2 fails.
		if(!newGroupName.equals(group.getName())) {
			if(DesignCabinetConfigPanel.cabinetGroupMap.get(newGroupName) != null) {
				JOptionPane.showMessageDialog(editGroupDialog, "There exists a group with the same name.");
				return false;
			}
			isNameChanged = true;
		}

		//put edit cabinet group to undo action
		ActionObject addAction = new ActionObject("EditCabinetGroup");
		List<Object> actionInfo = new ArrayList<>();
		actionInfo.add(newGroupName);			
		actionInfo.add(CabinetConfigUtil.getCopyCabinetGroup(group));
		addAction.setActionInfo(actionInfo);
		Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, addAction);		
		DesignPanelDisplayUtil.addCLMsg("Edit Cabinet Group");

		if(isNameChanged)
			MsgHandler.getHandler().changeCabinetGroupName(group, newGroupName);
		
		// Only an actual axis change redraws every cabinet in the group; afterwards the selected
		// cabinet is highlighted again and its 2D SPL and spectrum views refreshed, or the
		// highlight is cleared with empty names when nothing is selected.
		if(!refAxisSelected.equals(group.getRefAxisName())) {
			group.setRefAxisName(refAxisSelected);
			//redraw cabinets on the new ref axis
			for(Cabinet cabinet : group.getCabinetList()) {
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			if(selectedCabinet != null) {
				MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
				MsgHandler.getHandler().update2DSPL();
				MsgHandler.getHandler().updateGMSpectrum();
			}else
				MsgHandler.getHandler().highlightCabinet("", "");
		}

		// The init type is written every time, even if unchanged; Set All then applies Flown or
		// Stack to every cabinet only when one of those buttons was picked.
		String initinstallationType = "Flown";
		if(editInitStack.isSelected()) {
			initinstallationType = "Stack";
		}
		group.setInitInstallationType(initinstallationType);		
		if(editSetAllFlown.isSelected()) {
			MsgHandler.getHandler().changeAllCabinetInstallationType(group, "Flown");
		}else if(editSetAllStack.isSelected()) {
			MsgHandler.getHandler().changeAllCabinetInstallationType(group, "Stack");			
	    }
		
		// Activating or deactivating all redraws each cabinet, then restores the highlight the
		// same way as the axis change above; with neither button chosen no cabinet is touched.
		boolean setAllActivate = editAllActivate.isSelected();
		boolean setAllDeactivate = editAllDeactivate.isSelected();
		if(setAllActivate) {
			for(Cabinet cabinet : group.getCabinetList()) {
				cabinet.setActivated(true);
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			if(selectedCabinet != null) {
				MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
				MsgHandler.getHandler().update2DSPL();
				MsgHandler.getHandler().updateGMSpectrum();
			}else 
				MsgHandler.getHandler().highlightCabinet("", "");
		} else if(setAllDeactivate) {
			for(Cabinet cabinet : group.getCabinetList()) {
				cabinet.setActivated(false);
				MsgHandler.getHandler().drawCabinet(cabinet);
			}
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
			if(selectedCabinet != null) {
				MsgHandler.getHandler().highlightCabinet(selectedCabinet.getName(), selectedCabinet.getGroupName());
				MsgHandler.getHandler().update2DSPL();
				MsgHandler.getHandler().updateGMSpectrum();
			}else 
				MsgHandler.getHandler().highlightCabinet("", "");
		}
		// The init activation flag is stored last and does not itself change any cabinet.
		group.setInitActivate(editInitActivate.isSelected());

		return true;
	}
	
	/**
	 * Called only after validNewGroupData passes; builds the group from the dialog widgets,
	 * choosing Stack only when its button is selected, and hands it to MsgHandler.
	 */
	public void addNewGroup() {
		String name = newCabinetGroupName.getText().trim();
		String refAxisName = newRefAxisCombo.getSelectedItem().toString().trim();
		String initType = "Flown";
		if(initStack.isSelected())
			initType = "Stack";
		boolean activate = newActivate.isSelected();
		
		CabinetGroup group = new CabinetGroup(name, activate, refAxisName, initType);		
		MsgHandler.getHandler().addCabinetGroup(group);
		// Advances the shared colour index once per added group.
		DesignRoomDataPanel.colorIdx ++;
		
		//put add cabinet group to undo action
		ActionObject addAction = new ActionObject("AddCabinetGroup");
		addAction.setActionInfo(CabinetConfigUtil.getCopyCabinetGroup(group));
		Util.addActionObject(DesignCabinetConfigPanel.ctrlZQueue, addAction);		
		DesignPanelDisplayUtil.addCLMsg("Add Cabinet Group");
	}
	
	/**
	 * Defaults are a generated free name, the axis currently selected in the main ref-axis panel,
	 * Flown and activated.
	 */
	public JPanel getNewGroupInputPanel() {
		JPanel inputPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(5, 5, 0, 5);
		JLabel label = new JLabel("Group Name:");
		inputPanel.add(label, cons);
		
		cons.gridx = 1;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		newCabinetGroupName = new JTextField();
		newCabinetGroupName.setText(getAutoGeneratedName());
		newCabinetGroupName.setPreferredSize(new Dimension(120, boxHeight));
		cons.insets = new Insets(5, 5, 0, 5);
		inputPanel.add(newCabinetGroupName, cons);
		
		label = new JLabel("on Ref Axis");
		cons.gridx = 2;
		cons.anchor = GridBagConstraints.CENTER;
		inputPanel.add(label, cons);
		
		newRefAxisCombo = new JComboBox();
		// Items are copied by position, blank ones included, so the same index selects the same
		// axis as in the main combo.
		for(int i = 0; i < DesignRoomRefAxisPanel.refAxisSelectCombo.getItemCount(); i++) {
			String item = DesignRoomRefAxisPanel.refAxisSelectCombo.getItemAt(i).toString().trim();
			newRefAxisCombo.addItem(item);
		}
		newRefAxisCombo.setSelectedIndex(DesignRoomRefAxisPanel.refAxisSelectCombo.getSelectedIndex());
		newRefAxisCombo.setPreferredSize(new Dimension(100, boxHeight));
		inputPanel.add(newRefAxisCombo, cons);
		// Adding the combo a second time moves it: Container.add removes a component already in
		// the container before placing it again, so it ends in column 3, anchored west.
		cons.gridx = 3;
		cons.anchor = GridBagConstraints.WEST;
		inputPanel.add(newRefAxisCombo, cons);
		
		label = new JLabel("Init Type:");
		cons.gridx = 0;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 5);
		inputPanel.add(label, cons);
		
		JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));
		initFlown = new JRadioButton("Flown");
		initFlown.setName("Flown");
		initFlown.setSelected(true);
		initFlown.setOpaque(false);
		initStack = new JRadioButton("Stack");
		initStack.setName("Stack");
		initStack.setOpaque(false);
		radioPanel.add(initFlown);
		radioPanel.add(initStack);
		
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(initFlown);
		radioGroup.add(initStack);
		
		cons.gridx = 1;
		cons.gridy = 1;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 3, 0, 5);
		inputPanel.add(radioPanel, cons);
		
		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 5);
		label = new JLabel("Init Activation:");
		inputPanel.add(label, cons);
		cons.gridx = 1;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 5);
		newActivate = new JCheckBox("Activate");
		newActivate.setOpaque(false);
		newActivate.setSelected(true);
		inputPanel.add(newActivate, cons);
		
		return inputPanel;
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
			JMenuItem item = (JMenuItem)obj;
			if(item.getName().equalsIgnoreCase("AddCabinetGroupMenu")) {
				createNewGroupDialog();
				newGroupDialog.setVisible(true);
			}else if(item.getName().equalsIgnoreCase("EditCabinetGroupMenu")) {
				CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();
				// With no selection no dialog is built, since getEditGroupInputPanel reads the
				// selected group; the graph dialog is closed through a task queued on the event
				// thread.
				if(group == null) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});
					JOptionPane.showMessageDialog(Main.frame, "Select a group to edit.");
				}else {
					createEditGroupDialog();
					editGroupDialog.setVisible(true);
				}								
			}
		}else if(obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			JButton button = (JButton)obj;
			// Delete asks for confirmation and, on Yes, clears the 3D graphs before MsgHandler
			// removes the group; deleteCabinetGroup takes no argument, and the group named in the
			// prompt is the selection read here.
			if(button.getName().equalsIgnoreCase("Delete")) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DesignPanelDisplay.closeGraphDialog(true);
					}
				});
				
				CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();
				if(group == null) {					
					JOptionPane.showMessageDialog(Main.frame, "Select a group to delete.");
				}else {
					int n = JOptionPane.showConfirmDialog(
							Main.frame,
							"Are you sure to delete group " + group.getName() + "?",
							"Delete Confirm", JOptionPane.YES_NO_OPTION);
					if(n == JOptionPane.YES_OPTION) {
						SimulationUtil.clear3DGraphs();
						MsgHandler.getHandler().deleteCabinetGroup();
					}
				}
			}else if(button.getName().equalsIgnoreCase("Add")) {
				createNewGroupDialog();
				newGroupDialog.setVisible(true);
			}else if(button.getName().equalsIgnoreCase("Edit")) {
				CabinetGroup group = DesignCabinetConfigPanel.getSelectedGroup();
				if(group == null) {					
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							DesignPanelDisplay.closeGraphDialog(true);
						}
					});
					JOptionPane.showMessageDialog(Main.frame, "Select a group to edit.");
				}else {
					createEditGroupDialog();
					editGroupDialog.setVisible(true);
				}								
			}else if(button.getName().equalsIgnoreCase("EditGroupSubmit")) {
				// An empty result from isValidRigging means no Stack cabinet with an A 218 box
				// blocks Set All Flown. When blocked, the dialog is disposed before the message,
				// so nothing is applied and the user reopens Edit to retry; when editGroup returns
				// false the dialog stays open.
				String a218BoxCabinet = isValidRigging();
				if(a218BoxCabinet.length()==0) {
					boolean success = editGroup();
					if(success) {
						SimulationUtil.clear3DGraphs();
						if(editGroupDialog != null) {
							editGroupDialog.dispose();
							editGroupDialog = null;
						}
					}
				} else {
					if(editGroupDialog != null) {
						editGroupDialog.dispose();
						editGroupDialog = null;
					}
					JOptionPane.showMessageDialog(Main.frame, "Cabinet " + a218BoxCabinet + " contains A218 box which cannot be installed Flown." );					
				}
			}else if(button.getName().equalsIgnoreCase("EditGroupCancel")) {
				// Cancel just disposes the dialog; nothing was changed, because the edit widgets
				// are only read on OK.
				if(editGroupDialog != null) {
					editGroupDialog.dispose();
					editGroupDialog = null;
				}
			}else if(button.getName().equalsIgnoreCase("NewGroupSubmit")) {
				// The graphs are cleared only once the input has passed validation, then the group
				// is added and the dialog closed.
				if(validNewGroupData()) {
					SimulationUtil.clear3DGraphs();
					addNewGroup();
					if(newGroupDialog != null) {
						newGroupDialog.dispose();
						newGroupDialog = null;
					}
				}
			}else if(button.getName().equalsIgnoreCase("NewGroupCancel")) {
				if(newGroupDialog != null) {
					newGroupDialog.dispose();
					newGroupDialog = null;
				}
			}
		}
	}
}
