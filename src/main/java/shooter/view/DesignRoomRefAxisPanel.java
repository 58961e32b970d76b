package shooter.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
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
import javax.swing.JTextField;

import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.ActionObject;
import shooter.model.RefAxis;

/**
 * Panel for choosing and editing reference axes. The blank entry "" in the select combo means that
 * no axis is selected. The static combo and fields are replaced each time a panel is constructed,
 * so the last panel built owns them.
 */
public class DesignRoomRefAxisPanel extends JPanel implements ItemListener, ActionListener, FocusListener,
        ClearAllDataListener, UnitChangeListener {

	/**
	 * Reference axes keyed by the name shown in refAxisSelectCombo. Both dialogs use the size of
	 * this map to decide whether linking is possible.
	 */
	public static Map<String, RefAxis> refAxisMap = new HashMap<String, RefAxis>();
	/**
	 * Starts the select combo with only the blank entry, so the panel opens with no axis selected.
	 */
	private String[] refAxisItemList = { "" };
	public static JComboBox refAxisSelectCombo = null;
	public JCheckBox refAxisLink = null;
	public static JCheckBox refAxisCenter = null;
	public static JTextField refAxisXCoord = null;
	public static JTextField refAxisYCoord = null;
	public static JTextField refAxisAngle = null;
	public static JCheckBox updateOnlyRefAxis = null;
	public JComboBox refAxisLinkCombo = null;
	/**
	 * Formats to at most two decimals, for example 3.14159 gives "3.14" and 2.0 gives "2".
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");

	/**
	 * Builds the input grid. It runs from the constructor, yet the size fields declared at the end
	 * of the class are already set, because field initializers run before the constructor body.
	 */
	public JPanel getNorthPanel() {
		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		centerPanel.setOpaque(false);
		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setOpaque(false);
		GridBagConstraints cons = new GridBagConstraints();
		inputPanel.setBackground(Color.WHITE);
		JLabel label = new JLabel("Reference Axis:");
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 0);
		inputPanel.add(label, cons);

		cons.gridx = 1;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.WEST;
		JPanel eastPanel = getTitleEastPanel();
		eastPanel.setOpaque(false);
		inputPanel.add(eastPanel, cons);

		cons.gridx = 0;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Name:");
		inputPanel.add(label, cons);

		cons.gridx = 1;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.WEST;
		refAxisSelectCombo = new JComboBox(refAxisItemList);
		refAxisSelectCombo.setPreferredSize(leftColumnBoxSize);
		// itemStateChanged matches this exact name to identify the select combo, so the two
		// strings must stay equal.
		refAxisSelectCombo.setName("RefAxisSelectCombo");
		refAxisSelectCombo.addItemListener(this);
		cons.insets = new Insets(2, 6, 0, 0);
		inputPanel.add(refAxisSelectCombo, cons);

		cons.gridx = 3;
		cons.gridy = 1;
		refAxisLink = new JCheckBox("Link With");
		refAxisLink.setOpaque(false);
		refAxisLink.setName("RefAxisLink");
		refAxisLink.addActionListener(this);
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 0);
		inputPanel.add(refAxisLink, cons);

		refAxisLinkCombo = new JComboBox();
		refAxisLinkCombo.setName("RefAxisLinkCombo");
		refAxisLinkCombo.addActionListener(this);
		refAxisLinkCombo.setPreferredSize(rightColumnBoxSize);
		cons.gridx = 4;
		cons.gridy = 1;
		// The link combo spans columns 4 and 5. gridwidth is reset to 1 below, or every later cell
		// would span two columns.
		cons.gridwidth = 2;
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 5, 0, 0);
		inputPanel.add(refAxisLinkCombo, cons);

		cons.gridx = 0;
		cons.gridy = 2;
		cons.gridwidth = 1;
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Starting Point:");
		cons.insets = new Insets(2, 5, 0, 0);
		inputPanel.add(label, cons);
		cons.gridx = 1;
		cons.gridy = 2;
		refAxisCenter = new JCheckBox("Center");
		refAxisCenter.setOpaque(false);
		refAxisCenter.setName("RefAxisCenter");
		refAxisCenter.addActionListener(this);
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 7, 0, 0);
		inputPanel.add(refAxisCenter, cons);
		cons.gridx = 2;
		cons.gridy = 2;
		cons.insets = new Insets(2, 5, 0, 0);
		label = new JLabel("x");
		cons.anchor = GridBagConstraints.EAST;
		inputPanel.add(label, cons);
		cons.gridx = 3;
		cons.gridy = 2;
		cons.anchor = GridBagConstraints.WEST;
		refAxisXCoord = new JTextField();
		refAxisXCoord.setHorizontalAlignment(JTextField.RIGHT);
		refAxisXCoord.setName("refAxisXCoord");
		refAxisXCoord.addFocusListener(this);
		refAxisXCoord.addActionListener(this);
		refAxisXCoord.setPreferredSize(rightColumnBoxSize);
		cons.insets = new Insets(2, 5, 0, 0);
		inputPanel.add(refAxisXCoord, cons);

		cons.gridx = 4;
		cons.gridy = 2;
		cons.insets = new Insets(2, 5, 0, 0);
		label = new JLabel("y");
		cons.anchor = GridBagConstraints.EAST;
		inputPanel.add(label, cons);
		cons.gridx = 5;
		cons.gridy = 2;
		cons.insets = new Insets(2, 5, 0, 0);
		refAxisYCoord = new JTextField();
		refAxisYCoord.setHorizontalAlignment(JTextField.RIGHT);
		refAxisYCoord.setName("refAxisYCoord");
		refAxisYCoord.addFocusListener(this);
		refAxisYCoord.addActionListener(this);
		refAxisYCoord.setPreferredSize(rightColumnBoxSize);
		cons.anchor = GridBagConstraints.WEST;
		inputPanel.add(refAxisYCoord, cons);

		cons.gridx = 0;
		cons.gridy = 3;
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Angle:");
		inputPanel.add(label, cons);

		cons.gridx = 1;
		cons.gridy = 3;
		refAxisAngle = new JTextField();
		refAxisAngle.setHorizontalAlignment(JTextField.RIGHT);
		refAxisAngle.setPreferredSize(leftColumnBoxSize);
		refAxisAngle.setName("RefAxisAngle");
		refAxisAngle.addFocusListener(this);
		refAxisAngle.addActionListener(this);
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 6, 0, 0);
		inputPanel.add(refAxisAngle, cons);

		cons.gridx = 0;
		cons.gridy = 4;
		cons.anchor = GridBagConstraints.WEST;
		label = new JLabel("Update Mode:");
		cons.insets = new Insets(2, 5, 0, 0);
		inputPanel.add(label, cons);

		cons.gridx = 1;
		cons.gridy = 4;
		updateOnlyRefAxis = new JCheckBox("Update Only Ref Axis");
		updateOnlyRefAxis.setOpaque(false);
		updateOnlyRefAxis.setSelected(false);
		updateOnlyRefAxis.setName("UpdateOnlyRefAxis");
		updateOnlyRefAxis.addActionListener(this);
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 7, 0, 0);
		inputPanel.add(updateOnlyRefAxis, cons);

		centerPanel.add(inputPanel);
		return centerPanel;
	}

	/**
	 * Registers with MsgHandler so this panel is told when all data is cleared and when the unit
	 * changes.
	 */
	public DesignRoomRefAxisPanel() {
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		addRefAxisMenu.setName("AddRefAxisMenu");
		addRefAxisMenu.addActionListener(this);
		copyRefAxisMenu.setName("CopyRefAxisMenu");
		copyRefAxisMenu.addActionListener(this);
		deleteRefAxisMenu.setName("DeleteRefAxisMenu");
		deleteRefAxisMenu.addActionListener(this);
		MsgHandler.getHandler().addClearAllDataListener(this);
		MsgHandler.getHandler().addUnitChangeListener(this);
	}

	/* Ref Axis panel */

	public JPanel getTitleEastPanel() {
		JPanel refAxisEastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		refAxisEastPanel.setOpaque(false);
		refAxisEastPanel.setMinimumSize(new Dimension(25, 10));
		JButton refAxisAdd = new JButton(Icons.plusIcon);
		refAxisAdd.setToolTipText("Add Ref Axis");
		refAxisAdd.setPreferredSize(iconButtonSize);
		refAxisAdd.setName("Add");
		refAxisAdd.addActionListener(this);
		refAxisEastPanel.add(refAxisAdd);

		JButton copy = new JButton(Icons.copyIcon);
		copy.setPreferredSize(iconButtonSize);
		copy.setToolTipText("Copy Ref Axis");
		copy.setName("Copy");
		copy.addActionListener(this);
		refAxisEastPanel.add(copy);

		JButton delete = new JButton(Icons.minusIcon);
		delete.setName("Delete");
		delete.setToolTipText("Delete Ref Axis");
		delete.setPreferredSize(iconButtonSize);
		delete.addActionListener(this);
		refAxisEastPanel.add(delete);
		return refAxisEastPanel;
	}

	@Override
	public void clearAllData() {
		refAxisMap.clear();
		// The item listener is removed while the items are rebuilt. removeAllItems can fire
		// deselection events, and the listener would then read a null or half-built selection.
		refAxisSelectCombo.removeItemListener(this);
		refAxisSelectCombo.removeAllItems();
		refAxisSelectCombo.addItem("");
		refAxisSelectCombo.addItemListener(this);
		// Index 0 is already the blank entry, so this fires no item event. The three calls below
		// repeat what the listener's blank branch would do.
		refAxisSelectCombo.setSelectedIndex(0);
		MsgHandler.getHandler().displayAllFloors();
		disableRefAxisEdit();
		clearAllRefAxisFields();
	}

	public void disableRefAxisEdit() {
		refAxisLink.setEnabled(false);
		refAxisLinkCombo.setEnabled(false);
		refAxisCenter.setEnabled(false);
		refAxisAngle.setEditable(false);
	}

	/**
	 * The link controls are enabled only when the link combo has items. The x and y fields are
	 * never enabled or disabled here.
	 */
	public void enableRefAxisEdit() {
		if (refAxisLinkCombo.getItemCount() > 0) {
			refAxisLink.setEnabled(true);
			refAxisLinkCombo.setEnabled(true);
		}
		refAxisCenter.setEnabled(true);
		refAxisAngle.setEditable(true);
	}

	public void clearAllRefAxisFields() {
		refAxisLink.setSelected(false);
		refAxisCenter.setSelected(false);
		refAxisXCoord.setText("");
		refAxisYCoord.setText("");
		refAxisAngle.setText("");
		// Emptying the link combo keeps the link controls disabled in enableRefAxisEdit until the
		// combo is filled again.
		refAxisLinkCombo.removeAllItems();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		JComboBox box = (JComboBox) e.getSource();
		if (box.getName().equals("RefAxisSelectCombo")) {
			String refAxisName = box.getSelectedItem().toString();
			// The blank entry means no axis: all floors are shown, and the fields are cleared and
			// locked.
			if (refAxisName.equalsIgnoreCase("")) {
				MsgHandler.getHandler().displayAllFloors();
				clearAllRefAxisFields();
				disableRefAxisEdit();
			} else {
				RefAxis refAxis = refAxisMap.get(refAxisName);
				displayRefAxisData(refAxis);
				enableRefAxisEdit();
			}
			MsgHandler.getHandler().getRoomDataPanel().deSelectFloor();
			// The design is marked modified on every selection change, including a change back to
			// blank.
			Main.designModified = true;
		}
	}

	/* Ref Axis Dialogs */

	private JDialog addRefAxisDialog = null;
	private JDialog copyRefAxisDialog = null;
	private JTextField refAxisName = null;
	private JCheckBox center = null;
	private JCheckBox link = null;
	private JTextField xCoord = null;
	private JTextField yCoord = null;
	private JTextField angle = null;
	private JComboBox linkCombo = null;

	/**
	 * Builds the modal add dialog without showing it. The new axis defaults to centered at 0, 0
	 * with an empty angle.
	 */
	public void createRefAxisDialog() {
		addRefAxisDialog = new JDialog();
		addRefAxisDialog.setTitle("Add Reference Axis");
		addRefAxisDialog.setLayout(new BorderLayout());
		addRefAxisDialog.setModal(true);
		addRefAxisDialog.setAlwaysOnTop(true);
		{
			JPanel inputPanel = new JPanel(new GridBagLayout());
			GridBagConstraints cons = new GridBagConstraints();
			cons.gridx = 0;
			cons.gridy = 0;
			cons.insets = new Insets(5, 5, 0, 0);
			cons.anchor = GridBagConstraints.WEST;
			JLabel label = new JLabel("Name:");
			inputPanel.add(label, cons);

			cons.gridx = 1;
			cons.gridy = 0;
			refAxisName = new JTextField();
			refAxisName.setPreferredSize(leftColumnBoxSize);
			inputPanel.add(refAxisName, cons);

			cons.gridx = 3;
			cons.gridy = 0;
			cons.insets = new Insets(5, 5, 0, 0);
			cons.anchor = GridBagConstraints.WEST;
			link = new JCheckBox("Link With");
			link.setOpaque(false);
			link.setName("Link");
			link.addActionListener(this);
			inputPanel.add(link, cons);
			linkCombo = new JComboBox();
			// With no axes there is nothing to link to, so both link controls are disabled.
			if (refAxisMap.size() == 0) {
				link.setEnabled(false);
				linkCombo.setEnabled(false);
			} else {
				for (int i = 0; i < refAxisSelectCombo.getItemCount(); i++) {
					// Link targets are copied from the select combo. The blank entry trims to
					// length 0 and is skipped.
					String item = refAxisSelectCombo.getItemAt(i).toString().trim();
					if (item.length() > 0) {
						linkCombo.addItem(item);
					}
				}
			}
			linkCombo.setPreferredSize(rightColumnBoxSize);
			cons.gridx = 4;
			cons.gridy = 0;
			cons.gridwidth = 2;
			cons.anchor = GridBagConstraints.EAST;
			cons.insets = new Insets(5, 7, 0, 5);
			inputPanel.add(linkCombo, cons);

			cons.gridx = 0;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.anchor = GridBagConstraints.WEST;
			cons.insets = new Insets(5, 5, 0, 0);
			label = new JLabel("Starting Point:");
			inputPanel.add(label, cons);
			cons.gridx = 1;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.WEST;
			center = new JCheckBox("Center");
			center.setOpaque(false);
			// Centered is preselected. For that reason the coordinates are fixed at "0" and
			// disabled.
			center.setSelected(true);
			center.setName("Center");
			center.addActionListener(this);
			inputPanel.add(center, cons);
			cons.gridx = 2;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.EAST;
			label = new JLabel("x");
			inputPanel.add(label, cons);
			cons.gridx = 3;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.WEST;
			cons.insets = new Insets(2, 5, 0, 0);
			xCoord = new JTextField();
			xCoord.setHorizontalAlignment(JTextField.RIGHT);
			xCoord.setText("0");
			xCoord.setEnabled(false);
			xCoord.setPreferredSize(rightColumnBoxSize);
			inputPanel.add(xCoord, cons);

			cons.gridx = 4;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.EAST;
			cons.insets = new Insets(2, 5, 0, 0);
			label = new JLabel("y");
			inputPanel.add(label, cons);
			cons.gridx = 5;
			cons.gridy = 1;
			yCoord = new JTextField();
			yCoord.setHorizontalAlignment(JTextField.RIGHT);
			yCoord.setPreferredSize(rightColumnBoxSize);
			yCoord.setText("0");
			yCoord.setEnabled(false);
			cons.anchor = GridBagConstraints.WEST;
			cons.insets = new Insets(2, 5, 0, 5);
			inputPanel.add(yCoord, cons);

			cons.gridx = 0;
			cons.gridy = 2;
			cons.anchor = GridBagConstraints.WEST;
			label = new JLabel("Angle:");
			cons.insets = new Insets(2, 5, 0, 0);
			inputPanel.add(label, cons);

			cons.gridx = 1;
			cons.gridy = 2;
			angle = new JTextField();
			angle.setHorizontalAlignment(JTextField.RIGHT);
			angle.setPreferredSize(leftColumnBoxSize);
			cons.anchor = GridBagConstraints.CENTER;
			inputPanel.add(angle, cons);

			addRefAxisDialog.add(inputPanel, BorderLayout.CENTER);
		}

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JButton submit = new JButton("OK");
		submit.setName("AddRefAxisSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("AddRefAxisCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		addRefAxisDialog.add(buttonPanel, BorderLayout.SOUTH);

		addRefAxisDialog.pack();
		addRefAxisDialog.setLocationRelativeTo(Main.frame);
		// Enter in the dialog presses OK.
		addRefAxisDialog.getRootPane().setDefaultButton(submit);
	}

	/**
	 * Builds the modal copy dialog, filled from refAxis except for the name, which starts empty.
	 * refAxis must not be null, because it is read without a check.
	 */
	public void createCopyRefAxisDialog(RefAxis refAxis) {
		copyRefAxisDialog = new JDialog();
		copyRefAxisDialog.setTitle("Copy Reference Axis");
		copyRefAxisDialog.setLayout(new BorderLayout());
		copyRefAxisDialog.setModal(true);
		copyRefAxisDialog.setAlwaysOnTop(true);
		{
			JPanel inputPanel = new JPanel(new GridBagLayout());
			GridBagConstraints cons = new GridBagConstraints();
			cons.gridx = 0;
			cons.gridy = 0;
			cons.insets = new Insets(5, 5, 0, 0);
			cons.anchor = GridBagConstraints.WEST;
			JLabel label = new JLabel("Name:");
			inputPanel.add(label, cons);

			cons.gridx = 1;
			cons.gridy = 0;
			refAxisName = new JTextField();
			refAxisName.setPreferredSize(leftColumnBoxSize);
			inputPanel.add(refAxisName, cons);

			cons.gridx = 3;
			cons.gridy = 0;
			cons.insets = new Insets(5, 5, 0, 0);
			cons.anchor = GridBagConstraints.WEST;
			link = new JCheckBox("Link With");
			link.setOpaque(false);
			link.setName("Link");
			link.addActionListener(this);
			inputPanel.add(link, cons);
			linkCombo = new JComboBox();
			if (refAxisMap.size() == 0) {
				link.setEnabled(false);
				linkCombo.setEnabled(false);
			} else {
				for (int i = 0; i < refAxisSelectCombo.getItemCount(); i++) {
					String item = refAxisSelectCombo.getItemAt(i).toString().trim();
					if (item.length() > 0) {
						linkCombo.addItem(item);
					}
				}
			}
			linkCombo.setPreferredSize(rightColumnBoxSize);
			cons.gridx = 4;
			cons.gridy = 0;
			cons.gridwidth = 2;
			cons.insets = new Insets(5, 5, 0, 5);
			cons.anchor = GridBagConstraints.EAST;
			inputPanel.add(linkCombo, cons);

			cons.gridx = 0;
			cons.gridy = 1;
			cons.gridwidth = 1;
			cons.anchor = GridBagConstraints.WEST;
			cons.insets = new Insets(2, 5, 0, 0);
			label = new JLabel("Starting Point:");
			inputPanel.add(label, cons);
			cons.gridx = 1;
			cons.gridy = 1;
			center = new JCheckBox("Center");
			center.setOpaque(false);
			// For a centered source axis the coordinates show "0" and are disabled. Otherwise they
			// show the axis values as plain double text, for example 2.5 gives "2.5" and 3 gives
			// "3.0".
			boolean isCentered = refAxis.isCentered();
			center.setSelected(isCentered);
			center.setName("Center");
			center.addActionListener(this);
			inputPanel.add(center, cons);

			cons.gridx = 2;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.EAST;
			label = new JLabel("x");
			inputPanel.add(label, cons);
			cons.gridx = 3;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.WEST;
			xCoord = new JTextField();
			xCoord.setHorizontalAlignment(JTextField.RIGHT);
			if (isCentered) {
				xCoord.setText("0");
				xCoord.setEnabled(false);
			} else {
				double x = refAxis.getX();
				xCoord.setText("" + x);
			}
			xCoord.setPreferredSize(rightColumnBoxSize);
			cons.insets = new Insets(2, 5, 0, 0);
			inputPanel.add(xCoord, cons);

			cons.gridx = 4;
			cons.gridy = 1;
			cons.anchor = GridBagConstraints.EAST;
			cons.insets = new Insets(2, 5, 0, 0);
			label = new JLabel("y");
			inputPanel.add(label, cons);
			cons.gridx = 5;
			cons.gridy = 1;
			yCoord = new JTextField();
			yCoord.setHorizontalAlignment(JTextField.RIGHT);
			yCoord.setPreferredSize(rightColumnBoxSize);
			if (isCentered) {
				yCoord.setText("0");
				yCoord.setEnabled(false);
			} else {
				double y = refAxis.getY();
				yCoord.setText("" + y);
			}
			cons.insets = new Insets(2, 5, 0, 5);
			inputPanel.add(yCoord, cons);

			cons.gridx = 0;
			cons.gridy = 2;
			cons.anchor = GridBagConstraints.WEST;
			cons.insets = new Insets(2, 5, 0, 0);
			label = new JLabel("Angle:");
			inputPanel.add(label, cons);

			cons.gridx = 1;
			cons.gridy = 2;
			angle = new JTextField();
			angle.setHorizontalAlignment(JTextField.RIGHT);
			angle.setPreferredSize(leftColumnBoxSize);
			// The angle is shown in degrees.
			angle.setText("" + refAxis.getAngleInDegrees());
			cons.anchor = GridBagConstraints.CENTER;
			inputPanel.add(angle, cons);

			copyRefAxisDialog.add(inputPanel, BorderLayout.CENTER);
		}

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JButton submit = new JButton("OK");
		submit.setName("CopyRefAxisSubmit");
		submit.addActionListener(this);
		buttonPanel.add(submit);
		JButton cancel = new JButton("Cancel");
		cancel.setName("CopyRefAxisCancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		copyRefAxisDialog.add(buttonPanel, BorderLayout.SOUTH);

		copyRefAxisDialog.pack();
		copyRefAxisDialog.setLocationRelativeTo(Main.frame);
		copyRefAxisDialog.getRootPane().setDefaultButton(submit);
	}

	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	public static List<ActionObject> ctrlYQueue = new ArrayList<ActionObject>();

	/**
	 * These are preferred sizes in pixels, read by getNorthPanel and by both dialogs.
	 */
	Dimension iconButtonSize = new Dimension(23, 21);
	Dimension leftColumnBoxSize = new Dimension(100, 21);
	Dimension rightColumnBoxSize = new Dimension(85, 21);
	JPopupMenu.Separator separator = new JPopupMenu.Separator();
	/**
	 * The constructor names these menu items and registers this panel as their listener.
	 */
	JMenuItem addRefAxisMenu = new JMenuItem("Add Ref Axis");
	JMenuItem copyRefAxisMenu = new JMenuItem("Copy Ref Axis");
	JMenuItem deleteRefAxisMenu = new JMenuItem("Delete Ref Axis");

}
