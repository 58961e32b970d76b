/*
 * Keeps the named reference axes of a room design and the Swing controls that edit them: name
 * combo, start point, angle, centering, link partner and update mode, with add, copy and delete
 * dialogs. Axes live in the static refAxisMap under the trimmed names listed in
 * refAxisSelectCombo, and most edits append an ActionObject to ctrlZQueue before changing
 * anything. A moved or turned axis is redrawn by modifyRefAxis, and its link partner by
 * modifyLinkedRefAxis; both redraw the stages, floors and objects bound to the axis name, first
 * shifting their stored coordinates when the update-mode box is ticked. Unit-change callbacks
 * convert or reinterpret the dependent data and redraw it.
 */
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
import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Unit;
import shooter.model.Precision;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjLinkUtil;
import shooter.model.ObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.ReferenceLocation;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;
import java.util.Set;

/**
 * One instance is the listener for all of its own widgets: item events come from the name combo,
 * action events from buttons, menu items, check boxes, text fields and the link combo, and focus
 * events from the three edit fields. ClearAllDataListener and UnitChangeListener let MsgHandler
 * reset the panel and convert its data when the design is cleared or the unit system changes.
 */
public class DesignRoomRefAxisPanel extends JPanel implements ItemListener, ActionListener, FocusListener,
        ClearAllDataListener, UnitChangeListener {

	/**
	 * Shared axis registry keyed by the trimmed name. Lookups across this class use the selected
	 * text of refAxisSelectCombo as the key, so map and combo must hold the same names: addRefAxis
	 * and deleteRefAxis change both together, and clearAllData empties both.
	 */
	public static Map<String, RefAxis> refAxisMap = new HashMap<String, RefAxis>();
	/**
	 * Initial content of refAxisSelectCombo: one blank entry at index 0 that stands for no axis
	 * selected. Delete refuses index 0, and choosing this entry clears and disables the edit
	 * controls through itemStateChanged.
	 */
	private String[] refAxisItemList = { "" };
	/**
	 * Static so refAxisExists and other panels can read the axis names without an instance;
	 * getNorthPanel assigns a new combo each time it runs, so the field holds the combo of the
	 * panel built last.
	 */
	public static JComboBox refAxisSelectCombo = null;
	public JCheckBox refAxisLink = null;
	public static JCheckBox refAxisCenter = null;
	public static JTextField refAxisXCoord = null;
	public static JTextField refAxisYCoord = null;
	public static JTextField refAxisAngle = null;
	/**
	 * Read by modifyRefAxis, modifyLinkedRefAxis and the two UpdateUI variants. When ticked, the
	 * stored local coordinates of dependent stages, floors, objects and cabinets are shifted
	 * opposite to the axis change before redrawing; when clear, they keep their values and are
	 * simply redrawn at the axis's new position.
	 */
	public static JCheckBox updateOnlyRefAxis = null;
	/**
	 * Lists every axis except the displayed one. Its action events drive relinking in
	 * actionPerformed, so displayRefAxisData detaches this panel as a listener while it refills
	 * and selects items, and reattaches it afterwards.
	 */
	public JComboBox refAxisLinkCombo = null;
	/**
	 * Formats field text with at most two decimals and no trailing zeros, for example 1.236 shows
	 * as 1.24 and 30.0 as 30; the stored double keeps full precision.
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");

	/**
	 * Builds the five-row grid of the panel: title with icon buttons, name and link, starting
	 * point with Center and x/y, angle, update mode. It assigns the static widget fields and
	 * registers this panel on each control. It reads leftColumnBoxSize and rightColumnBoxSize,
	 * which Java field initializers set before the constructor body calls this method, even though
	 * they are declared further down.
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
		// The add, copy and delete icon buttons sit in column 1 of the title row, directly right
		// of the Reference Axis label.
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
		// The item listener is the only path from picking a name to showing that axis; code that
		// fills or empties this combo removes the listener first so its own changes do not run
		// itemStateChanged.
		refAxisSelectCombo = new JComboBox(refAxisItemList);
		refAxisSelectCombo.setPreferredSize(leftColumnBoxSize);
		refAxisSelectCombo.setName("RefAxisSelectCombo");
		refAxisSelectCombo.addItemListener(this);
		cons.insets = new Insets(2, 6, 0, 0);
		inputPanel.add(refAxisSelectCombo, cons);

		// Column 2 of this row is left empty; in the starting-point row it holds the x label, so
		// Link With lines up above the x field.
		cons.gridx = 3;
		cons.gridy = 1;
		refAxisLink = new JCheckBox("Link With");
		refAxisLink.setOpaque(false);
		refAxisLink.setName("RefAxisLink");
		refAxisLink.addActionListener(this);
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = new Insets(2, 5, 0, 0);
		inputPanel.add(refAxisLink, cons);

		// The link combo spans columns 4 and 5 (gridwidth 2), lining up above the y label and y
		// field of the next row.
		refAxisLinkCombo = new JComboBox();
		refAxisLinkCombo.setName("RefAxisLinkCombo");
		refAxisLinkCombo.addActionListener(this);
		refAxisLinkCombo.setPreferredSize(rightColumnBoxSize);
		cons.gridx = 4;
		cons.gridy = 1;
		cons.gridwidth = 2;
		cons.anchor = GridBagConstraints.EAST;
		cons.insets = new Insets(2, 5, 0, 0);
		inputPanel.add(refAxisLinkCombo, cons);

		cons.gridx = 0;
		cons.gridy = 2;
		// GridBagConstraints is reused for every cell, so gridwidth must go back to 1 here or
		// every later cell would span two columns.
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
		// Both Enter (action event) and leaving the field (focus lost) commit the typed x value
		// through the same steps, so either gesture moves the axis.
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
		// The angle field is made read-only by disableRefAxisEdit while no axis is selected, and
		// editable again by enableRefAxisEdit.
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
		// Starts cleared, so by default the dependents of an axis keep their local coordinates and
		// move together with it.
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
	 * Builds the panel, names the three popup menu items so actionPerformed can tell them apart,
	 * and registers with MsgHandler for clear-all and unit-change callbacks. The menu items
	 * themselves are created by field initializers, which have already run when this body starts.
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
		// Builds the title-row icon buttons named Add, Copy and Delete; actionPerformed dispatches
		// on exactly these names, so renaming a button needs the matching branch renamed too.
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

	/**
	 * Resets the panel to an empty design: empties the registry, leaves only the blank entry in
	 * the name combo, shows all floors and clears and locks the edit controls.
	 */
	@Override
	public void clearAllData() {
		refAxisMap.clear();
		// The listener is detached while the items are removed and the blank entry is added, so
		// itemStateChanged does not run against a half-emptied combo; the view reset is then done
		// explicitly below instead.
		refAxisSelectCombo.removeItemListener(this);
		refAxisSelectCombo.removeAllItems();
		refAxisSelectCombo.addItem("");
		refAxisSelectCombo.addItemListener(this);
		refAxisSelectCombo.setSelectedIndex(0);
		MsgHandler.getHandler().displayAllFloors();
		disableRefAxisEdit();
		clearAllRefAxisFields();
	}

	/**
	 * Locks the link, center and angle controls; the x and y fields are left to
	 * disableRefAxisCoordBoxes and enableRefAxisCoordBoxes, which follow the centered state.
	 */
	public void disableRefAxisEdit() {
		refAxisLink.setEnabled(false);
		refAxisLinkCombo.setEnabled(false);
		refAxisCenter.setEnabled(false);
		refAxisAngle.setEditable(false);
	}

	/**
	 * The link controls are enabled only when the link combo has at least one entry, i.e. when
	 * another axis exists to link with; with a single axis they stay disabled.
	 */
	public void enableRefAxisEdit() {
		if (refAxisLinkCombo.getItemCount() > 0) {
			refAxisLink.setEnabled(true);
			refAxisLinkCombo.setEnabled(true);
		}
		refAxisCenter.setEnabled(true);
		refAxisAngle.setEditable(true);
	}

	/**
	 * Blanks the fields and empties the link list. Emptying the link combo while its listener is
	 * attached can send an action event, but the handler then finds no selected link name and
	 * changes nothing.
	 */
	public void clearAllRefAxisFields() {
		refAxisLink.setSelected(false);
		refAxisCenter.setSelected(false);
		refAxisXCoord.setText("");
		refAxisYCoord.setText("");
		refAxisAngle.setText("");
		refAxisLinkCombo.removeAllItems();
	}

	/**
	 * Reacts to a new choice in the name combo. JComboBox sends one ItemEvent for the deselected
	 * and one for the selected entry, so the body can run twice per change; each run reads the
	 * current selection, not the event's item, so both runs show the same axis.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only refAxisSelectCombo registers this panel as item listener, so the cast holds; the
		// name check guards the branch anyway.
		JComboBox box = (JComboBox) e.getSource();
		if (box.getName().equals("RefAxisSelectCombo")) {
			String refAxisName = box.getSelectedItem().toString();
			// The blank entry means no axis: all floors are shown and the edit controls are
			// cleared and locked.
			if (refAxisName.equalsIgnoreCase("")) {
				MsgHandler.getHandler().displayAllFloors();
				clearAllRefAxisFields();
				disableRefAxisEdit();
			} else {
				// A named entry loads that axis into the controls and unlocks them;
				// displayRefAxisData also refills the link list from the registry.
				RefAxis refAxis = refAxisMap.get(refAxisName);
				displayRefAxisData(refAxis);
				enableRefAxisEdit();
			}
			// Any change of axis selection, including back to blank, drops the floor selection and
			// marks the design as modified.
			MsgHandler.getHandler().getRoomDataPanel().deSelectFloor();
			Main.designModified = true;
		}
	}

	/* Ref Axis Dialogs */

	private JDialog addRefAxisDialog = null;
	/**
	 * Controls of whichever dialog was built last; createRefAxisDialog and createCopyRefAxisDialog
	 * both assign them and the submit handlers read them. This works because each dialog is modal
	 * and built fresh right before it is shown.
	 */
	private JDialog copyRefAxisDialog = null;
	private JTextField refAxisName = null;
	private JCheckBox center = null;
	private JCheckBox link = null;
	private JTextField xCoord = null;
	private JTextField yCoord = null;
	private JTextField angle = null;
	private JComboBox linkCombo = null;

	/**
	 * Builds a fresh modal, always-on-top Add dialog with an empty name, Center ticked, x and y
	 * fixed at 0 and an empty angle; the caller makes it visible. Submitting with the angle still
	 * empty is rejected with the Angle field cannot be empty message.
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
			// With no axes registered there is nothing to link to, so link controls are disabled;
			// otherwise every non-blank entry of the main name combo becomes a link choice.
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
			// Center starts ticked, which is why the x and y fields below start at 0 and disabled;
			// unticking runs the dialog Center branch of actionPerformed, which re-enables them.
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

		// pack sizes the dialog to its preferred sizes, it is then centred on the main frame, and
		// OK becomes the default button so Enter in any field submits.
		addRefAxisDialog.pack();
		addRefAxisDialog.setLocationRelativeTo(Main.frame);
		addRefAxisDialog.getRootPane().setDefaultButton(submit);
	}

	/**
	 * Builds a fresh modal Copy dialog pre-filled from the given axis, which the callers have
	 * already checked is not null. The name field starts empty so the user has to enter a new one;
	 * the submit handler rejects a name that already exists.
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
			// A centered source axis yields a copy dialog with Center ticked and locked 0,0
			// coordinates, matching the Add dialog defaults.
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
				// Coordinates are shown with Java's default double text, not twoDForm, so 2.5
				// shows as 2.5 and 3 shows as 3.0.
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
			// The angle is shown in degrees with default double text; the submit handler parses it
			// back after Util.replaceCommaAndColon.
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

	/**
	 * Undo entries. Each ActionObject carries a type tag and an actionInfo payload built below:
	 * Angle holds name and old angle; XCoord, YCoord and center hold name, old centered flag, old
	 * x and old y; link holds name, old linked flag and old partner; Add, Copy and Delete hold a
	 * RefAxis; UpdateOnlyRefAxis has no payload.
	 */
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	public static List<ActionObject> ctrlYQueue = new ArrayList<ActionObject>();

	/**
	 * Preferred sizes of the icon buttons and of the left and right input columns, shared by the
	 * panel and both dialogs.
	 */
	Dimension iconButtonSize = new Dimension(23, 21);
	Dimension leftColumnBoxSize = new Dimension(100, 21);
	Dimension rightColumnBoxSize = new Dimension(85, 21);
	JPopupMenu.Separator separator = new JPopupMenu.Separator();
	/**
	 * Popup menu entries wired in the constructor; their names route clicks to the JMenuItem
	 * branch of actionPerformed.
	 */
	JMenuItem addRefAxisMenu = new JMenuItem("Add Ref Axis");
	JMenuItem copyRefAxisMenu = new JMenuItem("Copy Ref Axis");
	JMenuItem deleteRefAxisMenu = new JMenuItem("Delete Ref Axis");


	// Registered Ref Axis map

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatches first on the exact runtime class name of the source and then on the name
		// given by setName; a subclass of these Swing types would match no branch. Name
		// comparisons ignore case, so the dialog's Center box and the panel's RefAxisCenter box
		// are told apart only by their full names.
		Object obj = e.getSource();
		// Ref Axis text fields
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
			// Enter in an edit field commits the same change that focusLost commits; both paths
			// compare with the stored value first, so a repeated commit of an unchanged number
			// does nothing.
			JTextField field = (JTextField)obj;
			if (field.getName().equalsIgnoreCase("RefAxisAngle")) {
				// The key is the trimmed selected name; the blank entry finds no axis and the
				// whole branch is skipped, leaving the field text as typed.
				String name = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis refAxis = refAxisMap.get(name);
				if (refAxis != null) {
					try {
						double oldAngle = refAxis.getAngleInDegrees();
						// Text goes through Util.replaceCommaAndColon before Double.parseDouble;
						// unparsable text throws, the catch below skips every change, and the
						// field is then reset to the stored angle.
						double newAngle = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
						if (oldAngle != newAngle) {
							// Any cached 3D result graphs are cleared before geometry changes,
							// since they were computed for the old layout.
							SimulationUtil.clear3DGraphs();
							// Add to ctrl+z queue
							ActionObject actionObj = new ActionObject("Angle");
							// The undo payload is built before the angle is changed, so it records
							// the old angle, e.g. name Main and 30.0 when the user types 45.
							ArrayList actionInfo = new ArrayList();
							actionInfo.add(new String(name));
							actionInfo.add(new Double(refAxis.getAngleInDegrees()));
							actionObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, actionObj);
							DesignPanelDisplayUtil.addCLMsg("Ref Axis Angle Change");
							// The new angle is stored first because modifyRefAxis reads the axis's
							// own angle to draw the line; it receives only the difference, e.g. 30
							// to 45 gives angleDiff 15.
							refAxis.setAngleInDegrees(newAngle);
							double angleDiff = newAngle - oldAngle;
							modifyRefAxis(refAxis, 0, 0, angleDiff);
							// The link partner turns by the same difference; modifyLinkedRefAxis
							// adds it to the partner's own angle, so a partner at 10 degrees ends
							// at 25 in the example above.
							if (refAxis.isLinked()) {
								RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
								modifyLinkedRefAxis(linkedRefAxis, 0, 0, angleDiff);
							}
							// Cabinets are redrawn and the three result views recomputed once,
							// after both the axis and its partner are in their new state.
							MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
							MsgHandler.getHandler().updateGMSpectrum();
							MsgHandler.getHandler().updateDIR();
							MsgHandler.getHandler().updateSPL();
						}
					}
					catch (NumberFormatException ex) {
					}
					// Runs on success and on bad input alike, so the field always ends showing the
					// stored angle in twoDForm format.
					field.setText(twoDForm.format(refAxis.getAngleInDegrees()));
				}
			}
			else if (field.getName().equalsIgnoreCase("refAxisXCoord")) {
				String name = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis refAxis = refAxisMap.get(name);
				if (refAxis != null) {
					try {
						double oldX = refAxis.getX();
						// Reads refAxisXCoord directly, which is the same component as field in
						// this branch.
						double x = Double.parseDouble(Util.replaceCommaAndColon(refAxisXCoord.getText().trim()));
						if (oldX != x) {
							SimulationUtil.clear3DGraphs();					
							// Add to ctrl+z queue
							ActionObject actionObj = new ActionObject("XCoord");
							ArrayList actionInfo = new ArrayList();
							actionInfo.add(new String(name));
							// Coordinate undo entries keep the centered flag and both old
							// coordinates, so undo can restore the full start point and centered
							// state, not only x.
							actionInfo.add(new Boolean(refAxis.isCentered()));
							actionInfo.add(new Double(refAxis.getX()));
							actionInfo.add(new Double(refAxis.getY()));
							actionObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, actionObj);
							DesignPanelDisplayUtil.addCLMsg("Edit X Coord");
							refAxis.setX(x);
							// The axis x is set first and modifyRefAxis gets the offset, e.g. old
							// x 2 and typed 5 give xDiff 3; with update mode ticked, dependents
							// bound to the axis have their stored x lowered by 3.
							double xDiff = x - oldX;
							modifyRefAxis(refAxis, xDiff, 0, 0);
							if (refAxis.isLinked()) {
								RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
								// The partner is moved by the same offset and its x is updated
								// inside modifyLinkedRefAxis, e.g. a partner at x 1 ends at x 4.
								modifyLinkedRefAxis(linkedRefAxis, xDiff, 0, 0);
							}			
							MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
							MsgHandler.getHandler().updateGMSpectrum();
							MsgHandler.getHandler().updateDIR();
							MsgHandler.getHandler().updateSPL();
						}
					}
					catch (Exception ex) {
					}
					refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
				}
			}			
			else if (field.getName().equalsIgnoreCase("refAxisYCoord")) {
				String name = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis refAxis = refAxisMap.get(name);
				if (refAxis != null) {
					try {
						double oldY = refAxis.getY();
						// Same flow as the x branch with y; the stored x is untouched and passed
						// to modifyRefAxis as a zero offset.
						double y = Double.parseDouble(Util.replaceCommaAndColon(refAxisYCoord.getText().trim()));
						if (oldY != y) {
							SimulationUtil.clear3DGraphs();
							// Add to ctrl+z queue
							ActionObject actionObj = new ActionObject("YCoord");
							ArrayList actionInfo = new ArrayList();
							actionInfo.add(new String(name));
							actionInfo.add(new Boolean(refAxis.isCentered()));
							actionInfo.add(new Double(refAxis.getX()));
							actionInfo.add(new Double(refAxis.getY()));
							actionObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, actionObj);
							DesignPanelDisplayUtil.addCLMsg("Edit Y Coord");
							refAxis.setY(y);
							// Example: old y 0 and typed -2.5 give yDiff -2.5, so the axis line
							// and, when linked, its partner move down by 2.5.
							double yDiff = y - oldY;
							modifyRefAxis(refAxis, 0, yDiff, 0);
							if (refAxis.isLinked()) {
								RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
								modifyLinkedRefAxis(linkedRefAxis, 0, yDiff, 0);
							}					
							MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
							MsgHandler.getHandler().updateGMSpectrum();
							MsgHandler.getHandler().updateDIR();
							MsgHandler.getHandler().updateSPL();
						}
					}
					catch (NumberFormatException ex) {
					}
					refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
				}
			}			
		}
		// From right click menu
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JMenuItem")) {
			// Popup menu entries; they repeat the add, copy and delete actions of the title
			// buttons.
			JMenuItem item = (JMenuItem)obj;
			// Add Ref Axis
			if (item.getName().equalsIgnoreCase("AddRefAxisMenu")) {
				// The dialog is modal, so setVisible blocks here until OK or Cancel closes it.
				createRefAxisDialog();
				addRefAxisDialog.setVisible(true);
			}
			// Copy Ref Axis
			else if (item.getName().equalsIgnoreCase("CopyRefAxisMenu")) {
				String selectedRefAxisName = refAxisSelectCombo.getSelectedItem().toString().trim();
				// Copying needs a selected named axis; the blank entry finds none and the user is
				// asked to pick one.
				RefAxis selectedRefAxis = refAxisMap.get(selectedRefAxisName);
				if (selectedRefAxis != null) {
					createCopyRefAxisDialog(selectedRefAxis);
					copyRefAxisDialog.setVisible(true);
				}
				else JOptionPane.showMessageDialog(Main.frame, "Select a ref axis to copy.");
			}
			// Delete Ref Axis
			else if (item.getName().equalsIgnoreCase("DeleteRefAxisMenu")) {
				// Index -1 means nothing selected and 0 is the blank entry, so only real axes
				// reach the confirmation.
				int idx = refAxisSelectCombo.getSelectedIndex();
				if (idx != -1 && idx != 0 ) {
					// Closing the graph dialog is queued on the event thread rather than run
					// inline inside this handler.
					SwingUtilities.invokeLater(new Runnable() 
					{
	                    @Override
	                    public void run() 
	                    {
	                    	DesignPanelDisplay.closeGraphDialog(true);
	                    }
					}); 
					String selectedRegionName = refAxisSelectCombo.getSelectedItem().toString().trim();
					// The axis named Main is protected from deletion here; addRefAxis is the only
					// place in this class that removes an existing Main, when a new one replaces
					// it.
					if (!selectedRegionName.equals("Main")) {
						int n = JOptionPane.showConfirmDialog(
								Main.frame, 
								"Are you sure to delete ref axis " + selectedRegionName + "?", 
								"Delete Confirm", 
								JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							// Graphs are cleared only after the user confirms, then deleteRefAxis
							// removes the axis, its dependents and records the undo entry.
							SimulationUtil.clear3DGraphs();
							deleteRefAxis(selectedRegionName, idx, true);
						}
					}
					else 
						JOptionPane.showMessageDialog(Main.frame, "Main ref axis cannot be deleted.");						
				}
			}
		}
		// Buttons of the panel and of the ref axis dialogs
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			JButton button = (JButton)obj;
			// Copy the selected ref axis
			if (button.getName().equalsIgnoreCase("Copy")) {
				// Same rule as the Copy menu entry: without a selected named axis the user gets a
				// message instead of a dialog.
				String selectedRefAxisName = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis selectedRefAxis = refAxisMap.get(selectedRefAxisName);
				if (selectedRefAxis != null) {
					createCopyRefAxisDialog(selectedRefAxis);
					copyRefAxisDialog.setVisible(true);
				}
				else {
					SwingUtilities.invokeLater(new Runnable() 
					{
	                    @Override
	                    public void run() 
	                    {
	                    	DesignPanelDisplay.closeGraphDialog(true);
	                    }
					}); 
					JOptionPane.showMessageDialog(Main.frame, "Select a ref axis to copy.");
				}

			}
			// Add a ref axis
			else if (button.getName().equalsIgnoreCase("Add")) {
				// Builds and shows a new modal Add dialog; nothing in the registry changes until
				// its OK handler succeeds.
				createRefAxisDialog();
				addRefAxisDialog.setVisible(true);
			}
			else if (button.getName().equalsIgnoreCase("Delete")) {
				// Same deletion path as the menu entry, with an extra message when nothing or the
				// blank entry is selected.
				int idx = refAxisSelectCombo.getSelectedIndex();
				if (idx != -1 && idx != 0 ) {
					SwingUtilities.invokeLater(new Runnable() 
					{
	                    @Override
	                    public void run() 
	                    {
	                    	DesignPanelDisplay.closeGraphDialog(true);
	                    }
					}); 
					String selectedRegionName = refAxisSelectCombo.getSelectedItem().toString().trim();
					if (!selectedRegionName.equals("Main")) {
						int n = JOptionPane.showConfirmDialog(
								Main.frame, 
								"Are you sure to delete ref axis " + selectedRegionName + "?", 
								"Delete Confirm", 
								JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							SimulationUtil.clear3DGraphs();
							deleteRefAxis(selectedRegionName, idx, true);
						}
					}
					else 
						JOptionPane.showMessageDialog(Main.frame, "Main ref axis cannot be deleted.");						
				}
				else {
					SwingUtilities.invokeLater(new Runnable() 
					{
	                    @Override
	                    public void run() 
	                    {
	                    	DesignPanelDisplay.closeGraphDialog(true);
	                    }
					}); 
					JOptionPane.showMessageDialog(Main.frame, "Select a ref axis to delete.");
				}
			}
			// Copy Ref Axis Dialog Cancel Button
			else if (button.getName().equalsIgnoreCase("CopyRefAxisCancel")) {
				// The dialog is hidden, disposed and dropped, so a later Copy always builds a
				// fresh one from the current selection.
				if (copyRefAxisDialog != null) {
					copyRefAxisDialog.setVisible(false);
					copyRefAxisDialog.dispose();
					copyRefAxisDialog = null;
				}
			}
			// Copy Ref Axis Dialog Submit Button
			else if (button.getName().equalsIgnoreCase("CopyRefAxisSubmit")) {
				// Checks run in order and stop at the first problem: empty name, name already in
				// the combo, then x, y and angle parsing; each failure shows one message and
				// leaves the dialog open with its entries.
				String name = refAxisName.getText().trim();
				if (name.length() == 0) {
					JOptionPane.showMessageDialog(copyRefAxisDialog, "Name cannot be empty.");
				}
				else if (refAxisExists(name)) {
					JOptionPane.showMessageDialog(copyRefAxisDialog, "A ref axis with the same name exists.");
				}
				else {
					// The partner name is taken only when Link With is ticked; otherwise the new
					// axis gets an empty partner name.
					boolean linkVal = link.isSelected();
					String with = "";
					if (link.isSelected()) {
						with = linkCombo.getSelectedItem().toString().trim();
					}
					boolean centerVal = center.isSelected();
					double x = 0.0;
					double y = 0.0;
					double angleVal = 0.0;
					// Parsing the inputs
					boolean invalidData = false;
					// Each parse runs only if the previous ones succeeded, so at most one error
					// message appears; an empty field gets the cannot be empty text, other bad
					// text the invalid value text.
					try { 
						x = Double.parseDouble(Util.replaceCommaAndColon(xCoord.getText().trim())); 
					}
					catch (NumberFormatException ex) {
						invalidData = true;
						String msg = "X field contains an invalid value.";
						if (xCoord.getText().trim().length() == 0) msg = "X field cannot be empty.";
						JOptionPane.showMessageDialog(copyRefAxisDialog, msg);
					}
					if (!invalidData) {
						try {
							y = Double.parseDouble(Util.replaceCommaAndColon(yCoord.getText().trim()));
						}
						catch (NumberFormatException ex) {
							invalidData = true;
							String msg = "Y field contains an invalid value.";
							if (yCoord.getText().trim().length() == 0) msg = "Y field cannot be empty.";
							JOptionPane.showMessageDialog(copyRefAxisDialog, msg);
						}
					}
					if (!invalidData) {
						try {
							angleVal = Double.parseDouble(Util.replaceCommaAndColon(angle.getText().trim()));
						}
						catch (NumberFormatException ex) {
							invalidData = true;
							String msg = "Angle field contains an invalid value.";
							if (angle.getText().trim().length() == 0) msg = "Angle field cannot be empty.";
							JOptionPane.showMessageDialog(copyRefAxisDialog, msg);
						}
					}
					// A centered axis always starts at 0,0, whatever the coordinate fields hold.
					if (centerVal) { x = 0.0; y = 0.0; }
					if (!invalidData) {
						SimulationUtil.clear3DGraphs();
						// The new axis is registered, drawn and selected by addRefAxis; the copy
						// flag makes its undo entry a Copy rather than an Add.
						RefAxis refAxis = new RefAxis(name, linkVal, with, centerVal, x, y, angleVal);
						addRefAxis(refAxis, true, true);
						// The dialog is closed only on success; after an error the user can
						// correct the fields and press OK again.
						if (copyRefAxisDialog != null) {
							copyRefAxisDialog.setVisible(false);
							copyRefAxisDialog.dispose();
							copyRefAxisDialog = null;
						}
					}
				}
			}
			// Add Ref Axis Dialog Cancel Button
			else if (button.getName().equalsIgnoreCase("AddRefAxisCancel")) {
				if (addRefAxisDialog != null) {
					addRefAxisDialog.setVisible(false);
					addRefAxisDialog.dispose();
					addRefAxisDialog = null;
				}
			}
			// Add Ref Axis Dialog Submit Button
			else if (button.getName().equalsIgnoreCase("AddRefAxisSubmit")) {
				// Same validation order as the copy dialog: name, uniqueness, x, y, angle, with
				// the first failure reported in a message.
				String name = refAxisName.getText().trim();
				if (name.length() == 0) {
					JOptionPane.showMessageDialog(addRefAxisDialog, "Name cannot be empty.");
				}
				else if (refAxisExists(name)) {
					JOptionPane.showMessageDialog(addRefAxisDialog, "A ref axis with the same name exists.");
				}
				else {
					boolean linkVal = link.isSelected();
					String with = "";
					if (link.isSelected()) {
						with = linkCombo.getSelectedItem().toString().trim();
					}
					boolean centerVal = center.isSelected();
					double x = 0.0;
					double y = 0.0;
					double angleVal = 0.0;
					// Parsing the inputs
					boolean invalidData = false;
					try { 
						x = Double.parseDouble(Util.replaceCommaAndColon(xCoord.getText().trim())); 
					}
					catch (NumberFormatException ex) {
						invalidData = true;
						String msg = "X field contains an invalid value.";
						if (xCoord.getText().trim().length() == 0) msg = "X field cannot be empty.";
						JOptionPane.showMessageDialog(addRefAxisDialog, msg);
					}
					if (!invalidData) {
						try {
							y = Double.parseDouble(Util.replaceCommaAndColon(yCoord.getText().trim()));
						}
						catch (NumberFormatException ex) {
							invalidData = true;
							String msg = "Y field contains an invalid value.";
							if (yCoord.getText().trim().length() == 0) msg = "Y field cannot be empty.";
							JOptionPane.showMessageDialog(addRefAxisDialog, msg);
						}
					}
					if (!invalidData) {
						try {
							angleVal = Double.parseDouble(Util.replaceCommaAndColon(angle.getText().trim()));
						}
						catch (NumberFormatException ex) {
							invalidData = true;
							String msg = "Angle field contains an invalid value.";
							if (angle.getText().trim().length() == 0) msg = "Angle field cannot be empty.";
							JOptionPane.showMessageDialog(addRefAxisDialog, msg);
						}
					}
					if (centerVal) { x = 0.0; y = 0.0; }
					if (!invalidData) {
						SimulationUtil.clear3DGraphs();
						RefAxis refAxis = new RefAxis(name, linkVal, with, centerVal, x, y, angleVal);
						// Passing false as the copy flag tags the undo entry as Add.
						addRefAxis(refAxis, true, false);
						// Closing happens only after a successful add, so the same dialog stays
						// open after any validation error.
						if (addRefAxisDialog != null) {
							addRefAxisDialog.setVisible(false);
							addRefAxisDialog.dispose();
							addRefAxisDialog = null;
						}
					}
				}
			}
		}
		// Ref axis link checkbox from design panel & ref axis center checkbox from popup
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
			// Check boxes of the panel and of the dialogs; setSelected calls elsewhere change
			// their state without sending an ActionEvent, so these branches run only for user
			// clicks.
			JCheckBox box = (JCheckBox)obj;
			// Dialog center checkbox
			if (box.getName().equalsIgnoreCase("center")) {
				// Dialog Center box: ticking resets x and y text to 0 and locks them; unticking
				// unlocks them with their current text, 0 unless edited.
				if (box.isSelected()) {
					xCoord.setText("0");
					yCoord.setText("0");
					disableCoordBoxes();
				}
				else {
					enableCoordBoxes();
				}
			}			
			else if (box.getName().equalsIgnoreCase("RefAxisCenter")) {
				// The panel Center box is only enabled by enableRefAxisEdit, which runs while a
				// named axis is shown, so a named axis is the normal case here.
				String name = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis refAxis = refAxisMap.get(name);
				if (box.isSelected()) {
					SimulationUtil.clear3DGraphs();
					// Add to ctrl+z queue
					ActionObject actionObj = new ActionObject("center");
					// The undo entry records the old centered flag and coordinates before they are
					// reset.
					ArrayList actionInfo = new ArrayList();
					actionInfo.add(new String(name));
					actionInfo.add(new Boolean(refAxis.isCentered()));
					actionInfo.add(new Double(refAxis.getX()));
					actionInfo.add(new Double(refAxis.getY()));
					actionObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, actionObj);
					DesignPanelDisplayUtil.addCLMsg("Center Ref Axis");
					refAxisXCoord.setText("0");
					refAxisYCoord.setText("0");	
					double oldX = refAxis.getX();
					double oldY = refAxis.getY();
					refAxis.setX(0.0);
					refAxis.setY(0.0);
					// The offsets are the negated old coordinates, e.g. an axis at (4, -2) gives
					// xDiff -4 and yDiff 2; modifyRefAxis then finds x and y both 0 and marks the
					// axis centered.
					double xDiff = (-1)*oldX, yDiff = (-1)*oldY;
					modifyRefAxis(refAxis, xDiff, yDiff, 0);
					// While centered the coordinate fields are locked, so the start point can only
					// move by unticking Center first.
					disableRefAxisCoordBoxes();
					if (refAxis.isLinked()) {
						RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
						modifyLinkedRefAxis(linkedRefAxis, xDiff, yDiff, 0);
					}
					MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
					MsgHandler.getHandler().updateGMSpectrum();
					MsgHandler.getHandler().updateDIR();
					MsgHandler.getHandler().updateSPL();
				}
				else {
					// Unticking only unlocks the x and y fields; the axis stays at 0,0 until a
					// coordinate is edited, and modifyRefAxis then recomputes the centered flag
					// from the coordinates.
					enableRefAxisCoordBoxes();
				}
			}
			// Update only ref axis
			else if (box.getName().equalsIgnoreCase("UpdateOnlyRefAxis")) {
				// Add to ctrl+z queue
				ActionObject actionObj = new ActionObject("UpdateOnlyRefAxis");
				// The entry has no payload; the box's new state is what modifyRefAxis and its
				// variants read on the next move.
				Util.addActionObject(ctrlZQueue, actionObj);
				DesignPanelDisplayUtil.addCLMsg("Update Only Ref Axis Setting Change");
			}
			// Ref axis link checkbox
			else if (box.getName().equalsIgnoreCase("RefAxisLink")) {
				// Link
				if (box.isSelected()) {
					// The partner is whatever the link combo shows at the moment the box is
					// ticked.
					String name = refAxisSelectCombo.getSelectedItem().toString().trim();
					RefAxis refAxis = refAxisMap.get(name);
					String refAxisLinkName = refAxisLinkCombo.getSelectedItem().toString();
					// Add to ctrl+z queue
					ActionObject actionObj = new ActionObject("link");
					// The undo entry keeps the previous link state of the current axis so undo can
					// restore it.
					ArrayList actionInfo = new ArrayList();
					actionInfo.add(new String(name));
					actionInfo.add(new Boolean(refAxis.isLinked()));
					actionInfo.add(refAxis.getLinkedWith());
					actionObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, actionObj);
					DesignPanelDisplayUtil.addCLMsg("Ref Axis Link Setting Change");
					// Perform Link
					refAxis.setLinked(true);
					// Links are kept symmetric: linking A with B sets A's partner to B and B's
					// partner to A.
					refAxis.setLinkedWith(refAxisLinkName);
					RefAxis linkedRefAxis = refAxisMap.get(refAxisLinkName);
					linkedRefAxis.setLinked(true);
					linkedRefAxis.setLinkedWith(name);
				}
				// Unlink
				else {
					// The partner is cleared only when the current axis is actually linked; the
					// current axis is cleared in every case.
					String name = refAxisSelectCombo.getSelectedItem().toString().trim();
					RefAxis refAxis = refAxisMap.get(name);
					// When a ref axis is linked, both sides are linked
					if (refAxis.isLinked()) {
						String refAxisLinkedName = refAxis.getLinkedWith();
						RefAxis linkedRefAxis = refAxisMap.get(refAxisLinkedName);
						// Add to ctrl+z queue
						ActionObject actionObj = new ActionObject("link");
						ArrayList actionInfo = new ArrayList();
						actionInfo.add(new String(name));
						actionInfo.add(new Boolean(refAxis.isLinked()));
						actionInfo.add(refAxis.getLinkedWith());
						actionObj.setActionInfo(actionInfo);
						Util.addActionObject(ctrlZQueue, actionObj);
						DesignPanelDisplayUtil.addCLMsg("Ref Axis Link Setting Change");
						// Perform Unlink
						linkedRefAxis.setLinked(false);
						// Both sides are unlinked, mirroring the two-sided link set above.
						linkedRefAxis.setLinkedWith("");
					}
					refAxis.setLinked(false);
					refAxis.setLinkedWith("");
				}
			}
		}
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
			// Link combo selection changes; displayRefAxisData detaches this listener while
			// refilling the list, so these events come from the user or from setSelectedItem calls
			// in the refresh code.
			JComboBox box = (JComboBox)obj;
			if (box.getName().equalsIgnoreCase("RefAxisLinkCombo")) {
				// Need to check if you have linked the current ref axis & this selection has changed
				String currRefAxisName = (String)refAxisSelectCombo.getSelectedItem();
				// With nothing selected or the blank entry selected there is no current axis, and
				// the branch does nothing.
				if (currRefAxisName != null) {
					currRefAxisName = currRefAxisName.trim();
					RefAxis currRefAxis = refAxisMap.get(currRefAxisName);
					String linkToName = (String)box.getSelectedItem();
					if (currRefAxis != null && linkToName != null) {
						linkToName = linkToName.trim();
						// Only reacts when Link With is ticked and the axis is already linked;
						// choosing while unticked just picks the partner that a later tick will
						// use.
						if (refAxisLink.isSelected() && currRefAxis.isLinked()) {
							String oldLinkName = currRefAxis.getLinkedWith();
							// If the link with a different ref axis is desired, unlink the original & relink
							if (!oldLinkName.equals(linkToName)) {
								// Example: with A linked to B, choosing C unlinks B, links A and C
								// to each other and records B as the old partner for undo.
								SimulationUtil.clear3DGraphs();
								RefAxis oldLinkRefAxis = refAxisMap.get(oldLinkName);
								// Add to ctrl+z queue
								ActionObject actionObj = new ActionObject("link");
								ArrayList actionInfo = new ArrayList();
								actionInfo.add(new String(currRefAxisName));
								actionInfo.add(new Boolean(currRefAxis.isLinked()));
								actionInfo.add(currRefAxis.getLinkedWith());
								actionObj.setActionInfo(actionInfo);
								Util.addActionObject(ctrlZQueue, actionObj);
								DesignPanelDisplayUtil.addCLMsg("Ref Axis Link Setting Change");
								// Perform Relink
								oldLinkRefAxis.setLinked(false);
								oldLinkRefAxis.setLinkedWith("");
								RefAxis linkToRefAxis = refAxisMap.get(linkToName);
								linkToRefAxis.setLinked(true);
								linkToRefAxis.setLinkedWith(currRefAxisName);
								currRefAxis.setLinked(true);
								currRefAxis.setLinkedWith(linkToName);
							}
						}
					}
				}
			}
		}		
	}

    /**
     * Nothing happens on focus gain; edits are committed only when the field loses focus or on
     * Enter.
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    /**
     * Commits an edit field when focus leaves it, using the same steps as the Enter path of
     * actionPerformed. Only the x, y and angle fields register this panel as focus listener, so
     * the cast to JTextField holds.
     */
    @Override
    public void focusLost(FocusEvent e) {
        JTextField field = (JTextField)e.getSource();
        if (field.getName().equalsIgnoreCase("RefAxisAngle")) {
            String name = refAxisSelectCombo.getSelectedItem().toString().trim();
            RefAxis refAxis = refAxisMap.get(name);
            if (refAxis != null) {
                try {
                    double oldAngle = refAxis.getAngleInDegrees();
                    // Unparsable text jumps to the empty catch; nothing changes and the field is
                    // reset to the stored value below.
                    double newAngle = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    if (oldAngle != newAngle) {
                        //Save undo info
                        SimulationUtil.clear3DGraphs();
                        ActionObject actionObj = new ActionObject("Angle");
                        ArrayList actionInfo = new ArrayList();
                        actionInfo.add(new String(name));	//Ref Axis Name
                        actionInfo.add(new Double(refAxis.getAngleInDegrees()));		//Old Angle
                        actionObj.setActionInfo(actionInfo);
                        Util.addActionObject(ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Ref Axis Angle Change");

                        //Rotate
                        refAxis.setAngleInDegrees(newAngle);
                        // Example: 90 degrees edited to 60 gives angleDiff -30, so the axis line
                        // turns back by 30 degrees about its start point.
                        double angleDiff = newAngle - oldAngle;
                        modifyRefAxis(refAxis, 0, 0, angleDiff);

                        //Rotate also linked refAxis if it exists
                        if (refAxis.isLinked()) {
                            RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
                            modifyLinkedRefAxis(linkedRefAxis, 0, 0, angleDiff);
                        }

                        //Redraw all JComponents
                        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                    }
                } catch (NumberFormatException nfe) {
                }
                // The field always ends showing the stored angle through twoDForm, whether the
                // edit succeeded or not.
                field.setText(twoDForm.format(refAxis.getAngleInDegrees()));
            }
        }
        else if (field.getName().equalsIgnoreCase("refAxisXCoord")) {
            String name = refAxisSelectCombo.getSelectedItem().toString().trim();
            RefAxis refAxis = refAxisMap.get(name);
            if (refAxis != null) {
                try {
                    double oldX = refAxis.getX();
                    // Same parse and compare as the Enter path; an unchanged value skips the undo
                    // entry and redraw.
                    double x = Double.parseDouble(Util.replaceCommaAndColon(refAxisXCoord.getText().trim()));
                    if (oldX != x) {
                        //Save undo info
                        SimulationUtil.clear3DGraphs();
                        ActionObject actionObj = new ActionObject("XCoord");
                        ArrayList actionInfo = new ArrayList();
                        actionInfo.add(new String(name));	//0: Ref Axis Name
                        actionInfo.add(new Boolean(refAxis.isCentered()));	//1: isCentered
                        actionInfo.add(new Double(refAxis.getX()));			//2: Old X
                        actionInfo.add(new Double(refAxis.getY()));			//3: Old Y
                        actionObj.setActionInfo(actionInfo);
                        Util.addActionObject(ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit X Coord");

                        refAxis.setX(x);
                        // Example: x 0 edited to 1.5 gives xDiff 1.5; the axis is no longer at the
                        // origin, so modifyRefAxis clears its centered flag.
                        double xDiff = x - oldX;
                        modifyRefAxis(refAxis, xDiff, 0, 0);

                        //Move also x-coord of linked refAxis if it exists
                        if (refAxis.isLinked()) {
                            RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
                            modifyLinkedRefAxis(linkedRefAxis, xDiff, 0, 0);
                        }

                        //Redraw all JComponents
                        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                    }
                } catch (NumberFormatException nfe) {
                }
                refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
            }
        }
        else if (field.getName().equalsIgnoreCase("refAxisYCoord")) {
            String name = refAxisSelectCombo.getSelectedItem().toString().trim();
            RefAxis refAxis = refAxisMap.get(name);
            if (refAxis != null) {
                try {
                    double oldY = refAxis.getY();
                    // The y edit follows the x flow: record undo, store the new y, pass the offset
                    // on to modifyRefAxis and to the partner.
                    double y = Double.parseDouble(Util.replaceCommaAndColon(refAxisYCoord.getText().trim()));
                    if (oldY != y) {
                        //Save undo info
                        SimulationUtil.clear3DGraphs();
                        ActionObject actionObj = new ActionObject("YCoord");
                        ArrayList actionInfo = new ArrayList();
                        actionInfo.add(new String(name));	//0: Ref Axis Name
                        actionInfo.add(new Boolean(refAxis.isCentered()));	//1: isCentered
                        actionInfo.add(new Double(refAxis.getX()));			//2: Old X
                        actionInfo.add(new Double(refAxis.getY()));			//3: Old Y
                        actionObj.setActionInfo(actionInfo);
                        Util.addActionObject(ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Y Coord");

                        refAxis.setY(y);
                        // Example: y 3 edited to 1 gives yDiff -2.
                        double yDiff = y - oldY;
                        modifyRefAxis(refAxis, 0, yDiff, 0);

                        //Move also y-coord of linked refAxis if it exists
                        if (refAxis.isLinked()) {
                            RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
                            modifyLinkedRefAxis(linkedRefAxis, 0, yDiff, 0);
                        }

                        //Redraw all JComponents
                        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                    }
                } catch (NumberFormatException nfe) {
                }
                refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
            }
        }
    }

    /**
     * Removes an axis by name and everything bound to it, then selects a neighbouring entry and
     * refreshes the controls. idx is the combo index the axis had, used to pick the next
     * selection. addToActionQueue is false when addRefAxis replaces an existing Main, so that
     * replacement leaves no Delete undo entry.
     */
    public void deleteRefAxis(String selectedRefAxisName, int idx, boolean addToActionQueue) {
        //Remove refAxis from screen
        RefAxis refAxis = refAxisMap.get(selectedRefAxisName);
        // The axis line is removed from the scene first, while the axis object is still at hand.
        MsgHandler.getHandler().removeRefAxis(refAxis);
        // The partner's link is cleared so it no longer names an axis that is about to disappear.
        if (refAxis.isLinked()) {
            //Unlink the linked refAxis
            String linkedRefAxisName = refAxis.getLinkedWith();
            RefAxis refAxisLinked = refAxisMap.get(linkedRefAxisName);
            refAxisLinked.setLinked(false);
            refAxisLinked.setLinkedWith("");
            refAxisLinked.setLinked(false);
            refAxisLinked.setLinkedWith("");
        }

        // The item listener is detached only while the entry is removed; it is back in place
        // before setSelectedIndex below.
        refAxisSelectCombo.removeItemListener(this);
        refAxisSelectCombo.removeItem(selectedRefAxisName);
        refAxisSelectCombo.addItemListener(this);
        refAxisMap.remove(selectedRefAxisName);

        // Keeps the selection on a neighbour: with entries blank, Main and A, deleting A at index
        // 2 leaves two entries, so idx drops to 1 and Main is selected; deleting Main at index 1
        // leaves A at index 1.
        if (idx == refAxisSelectCombo.getItemCount()) {
            idx--;
        }

        // setSelectedIndex runs with the item listener attached, so itemStateChanged also reacts
        // to the new selection before the refresh further down.
        if (idx != -1) {
            refAxisSelectCombo.setSelectedIndex(idx);
        }

        //Delete Stages, Floors, Objects and CabinetGroups for this refAxisName
        MsgHandler.getHandler().getRoomDataPanel().stagePanel.deleteStage(selectedRefAxisName);
        // Stages, floors, objects and cabinet groups that refer to the removed axis name are
        // deleted through their own panels.
        MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteFloor(selectedRefAxisName);
        MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteObject(selectedRefAxisName);
        MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinetGroup(selectedRefAxisName);

        //Update RefAxis Combo
        String refAxisName = refAxisSelectCombo.getSelectedItem().toString().trim();
        // The controls are refreshed from whatever is now selected; when only the blank entry
        // remains they are cleared and locked.
        if (refAxisName.equalsIgnoreCase("")) {
            //Display all floors
            MsgHandler.getHandler().displayAllFloors();
            //Set all fields to blank
            clearAllRefAxisFields();
            disableRefAxisEdit();
        } else {
            //Display refAxis data for this refAxisName
            RefAxis selectedRefAxis = refAxisMap.get(refAxisName);
            displayRefAxisData(selectedRefAxis);
            enableRefAxisEdit();
        }

        if (addToActionQueue) {
            ActionObject obj = new ActionObject("Delete");
            // The payload is the removed RefAxis object, from which undo can rebuild the axis.
            obj.setActionInfo(refAxis);
            Util.addActionObject(ctrlZQueue, obj);
            DesignPanelDisplayUtil.addCLMsg("Ref Axis Delete");
        }
    }

    /**
     * Loads one axis into the panel controls: refills the link list, sets the check boxes and
     * fields, locks or unlocks the coordinates and makes sure the partner links back to this axis.
     * setSelected on the check boxes sends no ActionEvent, so showing an axis does not re-run the
     * center or link handlers.
     */
    public void displayRefAxisData(RefAxis refAxis) {
        //Remove REFAXIS_LINKCOMBOAction Listener
        refAxisLinkCombo.removeActionListener(this);

        //Populate Link Combo with refAxes other than this
        refAxisLinkCombo.removeAllItems();
        // The link list is built from refAxisMap, a HashMap, so its order is not the order in
        // which axes were added and can differ from the name combo.
        Map map = refAxisMap;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            if (!key.equals(refAxis.getName())) {
                refAxisLinkCombo.addItem(key);
            }
        }
        // The first other axis is preselected, so ticking Link With without touching the combo
        // links to it.
        if (refAxisLinkCombo.getItemCount() != 0) {
            refAxisLinkCombo.setSelectedIndex(0);
        }

        //Disable LinkCheckBox and LinkRefAxis combos when there is nothing to link with
        if (refAxisLinkCombo.getItemCount() == 0) {
            // Link controls are only disabled here when nothing can be linked; enabling them is
            // left to enableRefAxisEdit.
            refAxisLink.setEnabled(false);
            refAxisLinkCombo.setEnabled(false);
        }

        //Display refAxis data for this refAxisName
        //Linked
        refAxisLink.setSelected(refAxis.isLinked());
        //Centered
        refAxisCenter.setSelected(refAxis.isCentered());
        //X
        refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
        //Y
        refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
        //Angle
        refAxisAngle.setText(twoDForm.format(refAxis.getAngleInDegrees()));

        //Enable or Disable Coord Boxes
        if (refAxisCenter.isSelected()) {
            // A centered axis has its coordinate fields locked; otherwise they are unlocked for
            // editing.
            disableRefAxisCoordBoxes();
        } else {
            enableRefAxisCoordBoxes();
        }

        //Select the linked refAxis and mark it as linked back to this one
        if (refAxis.isLinked()) {
            // The partner is selected in the link combo while the listener is still detached, so
            // no relink runs; the partner is then set to link back, keeping links two-sided even
            // if only one side had been recorded.
            String with = refAxis.getLinkedWith();
            if (with != null && with.trim().length() > 0) {
                refAxisLinkCombo.setSelectedItem(with);
                RefAxis refAxisLinked = refAxisMap.get(with);
                if (refAxisLinked != null) {
                    refAxisLinked.setLinked(true);
                    refAxisLinked.setLinkedWith(refAxis.getName());
                }
            }
        }
        // Refreshes the look of the whole panel after its values changed; the link combo listener
        // is attached again only after this.
        SwingUtilities.updateComponentTreeUI(this);

        //Add REFAXIS_LINKCOMBOAction Listener
        refAxisLinkCombo.addActionListener(this);
    }

    /**
     * Unlock the x and y fields of the open dialog; used by the dialog Center box handler.
     */
    public void enableCoordBoxes() {
        xCoord.setEnabled(true);
        yCoord.setEnabled(true);
    }

    /**
     * Lock the dialog x and y fields while the dialog Center box is ticked.
     */
    public void disableCoordBoxes() {
        xCoord.setEnabled(false);
        yCoord.setEnabled(false);
    }

    /**
     * Unlock the panel x and y fields, used when the displayed axis is not centered.
     */
    public void enableRefAxisCoordBoxes() {
        refAxisXCoord.setEnabled(true);
        refAxisYCoord.setEnabled(true);
    }

    /**
     * Lock the panel x and y fields, used while the displayed axis is centered.
     */
    public void disableRefAxisCoordBoxes() {
        refAxisXCoord.setEnabled(false);
        refAxisYCoord.setEnabled(false);
    }

    /**
     * Registers a new axis: adds its name to the combo and selects it, shows it, stores it in
     * refAxisMap, draws its line and unlocks the edit controls. When addToActionQueue is set, a
     * snapshot of the axis is pushed as an Add entry, or as a Copy entry when copyRefAxis is set.
     */
    public void addRefAxis(RefAxis refAxis, boolean addToActionQueue, boolean copyRefAxis) {
        //Length of the drawn axis line, in meters
        double length = 50.0;
        // The axis line is 50 m long; in English units the length is converted to feet so the
        // drawn line has the same physical length.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
        }

        //Add new refAxis
        String name = refAxis.getName();
        // An incoming Main replaces an existing Main: the old one is deleted without an undo
        // entry, using the current selection index to pick the next selection.
        if (name.equals("Main")) {
            int idx = refAxisSelectCombo.getSelectedIndex();
            //Check if "Main" exists in the combo
            boolean mainExists = false;
            for (int i = 0; i < refAxisSelectCombo.getItemCount(); i++) {
                String item = refAxisSelectCombo.getItemAt(i).toString().trim();
                if (item.equals("Main")) {
                    mainExists = true;
                    break;
                }
            }
            if (mainExists) {
                deleteRefAxis("Main", idx, false);
            }
        }
        // The name is added and selected with the item listener detached, so itemStateChanged does
        // not run; displayRefAxisData is called explicitly instead.
        refAxisSelectCombo.removeItemListener(this);
        refAxisSelectCombo.addItem(name);
        refAxisSelectCombo.setSelectedItem(name);
        refAxisSelectCombo.addItemListener(this);
        // Runs before the map put further down, so the new axis is not yet in refAxisMap while the
        // link list is built, and the back-link step can still reach the partner already in the
        // map.
        displayRefAxisData(refAxis);

        // The end point starts length units along +x from the start point and is then rotated
        // about the start point by the axis angle.
        Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        double radian = refAxis.getAngleInRadians();
        Point3d endPoint = new Point3d(startPoint.x + length, refAxis.getY(), 0);

        // The matrix is T(start) · Rz(angle) · T(-start), a rotation about the start point.
        // Example: start (2, 3), angle 90 degrees, length 50: end (52, 3) becomes about (2, 53).
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0));

        Transform3D rotation = new Transform3D();
        rotation.rotZ(radian);

        transform.mul(rotation);

        Transform3D translate = new Transform3D();
        translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0));

        transform.mul(translate);

        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Util.multiply(endPoint, matrix);

        //Add refAxis to map
        refAxisMap.put(name, refAxis);

        // The registry entry is added just before drawing; addRefAxisToScreen receives the start
        // and rotated end points.
        MsgHandler.getHandler().addRefAxisToScreen(name, startPoint, endPoint);

        //Enable refAxis edits
        enableRefAxisEdit();

        // The undo payload is a new RefAxis built from the current values, so later edits to the
        // registered axis do not change what the entry holds.
        if (addToActionQueue) {
            if (copyRefAxis) {
                RefAxis savedRefAxis = new RefAxis(refAxis.getName(),
                    refAxis.isLinked(),
                    refAxis.getLinkedWith(),
                    refAxis.isCentered(),
                    refAxis.getX(),
                    refAxis.getY(),
                    refAxis.getAngleInDegrees());
                ActionObject obj = new ActionObject("Copy");
                obj.setActionInfo(savedRefAxis);
                Util.addActionObject(ctrlZQueue, obj);
                DesignPanelDisplayUtil.addCLMsg("Ref Axis Copy");
            } else {
                RefAxis savedRefAxis = new RefAxis(refAxis.getName(),
                    refAxis.isLinked(),
                    refAxis.getLinkedWith(),
                    refAxis.isCentered(),
                    refAxis.getX(),
                    refAxis.getY(),
                    refAxis.getAngleInDegrees());
                ActionObject obj = new ActionObject("Add");
                obj.setActionInfo(savedRefAxis);
                Util.addActionObject(ctrlZQueue, obj);
                DesignPanelDisplayUtil.addCLMsg("Add Ref Axis");
            }
        }
    }

  /**
   * Same redraw as modifyRefAxis, plus linked-surface updates and a refresh of the panel fields
   * when this axis is the one shown. The caller must already have stored the new x, y and angle on
   * refAxis; xDiff, yDiff and angleDiff are the changes just applied, used only to shift
   * dependents when update mode is ticked.
   */
  public void modifyRefAxisUpdateUI(RefAxis refAxis,double xDiff,double yDiff,double angleDiff) {

    // Axis line length: 50 m, or its feet value in English units.
    double length = 50; // 50 m length of axis

    if (Main.unit.equals(Unit.ENGLISH)) {
      length = Util.convertMetersToFeet(length,Precision.TWO_PRECISION);
    }

    // The centered flag is derived from exact zero coordinates: (0, 0) is centered, while (0,
    // 0.01) is not.
    if (refAxis.getX() == 0 && refAxis.getY() == 0) {
      refAxis.setCentered(true);
    }
    else {
      refAxis.setCentered(false);
    }

    // p2 is the line end before rotation: length units along +x from the start point, turned below
    // about the start point.
    Point3d p1 = new Point3d(refAxis.getX(),refAxis.getY(),0);
    double radian = refAxis.getAngleInRadians();

    Point3d p2 = new Point3d(p1.x + length,refAxis.getY(),0);

    Transform3D t1 = new Transform3D();
    t1.setTranslation(new Vector3d(p1.x,p1.y,0));

    Transform3D t2 = new Transform3D();
    t2.rotZ(radian);

    t1.mul(t2);

    Transform3D t3 = new Transform3D();

    t3.setTranslation(new Vector3d(-p1.x,-p1.y,0));
    t1.mul(t3);

    Matrix4d m = new Matrix4d();
    t1.get(m);
    Util.multiply(p2,m);

    // Update Axis on scene graph
    MsgHandler.getHandler().modifyRefAxis(refAxis.getName(),p1,p2);

    // The block below runs only when update mode is ticked; the redraw after it runs in both
    // modes.
    if (updateOnlyRefAxis.isSelected()) {
      Stage selStage = DesignRoomStagePanel.getSelectedStage();
      Iterator<Map.Entry<String, Stage>> i = DesignRoomStagePanel.stageMap.entrySet().iterator();

      //process stages
      while (i.hasNext()) {
        Map.Entry<String, Stage> pairs = i.next();
        Stage stage = pairs.getValue();

        // Stage fronts and angles are stored relative to the axis, so they shift opposite to its
        // change, e.g. frontX 10 with xDiff 3 becomes 7 and angle 20 with angleDiff 5 becomes 15.
        if (stage.getRefAxisName().equals(refAxis.getName())) {
          stage.setFrontX(stage.getFrontX() - xDiff);
          stage.setFrontY(stage.getFrontY() - yDiff);
          stage.setAngleInDegrees(stage.getAngleInDegrees() - angleDiff);

          if (selStage!= null && selStage.getName().equals(stage.getName())){
            MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
          }
        }
      }

    Transform3D newT1 = new Transform3D();
    // newM is the inverse of T(xDiff, yDiff) · Rz(angleDiff), i.e. p becomes Rz(-angleDiff)(p -
    // diff). Example: xDiff 1, no rotation: (3, 2) becomes (2, 2); angleDiff 90, no shift: (1, 0)
    // becomes about (0, -1).
    newT1.setTranslation(new Vector3d(xDiff,yDiff,0));

    Transform3D newT2 = new Transform3D();
    newT2.rotZ(Math.toRadians(angleDiff));

    newT1.mul(newT2);
    newT1.invert();

    Matrix4d newM = new Matrix4d();
    newT1.get(newM);

      // process floors
      Iterator<Map.Entry<String, Floor>> iterator = DesignRoomFloorPanel.floorMap.entrySet().iterator();
      // Only floors bound to this axis name are changed.
      while (iterator.hasNext()) {
        Map.Entry<String, Floor> pairs = iterator.next();
        Floor floor = pairs.getValue();

        if (floor.getRefAxisName().equals(refAxis.getName())) {
          List<Surface> floorSurfaceList = floor.getSurfaceList();

          for (Surface sf : floorSurfaceList) {

            // Mirror and symmetry surfaces are skipped; SurfaceMirrorUtil recomputes them from
            // their source surface below.
            if (sf.isMirror() || sf.isSymmetry()) continue;

            // Surface links are removed before vertices change, and centering flags are cleared on
            // each surface moved.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(sf);

            if (sf.isCenterX()) {
              sf.setCenterX(false);
            }
            if (sf.isCenterY()) {
              sf.setCenterY(false);
            }

            double ZOffset = 0;

            // Seat
            if (sf.isSeating()) {
              // Quad and triangle surfaces keep two point sets: the FV points are moved, and the V
              // points are rebuilt from them with z raised by the seating or standing height of
              // Audience.
              ZOffset = Audience.seatingHeight;
            }
            // Standing
            else {
              ZOffset = Audience.standingHeight;
            }

            if (sf instanceof CircleSurface) {
              // Circle control points are moved, rounded via Util.twoPrecision, and the circle's
              // axis center and radius are recomputed from them.
              CircleSurface cs = (CircleSurface) sf;
              List<Point3d> controlPtList = cs.getControlPoints();

              for (Point3d point : controlPtList) {

                Util.multiply(point,newM);
                Util.twoPrecision(point);
              }
              cs.updateAxisCenterAndRadius();
            }

            else if (sf instanceof RevolveSurface) {
              // The rotation point moves with the control points; createMicroSurfaces failures are
              // caught and ignored, so the surface keeps its moved control points either way.
              RevolveSurface rs = (RevolveSurface) sf;

              List<Point3d> controlPtList = rs.getControlPoints();

              for (Point3d point : controlPtList) {
                Util.multiply(point,newM);
                Util.twoPrecision(point);
              }

              Util.multiply(rs.getRotationPoint(),newM);
              Util.twoPrecision(rs.getRotationPoint());

              try {
                rs.createMicroSurfaces(false,false,false);
              }
              catch (Exception e) {
              }
            }

            else if (sf instanceof ExtrudeSurface) {
              // Extruded surfaces regenerate their micro surfaces from the moved control points.
              ExtrudeSurface es = (ExtrudeSurface) sf;
              List<Point3d> controlPtList = es.getControlPoints();

              for (Point3d point : controlPtList) {
                Util.multiply(point,newM);
                Util.twoPrecision(point);
              }
              es.createMicroSurfaces();
            }

            else if (sf instanceof QuadSurface) {
              // Example: FV0 (1, 2, 0) after the move on a seating surface gives V0 (1, 2,
              // seatingHeight).
              QuadSurface qs = (QuadSurface) sf;

              Util.multiply(qs.getFV0(),newM);
              Util.multiply(qs.getFV1(),newM);
              Util.multiply(qs.getFV2(),newM);
              Util.multiply(qs.getFV3(),newM);

              qs.getV0().x = qs.getFV0().x;
              qs.getV0().y = qs.getFV0().y;
              qs.getV0().z = qs.getFV0().z + ZOffset;

              qs.getV1().x = qs.getFV1().x;
              qs.getV1().y = qs.getFV1().y;
              qs.getV1().z = qs.getFV1().z + ZOffset;

              qs.getV2().x = qs.getFV2().x;
              qs.getV2().y = qs.getFV2().y;
              qs.getV2().z = qs.getFV2().z + ZOffset;

              qs.getV3().x = qs.getFV3().x;
              qs.getV3().y = qs.getFV3().y;
              qs.getV3().z = qs.getFV3().z + ZOffset;
            }

            else if (sf instanceof ArcQuadSurface) {
              // Arc quads follow the quad rule: move FV, copy x and y to V, raise V z by the
              // offset.
              ArcQuadSurface acs = (ArcQuadSurface) sf;

              Util.multiply(acs.getFV0(),newM);
              Util.multiply(acs.getFV1(),newM);
              Util.multiply(acs.getFV2(),newM);
              Util.multiply(acs.getFV3(),newM);

              acs.getV0().x = acs.getFV0().x;
              acs.getV0().y = acs.getFV0().y;
              acs.getV0().z = acs.getFV0().z + ZOffset;

              acs.getV1().x = acs.getFV1().x;
              acs.getV1().y = acs.getFV1().y;
              acs.getV1().z = acs.getFV1().z + ZOffset;

              acs.getV2().x = acs.getFV2().x;
              acs.getV2().y = acs.getFV2().y;
              acs.getV2().z = acs.getFV2().z + ZOffset;

              acs.getV3().x = acs.getFV3().x;
              acs.getV3().y = acs.getFV3().y;
              acs.getV3().z = acs.getFV3().z + ZOffset;
            }
            else if (sf instanceof TriSurface) {
              // Triangles follow the same rule with three vertices.
              TriSurface ts = (TriSurface) sf;

              Util.multiply(ts.getFV0(),newM);
              Util.multiply(ts.getFV1(),newM);
              Util.multiply(ts.getFV2(),newM);

              ts.getV0().x = ts.getFV0().x;
              ts.getV0().y = ts.getFV0().y;
              ts.getV0().z = ts.getFV0().z + ZOffset;

              ts.getV1().x = ts.getFV1().x;
              ts.getV1().y = ts.getFV1().y;
              ts.getV1().z = ts.getFV1().z + ZOffset;

              ts.getV2().x = ts.getFV2().x;
              ts.getV2().y = ts.getFV2().y;
              ts.getV2().z = ts.getFV2().z + ZOffset;
            }
            else if (sf instanceof ArcTriSurface) {
              // Arc triangles follow the triangle rule.
              ArcTriSurface ats = (ArcTriSurface) sf;

              Util.multiply(ats.getFV0(),newM);
              Util.multiply(ats.getFV1(),newM);
              Util.multiply(ats.getFV2(),newM);

              ats.getV0().x = ats.getFV0().x;
              ats.getV0().y = ats.getFV0().y;
              ats.getV0().z = ats.getFV0().z + ZOffset;

              ats.getV1().x = ats.getFV1().x;
              ats.getV1().y = ats.getFV1().y;
              ats.getV1().z = ats.getFV1().z + ZOffset;

              ats.getV2().x = ats.getFV2().x;
              ats.getV2().y = ats.getFV2().y;
              ats.getV2().z = ats.getFV2().z + ZOffset;
            }

            // After each moved source surface, its mirror copies and then its linked surfaces are
            // recomputed.
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(sf);

          }
        }
      }

      // Refresh selected floor if any
      String selFloor = DesignRoomFloorPanel.getSelectedFloorName();
      // The floor panel is refreshed only when a floor is selected and still in floorMap.
      if (selFloor != null) {
        Floor selectedFloor = DesignRoomFloorPanel.floorMap.get(selFloor);

        if (selectedFloor != null) {
          MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(selectedFloor);
        }
      }

      // Object surfaces are moved with the same inverse matrix; object surfaces have no FV points
      // or height offset.
      Iterator<Map.Entry<String, Obj>> iterator2 = DesignRoomObjPanel.objMap.entrySet().iterator();
      while (iterator2.hasNext()) {
        Map.Entry<String, Obj> pairs = iterator2.next();
        Obj obj = (pairs.getValue());

        if (obj.getRefAxisName().equals(refAxis.getName())) {

          List<ObjSurface> objSurfaceList = obj.getSurfaceList();

          for (ObjSurface aObjSurface : objSurfaceList) {

            // Mirror and symmetry object surfaces are skipped here and updated through their
            // source below.
            if (aObjSurface.isMirror() || aObjSurface.isSymmetry()) continue;

            MsgHandler.getHandler().getRoomDataPanel().objPanel.removeLinks(aObjSurface);

            if (aObjSurface.isCenterX()) {
              aObjSurface.setCenterX(false);
            }
            if (aObjSurface.isCenterY()) {
              aObjSurface.setCenterY(false);
            }

            if (aObjSurface instanceof QuadObjSurface) {
              QuadObjSurface qs = (QuadObjSurface) aObjSurface;

              Util.multiply(qs.getV0(),newM);
              Util.multiply(qs.getV1(),newM);
              Util.multiply(qs.getV2(),newM);
              Util.multiply(qs.getV3(),newM);
            }
            else if (aObjSurface instanceof ArcQuadObjSurface) {
              ArcQuadObjSurface acs = (ArcQuadObjSurface) aObjSurface;

              Util.multiply(acs.getV0(),newM);
              Util.multiply(acs.getV1(),newM);
              Util.multiply(acs.getV2(),newM);
              Util.multiply(acs.getV3(),newM);

            }
            else if (aObjSurface instanceof TriObjSurface) {
              TriObjSurface ts = (TriObjSurface) aObjSurface;

              Util.multiply(ts.getV0(),newM);
              Util.multiply(ts.getV1(),newM);
              Util.multiply(ts.getV2(),newM);

            }
            else if (aObjSurface instanceof ArcTriObjSurface) {
              ArcTriObjSurface ats = (ArcTriObjSurface) aObjSurface;

              Util.multiply(ats.getV0(),newM);
              Util.multiply(ats.getV1(),newM);
              Util.multiply(ats.getV2(),newM);
            }

            // Mirror chain: the mirror is updated, then the mirror's symmetry, then that
            // symmetry's mirror, each from the one before.
            if (aObjSurface.hasMirror()) {
              ObjSurfaceMirrorUtil.updateMirror(aObjSurface);
              ObjSurface om = aObjSurface.getMirror();

              if (om.hasSymmetry()) {
                ObjSurfaceMirrorUtil.updateSymmetry(om);

                ObjSurface ms = om.getSymmetry();
                if (ms.hasMirror()) {
                  ObjSurfaceMirrorUtil.updateMirror(ms);

                  ms.getMirror();

                }
              }
            }

            // Symmetry chain: the symmetry, then its mirror, then that mirror's symmetry.
            if (aObjSurface.hasSymmetry()) {
              ObjSurfaceMirrorUtil.updateSymmetry(aObjSurface);
              ObjSurface s = aObjSurface.getSymmetry();

              if (s.hasMirror()) {
                ObjSurfaceMirrorUtil.updateMirror(s);
                ObjSurface sm = s.getMirror();

                if (sm.hasSymmetry()) {
                  ObjSurfaceMirrorUtil.updateSymmetry(sm);

                }
              }
            }

            // Linked object surfaces follow the moved source surface.
            ObjLinkUtil.updateLinkedSurfaces(aObjSurface);
          }

        }
      }

      String selObj = DesignRoomObjPanel.getSelectedObjName();
      // The object panel is refreshed only when a selected object still exists.
      if (selObj != null) {
        Obj selectedObj = DesignRoomObjPanel.objMap.get(selObj);
        if (selectedObj != null) {
          MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(selectedObj);
        }
      }

      // Modify Cabinets
      Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

      // Cabinet reference locations are shifted like stages; the selected cabinet is read first to
      // decide whether the cabinet table needs refreshing.
      Iterator<Map.Entry<String, CabinetGroup>> iterator1 = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
      while (iterator1.hasNext()) {
        Map.Entry<String, CabinetGroup> pairs = iterator1.next();

        CabinetGroup group = pairs.getValue();
        if (group.getRefAxisName().equals(refAxis.getName()) ) {

          // Names of cabinets already set as a mirror or symmetry of an earlier cabinet in this
          // group; they are skipped so they are not shifted a second time.
          List<String> cabinetList = new ArrayList<String>();

          for (Cabinet cabinet : group.getCabinetList()) {
            if (cabinetList.contains(cabinet.getName())) { // if already processed skip
              continue;
            }
            // Example: X 5, Y 4, HAngle 20 with xDiff 2, yDiff 1, angleDiff 5 give 3, 3 and 15.
            ReferenceLocation rl = cabinet.getReferenceLocation();
            Double xval = new Double(rl.getX() - xDiff);
            Double yval = new Double(rl.getY() - yDiff);
            Double angleval = new Double(rl.getHAngle() - angleDiff);

            rl.setX(xval);
            rl.setY(yval);
            rl.setHAngle(angleval);

            // A mirror is placed at (x, -y, -angle). With x 3, y 4, angle 15: mirror (3, -4, -15),
            // its symmetry (-3, -4, 195), and that symmetry's mirror (-3, 4, 165).
            if (cabinet.hasMirror()) {
              Cabinet mirror = cabinet.getMirror();
              ReferenceLocation mRefL = mirror.getReferenceLocation();
              mRefL.setHAngle(new Double(-angleval));
              mRefL.setX(new Double(xval));
              mRefL.setY(new Double(-yval));

              Util.setReferencePoints(mirror);
              Util.setBoxFields(mirror);
              Util.computeCenterOfGravity(mirror);
              Util.updateFrameData(mirror);
              MsgHandler.getHandler().drawCabinet(mirror);
              cabinetList.add(mirror.getName());

              if (mirror.hasSymmetry()) {
                Cabinet symCabinet = mirror.getSymmetry();
                ReferenceLocation symRefL = symCabinet.getReferenceLocation();
                symRefL.setHAngle(new Double(180 + angleval));
                symRefL.setX(new Double(-xval));
                symRefL.setY(new Double(-yval));

                Util.setReferencePoints(symCabinet);
                Util.setBoxFields(symCabinet);
                Util.computeCenterOfGravity(symCabinet);
                Util.updateFrameData(symCabinet);
                MsgHandler.getHandler().drawCabinet(symCabinet);

                cabinetList.add(symCabinet.getName());

                if (symCabinet.hasMirror()) {
                  Cabinet sMirror = symCabinet.getMirror();
                  ReferenceLocation sRL = sMirror.getReferenceLocation();
                  sRL.setHAngle(new Double(180 - angleval));
                  sRL.setX(new Double(-xval));
                  sRL.setY(new Double(yval));
                  Util.setReferencePoints(sMirror);
                  Util.setBoxFields(sMirror);
                  Util.computeCenterOfGravity(sMirror);
                  Util.updateFrameData(sMirror);
                  MsgHandler.getHandler().drawCabinet(sMirror);
                  cabinetList.add(sMirror.getName());

                }
              }
            }
            // A symmetry is placed at (-x, y, 180 - angle). With x 3, y 4, angle 15: symmetry (-3,
            // 4, 165), its mirror (-3, -4, -165), and that mirror's symmetry (3, -4, -15).
            if (cabinet.hasSymmetry()) {
              Cabinet symCabinet = cabinet.getSymmetry();
              ReferenceLocation symRefL = symCabinet.getReferenceLocation();
              symRefL.setHAngle(new Double(180 - angleval));
              symRefL.setX(new Double(-xval));
              symRefL.setY(new Double(yval));
              Util.setReferencePoints(symCabinet);
              Util.setBoxFields(symCabinet);
              Util.computeCenterOfGravity(symCabinet);
              Util.updateFrameData(symCabinet);
              MsgHandler.getHandler().drawCabinet(symCabinet);
              cabinetList.add(symCabinet.getName());

              if (symCabinet.hasMirror()) {
                Cabinet mirror = symCabinet.getMirror();
                ReferenceLocation mRefL = mirror.getReferenceLocation();
                mRefL.setHAngle(new Double(-(180 - angleval)));
                mRefL.setX(new Double(-xval));
                mRefL.setY(new Double(-yval));

                Util.setReferencePoints(mirror);
                Util.setBoxFields(mirror);
                Util.computeCenterOfGravity(mirror);
                Util.updateFrameData(mirror);
                MsgHandler.getHandler().drawCabinet(mirror);
                cabinetList.add(mirror.getName());

                if (mirror.hasSymmetry()) {
                  Cabinet msymCabinet = mirror.getSymmetry();
                  ReferenceLocation msymRefL = msymCabinet.getReferenceLocation();
                  msymRefL.setHAngle(new Double(-angleval));
                  msymRefL.setX(new Double(xval));
                  msymRefL.setY(new Double(-yval));
                  Util.setReferencePoints(msymCabinet);
                  Util.setBoxFields(msymCabinet);
                  Util.computeCenterOfGravity(msymCabinet);
                  Util.updateFrameData(msymCabinet);
                  MsgHandler.getHandler().drawCabinet(msymCabinet);
                  cabinetList.add(msymCabinet.getName());

                }
              }
            }
            // Derived cabinet data is recomputed in this order (reference points, box fields,
            // center of gravity, frame data) before the cabinet is drawn.
            Util.setReferencePoints(cabinet);
            Util.setBoxFields(cabinet);
            Util.computeCenterOfGravity(cabinet);
            Util.updateFrameData(cabinet);
            MsgHandler.getHandler().drawCabinet(cabinet);

          }
        }
        // Runs once per cabinet group while a cabinet is selected.
        if (selectedCabinet != null){
          MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();
        }
      }

    }

    // In both modes, stages bound to the axis are redrawn with its current angle and start point.
    Iterator<Map.Entry<String, Stage>> iterator = DesignRoomStagePanel.stageMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, Stage> pairs = iterator.next();
      Stage stage = pairs.getValue();

      if (stage.getRefAxisName().equals(refAxis.getName())) {
        // draw stage
        Point3d rotatePoint = new Point3d(refAxis.getX(),refAxis.getY(),0);
        MsgHandler.getHandler().addStage(stage,refAxis.getAngleInRadians(),rotatePoint);
      }
    }

    // Floor surfaces are redrawn with the axis angle and start point as translation.
    Iterator<Map.Entry<String, Floor>> iterator1 = DesignRoomFloorPanel.floorMap.entrySet().iterator();
    while (iterator1.hasNext()) {
      Map.Entry<String, Floor> pairs = iterator1.next();
      Floor floor = pairs.getValue();

      if (floor.getRefAxisName().equals(refAxis.getName())) {
        List<Surface> surfaceList = floor.getSurfaceList();
        for (Surface sf : surfaceList) {
          Point3d transPt = new Point3d(refAxis.getX(),refAxis.getY(),0);
          // draw surface
          MsgHandler.getHandler().drawSurface(sf,refAxis.getAngleInRadians(),transPt,false);
        }
      }
    }

    // If this axis is the one shown, its fields are rewritten so the panel matches the stored
    // values.
    String selRefAxis = refAxisSelectCombo.getSelectedItem().toString().trim();
    if (selRefAxis.equals(refAxis.getName())) {
      refAxisCenter.setSelected(refAxis.isCentered());
      refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
      refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
      refAxisAngle.setText(twoDForm.format(refAxis.getAngleInDegrees()));
      refAxisLink.setSelected(refAxis.isLinked());
      // The link combo listener is attached here, so setSelectedItem may send an action event; the
      // relink branch only acts when the axis is linked and the chosen name differs from its
      // stored partner, which is the name just set.
      refAxisLinkCombo.setSelectedItem(refAxis.getLinkedWith());

      if (refAxisCenter.isSelected()) {
        disableRefAxisCoordBoxes();
      }
      else {
        enableRefAxisCoordBoxes();
      }
      SwingUtilities.updateComponentTreeUI(this);
    }
  }

	/**
	 * Redraws an axis whose new x, y and angle the caller has already stored, and redraws
	 * everything bound to it. xDiff, yDiff and angleDiff are the changes; they are only used to
	 * shift dependents when update mode is ticked. The link partner is not touched here; callers
	 * move it with modifyLinkedRefAxis.
	 */
	public void modifyRefAxis(RefAxis refAxis, double xDiff, double yDiff, double angleDiff) {
		// 50 m axis line, converted to feet in English units.
		double length = 50;
		if(Main.unit.equals(Unit.ENGLISH)) {
			length = Util.convertMetersToFeet(length, Precision.TWO_PRECISION);
		}
		
		// Coordinates exactly at 0,0 mark the axis centered, any other value clears the flag, so
		// typing 0 into both fields centers the axis.
		if(refAxis.getX() == 0 && refAxis.getY() == 0) {
			refAxis.setCentered(true);
		}else {
			refAxis.setCentered(false);
		}
		
		// End point: length along +x from the start point, turned about the start point by the
		// axis angle, as in addRefAxis.
		Point3d center = new Point3d(refAxis.getX(),refAxis.getY(),0);
		double radian = refAxis.getAngleInRadians();
		Point3d end2 = new Point3d(center.x+length, refAxis.getY(),0);
		Transform3D transform = new Transform3D();
		Vector3d translate = new Vector3d(center.x, center.y, 0);
		transform.setTranslation(translate);
		Transform3D rotZ = new Transform3D();
		rotZ.rotZ(radian);
		transform.mul(rotZ);
		translate = new Vector3d(-center.x, -center.y, 0);
		Transform3D translateBack = new Transform3D();
		translateBack.setTranslation(translate);
		transform.mul(translateBack);
		Matrix4d finalTransform = new Matrix4d();
		transform.get(finalTransform);
		Util.multiply(end2, finalTransform);
		// The scene line is updated in place under the axis name.
		MsgHandler.getHandler().modifyRefAxis(refAxis.getName(), center,
				end2);

		// Update mode ticked: stored coordinates of dependents are shifted opposite to the axis
		// change. For a pure shift, a dependent drawn at axis position plus its local position
		// keeps the same sum, e.g. axis x 2 to 5 and local x 10 to 7 both total 12.
		if(updateOnlyRefAxis.isSelected()) {
			Stage selectedStage = DesignRoomStagePanel.getSelectedStage();
			//Handle Stage
			Iterator i = DesignRoomStagePanel.stageMap.entrySet().iterator();
			// Stage fronts and angles are shifted by the negated changes, e.g. frontY 4 with yDiff
			// -1 becomes 5.
			Map.Entry entry = null;
			Stage stage = null;
			while(i.hasNext()) {
				entry = (Map.Entry)i.next();
				stage = (Stage)entry.getValue();
				if(stage.getRefAxisName().equals(refAxis.getName())) {
					stage.setFrontX(stage.getFrontX() - xDiff);
					stage.setFrontY(stage.getFrontY() - yDiff);
					stage.setAngleInDegrees(stage.getAngleInDegrees() - angleDiff);
					if(selectedStage != null && selectedStage.getName().equals(stage.getName())) {
						MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
					}
				}
			}
		
			//Handle Floor
			Transform3D xform = new Transform3D();
			// microInverse undoes the axis change: translate by the diff, then rotate by
			// angleDiff, then invert, so a point moves by Rz(-angleDiff)(p - diff).
			Vector3d v = new Vector3d(xDiff,yDiff,0);
			xform.setTranslation(v);
			Transform3D rot = new Transform3D();
			rot.rotZ(Math.toRadians(angleDiff));
			xform.mul(rot);
			xform.invert();
			Matrix4d microInverse = new Matrix4d();
			xform.get(microInverse);

			
			Floor floor = null;
			Iterator j = DesignRoomFloorPanel.floorMap.entrySet().iterator();
			entry = null;
			while(j.hasNext()) {
				entry = (Map.Entry)j.next();
				floor = (Floor)entry.getValue();
				if(floor.getRefAxisName().equals(refAxis.getName())) {
					List<Surface> surfaceList = floor.getSurfaceList();
					for(Surface sf : surfaceList) {
						// Only source surfaces are moved; mirrors and symmetries are recomputed
						// from them by SurfaceMirrorUtil at the end of each iteration.
						if(!sf.isMirror() && !sf.isSymmetry()) {						
							MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(sf);												
							if(sf.isCenterX()) {
								sf.setCenterX(false);	
							}
							if(sf.isCenterY()) {
								sf.setCenterY(false);	
							}
							// The height offset is added to FV z to produce V z for quads and
							// triangles; seating surfaces use seatingHeight, all others
							// standingHeight.
							double zOffset =0;
							if(sf.isSeating()) {
								zOffset = Audience.seatingHeight;
							}else {
								zOffset = Audience.standingHeight;
							}
							// Circle control points are moved and rounded, then the center and
							// radius are rebuilt from them.
							if(sf instanceof CircleSurface) {
								CircleSurface surface = (CircleSurface)sf;
								List<Point3d> controlPoints = surface.getControlPoints();
								for(Point3d p : controlPoints) {
									Util.multiply(p, microInverse);
									Util.twoPrecision(p);
								}
								surface.updateAxisCenterAndRadius();
							}else if(sf instanceof RevolveSurface) {
								// Revolve surfaces move their rotation point too; micro-surface
								// rebuild errors are swallowed.
								RevolveSurface surface = (RevolveSurface)sf;
								List<Point3d> controlPoints = surface.getControlPoints();
								for(Point3d p : controlPoints) {
									Util.multiply(p, microInverse);
									Util.twoPrecision(p);
								}
								Util.multiply(surface.getRotationPoint(), microInverse);
								Util.twoPrecision(surface.getRotationPoint());
								try {
									surface.createMicroSurfaces(false, false,false);
								}catch(Exception ex){
								}
							}else if(sf instanceof ExtrudeSurface) {
								ExtrudeSurface surface = (ExtrudeSurface)sf;
								List<Point3d> controlPoints = surface.getControlPoints();
								for(Point3d p : controlPoints) {
									Util.multiply(p, microInverse);
									Util.twoPrecision(p);
								}
								surface.createMicroSurfaces();
							}else if(sf instanceof QuadSurface) {
								// Quad FV points are moved, then V takes x and y from FV and z
								// from FV plus the height offset.
								QuadSurface surface=(QuadSurface)sf;
								Util.multiply(surface.getFV0(), microInverse);
								Util.multiply(surface.getFV1(), microInverse);
								Util.multiply(surface.getFV2(), microInverse);
								Util.multiply(surface.getFV3(), microInverse);
							
								surface.getV0().x = surface.getFV0().x;
								surface.getV0().y = surface.getFV0().y;
								surface.getV0().z = surface.getFV0().z + zOffset;
								
								surface.getV1().x = surface.getFV1().x;
								surface.getV1().y = surface.getFV1().y;
								surface.getV1().z = surface.getFV1().z + zOffset;
																				
								surface.getV2().x = surface.getFV2().x;
								surface.getV2().y = surface.getFV2().y;
								surface.getV2().z = surface.getFV2().z + zOffset;
								
								surface.getV3().x = surface.getFV3().x;
								surface.getV3().y = surface.getFV3().y;
								surface.getV3().z = surface.getFV3().z + zOffset;
							}else if(sf instanceof ArcQuadSurface) {
								ArcQuadSurface surface=(ArcQuadSurface)sf;
								Util.multiply(surface.getFV0(), microInverse);
								Util.multiply(surface.getFV1(), microInverse);
								Util.multiply(surface.getFV2(), microInverse);
								Util.multiply(surface.getFV3(), microInverse);

								surface.getV0().x = surface.getFV0().x;
								surface.getV0().y = surface.getFV0().y;
								surface.getV0().z = surface.getFV0().z + zOffset;
								
								surface.getV1().x = surface.getFV1().x;
								surface.getV1().y = surface.getFV1().y;
								surface.getV1().z = surface.getFV1().z + zOffset;
																				
								surface.getV2().x = surface.getFV2().x;
								surface.getV2().y = surface.getFV2().y;
								surface.getV2().z = surface.getFV2().z + zOffset;
								
								surface.getV3().x = surface.getFV3().x;
								surface.getV3().y = surface.getFV3().y;
								surface.getV3().z = surface.getFV3().z + zOffset;
							}else if(sf instanceof TriSurface) {
								TriSurface surface=(TriSurface)sf;
								Util.multiply(surface.getFV0(), microInverse);
								Util.multiply(surface.getFV1(), microInverse);
								Util.multiply(surface.getFV2(), microInverse);

								surface.getV0().x = surface.getFV0().x;
								surface.getV0().y = surface.getFV0().y;
								surface.getV0().z = surface.getFV0().z + zOffset;
								
								surface.getV1().x = surface.getFV1().x;
								surface.getV1().y = surface.getFV1().y;
								surface.getV1().z = surface.getFV1().z + zOffset;
																				
								surface.getV2().x = surface.getFV2().x;
								surface.getV2().y = surface.getFV2().y;
								surface.getV2().z = surface.getFV2().z + zOffset;
							}else if(sf instanceof ArcTriSurface) {
								ArcTriSurface surface=(ArcTriSurface)sf;
								Util.multiply(surface.getFV0(), microInverse);
								Util.multiply(surface.getFV1(), microInverse);
								Util.multiply(surface.getFV2(), microInverse);

								surface.getV0().x = surface.getFV0().x;
								surface.getV0().y = surface.getFV0().y;
								surface.getV0().z = surface.getFV0().z + zOffset;
								
								surface.getV1().x = surface.getFV1().x;
								surface.getV1().y = surface.getFV1().y;
								surface.getV1().z = surface.getFV1().z + zOffset;
																				
								surface.getV2().x = surface.getFV2().x;
								surface.getV2().y = surface.getFV2().y;
								surface.getV2().z = surface.getFV2().z + zOffset;
							}
							
							SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(sf);
						}
					}
				}
			}
			// The floor panel is refreshed if a floor is selected and still present.
			String selectedFloorName = DesignRoomFloorPanel.getSelectedFloorName();
			if(selectedFloorName != null) {
				floor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
				if(floor != null) {
					MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
				}
			}
			
			//Handle obj
			Obj obj = null;
			// Object surfaces bound to the axis are moved by the same inverse matrix; their mirror
			// and symmetry chains are updated after each source surface.
			Iterator k = DesignRoomObjPanel.objMap.entrySet().iterator();
			entry = null;
			while(k.hasNext()) {
				entry = (Map.Entry)k.next();
				obj = (Obj)entry.getValue();
				if(obj.getRefAxisName().equals(refAxis.getName())) {
					List<ObjSurface> objSurfaceList = obj.getSurfaceList();
					for(ObjSurface aObjSurface : objSurfaceList) {
						if(!aObjSurface.isMirror() && !aObjSurface.isSymmetry()) {
							MsgHandler.getHandler().getRoomDataPanel().objPanel.removeLinks(aObjSurface);
							if(aObjSurface.isCenterX()) {
								aObjSurface.setCenterX(false);	
							}
							if(aObjSurface.isCenterY()) {
								aObjSurface.setCenterY(false);	
							}
							if(aObjSurface instanceof QuadObjSurface) {
								QuadObjSurface objSurface=(QuadObjSurface)aObjSurface;
								Util.multiply(objSurface.getV0(), microInverse);
								Util.multiply(objSurface.getV1(), microInverse);
								Util.multiply(objSurface.getV2(), microInverse);
								Util.multiply(objSurface.getV3(), microInverse);
							}else if(aObjSurface instanceof ArcQuadObjSurface) {
								ArcQuadObjSurface objSurface=(ArcQuadObjSurface)aObjSurface;
								Util.multiply(objSurface.getV0(), microInverse);
								Util.multiply(objSurface.getV1(), microInverse);
								Util.multiply(objSurface.getV2(), microInverse);
								Util.multiply(objSurface.getV3(), microInverse);
							}else if(aObjSurface instanceof TriObjSurface) {
								TriObjSurface objSurface=(TriObjSurface)aObjSurface;
								Util.multiply(objSurface.getV0(), microInverse);
								Util.multiply(objSurface.getV1(), microInverse);
								Util.multiply(objSurface.getV2(), microInverse);
							}else if(aObjSurface instanceof ArcTriObjSurface) {
								ArcTriObjSurface objSurface=(ArcTriObjSurface)aObjSurface;
								Util.multiply(objSurface.getV0(), microInverse);
								Util.multiply(objSurface.getV1(), microInverse);
								Util.multiply(objSurface.getV2(), microInverse);
							}
							// From a surface's mirror the chain continues to the mirror's symmetry
							// and then its mirror.
							if(aObjSurface.hasMirror()) {
								ObjSurfaceMirrorUtil.updateMirror(aObjSurface);
								ObjSurface m = aObjSurface.getMirror();
	    						if(m.hasSymmetry()) {
	    							ObjSurfaceMirrorUtil.updateSymmetry(m);
	    							ObjSurface ms = m.getSymmetry();
	    							if(ms.hasMirror()) {
	    								ObjSurfaceMirrorUtil.updateMirror(ms);
	    							}	    							
	    						}
							}
							// From a surface's symmetry the chain continues to its mirror and then
							// that mirror's symmetry.
							if(aObjSurface.hasSymmetry()) {
								ObjSurfaceMirrorUtil.updateSymmetry(aObjSurface);
	    						ObjSurface s = aObjSurface.getSymmetry();
	    						if(s.hasMirror()) {
	    							ObjSurfaceMirrorUtil.updateMirror(s);
	    							ObjSurface sm = s.getMirror();
	    							if(sm.hasSymmetry()) {
	    								ObjSurfaceMirrorUtil.updateSymmetry(sm);
	    							}
	    						}
							}
						}
					}
				}
			}

			
			String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
			if(selectedObjName != null) {
				obj = DesignRoomObjPanel.objMap.get(selectedObjName);
				if(obj != null) {
					MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
				}
			}
		
			//Handle Cabinet
			Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();

			// Cabinets of groups bound to this axis are shifted like stages, with mirror and
			// symmetry partners derived from the shifted values.
			Iterator l = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
			entry = null;
			while(l.hasNext()) {
				entry = (Map.Entry)l.next();
				CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();
				if(cabinetGroup.getRefAxisName().equals(refAxis.getName())) {
					// Names already placed as a partner; they are skipped when the loop reaches
					// them.
					List<String> processedList = new ArrayList<String>();
					for(Cabinet c : cabinetGroup.getCabinetList()) {
						if(processedList.contains(c.getName())) {
							continue;
						}
						ReferenceLocation rl = c.getReferenceLocation();
						// Example: X 1, HAngle 0 with xDiff -1 and angleDiff 10 give X 2 and
						// HAngle -10.
						Double xVal = new Double(rl.getX().doubleValue() - (xDiff));
						Double yVal = new Double(rl.getY().doubleValue() - (yDiff));
						Double angleVal = new Double(rl.getHAngle().doubleValue() - angleDiff);
						rl.setX(xVal);
						rl.setY(yVal);
						rl.setHAngle(angleVal);
						// Mirror (x, -y, -angle), its symmetry (-x, -y, 180 + angle), that
						// symmetry's mirror (-x, y, 180 - angle).
						if(c.hasMirror()) {
							Cabinet mirror = c.getMirror();
							ReferenceLocation mRefL = mirror.getReferenceLocation();
							mRefL.setHAngle(new Double(-angleVal.doubleValue()));
							mRefL.setX(new Double(xVal.doubleValue()));
							mRefL.setY(new Double(-yVal.doubleValue()));
							Util.setReferencePoints(mirror);
							Util.setBoxFields(mirror);
							Util.computeCenterOfGravity(mirror);
							Util.updateFrameData(mirror);
							MsgHandler.getHandler().drawCabinet(mirror);
							processedList.add(mirror.getName());
							
							if(mirror.hasSymmetry()) {
								Cabinet symmetry = mirror.getSymmetry();
								ReferenceLocation sRefL = symmetry.getReferenceLocation();
								sRefL.setHAngle(new Double(180+angleVal.doubleValue()));
								sRefL.setX(new Double(-xVal.doubleValue()));
								sRefL.setY(new Double(-yVal.doubleValue()));
								Util.setReferencePoints(symmetry);
								Util.setBoxFields(symmetry);
								Util.computeCenterOfGravity(symmetry);
								Util.updateFrameData(symmetry);
								MsgHandler.getHandler().drawCabinet(symmetry);
								processedList.add(symmetry.getName());
								
								if(symmetry.hasMirror()) {
									Cabinet smirror = symmetry.getMirror();
									ReferenceLocation smRefL = smirror.getReferenceLocation();
									smRefL.setHAngle(new Double(180-angleVal.doubleValue()));
									smRefL.setX(new Double(-xVal.doubleValue()));
									smRefL.setY(new Double(yVal.doubleValue()));
									Util.setReferencePoints(smirror);
									Util.setBoxFields(smirror);
									Util.computeCenterOfGravity(smirror);
									Util.updateFrameData(smirror);
									MsgHandler.getHandler().drawCabinet(smirror);
									processedList.add(smirror.getName());
								}
							}
						}
						// Symmetry (-x, y, 180 - angle), its mirror (-x, -y, -(180 - angle)), that
						// mirror's symmetry (x, -y, -angle).
						if(c.hasSymmetry()) {
							Cabinet symmetry = c.getSymmetry();
							ReferenceLocation sRefL = symmetry.getReferenceLocation();
							sRefL.setHAngle(new Double(180-angleVal.doubleValue()));
							sRefL.setX(new Double(-xVal.doubleValue()));
							sRefL.setY(new Double(yVal.doubleValue()));
							Util.setReferencePoints(symmetry);
							Util.setBoxFields(symmetry);
							Util.computeCenterOfGravity(symmetry);
							Util.updateFrameData(symmetry);
							MsgHandler.getHandler().drawCabinet(symmetry);
							processedList.add(symmetry.getName());
							
							if(symmetry.hasMirror()) {
								Cabinet mirror = symmetry.getMirror();
								ReferenceLocation mRefL = mirror.getReferenceLocation();
								mRefL.setHAngle(new Double(-(180-angleVal.doubleValue())));
								mRefL.setX(new Double(-xVal.doubleValue()));
								mRefL.setY(new Double(-yVal.doubleValue()));
								Util.setReferencePoints(mirror);
								Util.setBoxFields(mirror);
								Util.computeCenterOfGravity(mirror);
								Util.updateFrameData(mirror);
								MsgHandler.getHandler().drawCabinet(mirror);
								processedList.add(mirror.getName());
								
								if(mirror.hasSymmetry()) {
									Cabinet msymmetry = mirror.getSymmetry();
									ReferenceLocation msRefL = msymmetry.getReferenceLocation();
									msRefL.setHAngle(new Double(-angleVal.doubleValue()));
									msRefL.setX(new Double(xVal.doubleValue()));
									msRefL.setY(new Double(-yVal.doubleValue()));
									Util.setReferencePoints(msymmetry);
									Util.setBoxFields(msymmetry);
									Util.computeCenterOfGravity(msymmetry);
									Util.updateFrameData(msymmetry);
									MsgHandler.getHandler().drawCabinet(msymmetry);
									processedList.add(msymmetry.getName());
								}
							}
						}
						// The source cabinet is recomputed and drawn last, after its partners.
						Util.setReferencePoints(c);
						Util.setBoxFields(c);
						Util.computeCenterOfGravity(c);
						Util.updateFrameData(c);
						MsgHandler.getHandler().drawCabinet(c);
					}
				}
				// Runs once per group iterated while a cabinet is selected.
				if(selectedCabinet != null) {
					MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();
				}
			}			 
		}
		
		//Handle Stage
		Iterator i = DesignRoomStagePanel.stageMap.entrySet().iterator();
		// In both modes, stages bound to this axis are redrawn using its current angle and start
		// point.
		Map.Entry entry = null;
		Stage stage = null;
		while(i.hasNext()) {
			entry = (Map.Entry)i.next();
			stage = (Stage)entry.getValue();
			if(stage.getRefAxisName().equals(refAxis.getName())) {
				Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(),0);
				MsgHandler.getHandler().addStage(stage,refAxis.getAngleInRadians(),refAxisTranslate);
			}
		}
		
		//Handle Floor
		Floor floor = null;
		// Each surface of a bound floor is redrawn with the axis angle and start point; the last
		// argument is passed as false.
		Iterator j = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		entry = null;
		while(j.hasNext()) {
			entry = (Map.Entry)j.next();
			floor = (Floor)entry.getValue();
			if(floor.getRefAxisName().equals(refAxis.getName())) {
				List<Surface> surfaceList = floor.getSurfaceList();
				for(Surface sf : surfaceList) {
					Point3d refAxisOffset = new Point3d(refAxis.getX(), refAxis.getY(),0);
					MsgHandler.getHandler().drawSurface(sf,refAxis.getAngleInRadians(),refAxisOffset,false);
				}
			}
		}
		
		//Handle obj
		Obj obj = null;
		// Object surfaces bound to the axis are redrawn the same way.
		Iterator k = DesignRoomObjPanel.objMap.entrySet().iterator();
		entry = null;
		while(k.hasNext()) {
			entry = (Map.Entry)k.next();
			obj = (Obj)entry.getValue();
			if(obj.getRefAxisName().equals(refAxis.getName())) {
				List<ObjSurface> objSurfaceList = obj.getSurfaceList();
				for(ObjSurface objSurface : objSurfaceList) {
					Point3d refAxisOffset = new Point3d(refAxis.getX(), refAxis.getY(),0);
					MsgHandler.getHandler().drawObjSurface(objSurface,refAxis.getAngleInRadians(),refAxisOffset,false);
				}
			}
		}
		
	}

	/**
	 * Moves and rotates a linked refAxis by the given offsets and redraws
	 * everything attached to it.
	 * 
	 * @param refAxis the refAxis to modify
	 * @param x offset along x
	 * @param y offset along y
	 * @param angleInDegrees rotation offset in degrees
	 */
	public void modifyLinkedRefAxis(RefAxis refAxis, double x, double y,
			double angleInDegrees) {

		// The partner's line is drawn 50 units long here; this method receives offsets rather than
		// new values.
		double refAxisLength = 50;
		// Unlike modifyRefAxis, the offsets are added to the partner's own coordinates here, e.g.
		// a partner at (1, 1) with x offset 3 moves to (4, 1). It does not call back into the
		// partner's partner, so a two-sided link is moved once, not back and forth.
		refAxis.setX(refAxis.getX() + x);
		refAxis.setY(refAxis.getY() + y);

		// Same zero test as modifyRefAxis: the partner is centered only when it lands exactly on
		// 0,0.
		if (refAxis.getX() == 0 && refAxis.getY() == 0) {
			refAxis.setCentered(true);
		} else {
			refAxis.setCentered(false);
		}

		Point3d refAxisOrigin = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		// The angle offset is added to the partner's angle, e.g. 10 plus 15 gives 25 degrees.
		double newAngleInDegrees = refAxis.getAngleInDegrees() + angleInDegrees;
		refAxis.setAngleInDegrees(newAngleInDegrees);

		double refAxisAngleInRadians = refAxis.getAngleInRadians();
		Point3d refAxisEnd = new Point3d(refAxisOrigin.x + refAxisLength,
				refAxis.getY(), 0);

		// The partner's end point uses the same rotation about its start point as the other draw
		// paths.
		Transform3D tf = new Transform3D();
		Transform3D tf1 = new Transform3D();
		tf.setTranslation(new Vector3d(refAxisOrigin.x, refAxisOrigin.y, 0));
		tf1.rotZ(refAxisAngleInRadians);
		tf.mul(tf1);
		tf1 = new Transform3D();
		tf1.setTranslation(new Vector3d(-refAxisOrigin.x, -refAxisOrigin.y, 0));
		tf.mul(tf1);

		Matrix4d m = new Matrix4d();
		tf.get(m);
		Util.multiply(refAxisEnd, m);

		MsgHandler.getHandler().modifyRefAxis(refAxis.getName(), refAxisOrigin,
				refAxisEnd);

		// With update mode ticked, the partner's dependents are shifted opposite to its change, as
		// in modifyRefAxis.
		if (updateOnlyRefAxis.isSelected()) {

			Stage selectedStage = DesignRoomStagePanel.getSelectedStage();
			Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				Stage aStage = (Stage) pairs.getValue();

				if (aStage.getRefAxisName().equals(refAxis.getName())) {
					// Stage fronts and angles bound to the partner drop by the offsets, e.g.
					// frontX 6 with x offset 2 becomes 4.
					aStage.setFrontX(aStage.getFrontX() - x);
					aStage.setFrontY(aStage.getFrontY() - y);
					aStage.setAngleInDegrees(aStage.getAngleInDegrees()
							- angleInDegrees);

					if (selectedStage != null) {
						if (selectedStage.getName().equals(aStage.getName())) {
							MsgHandler.getHandler().getRoomDataPanel().stagePanel
									.refreshData();
						}
					}
				}
			}

			// inverse of the refAxis move, keeps attached items in place
			tf = new Transform3D();
			// m undoes the partner's change: translate, then rotate, then invert.
			tf.setTranslation(new Vector3d(x, y, 0));

			tf1 = new Transform3D();
			tf1.rotZ(Math.toRadians(angleInDegrees));
			tf.mul(tf1);		
			tf.invert();
			
			m = new Matrix4d();
			tf.get(m);

			double z = 0;
			Floor aFloor;
			Set<Map.Entry<String, Floor>> set = DesignRoomFloorPanel.floorMap
					.entrySet();
			Iterator<Map.Entry<String, Floor>> i = set.iterator();

			while (i.hasNext()) {
				Map.Entry pairs = (Map.Entry) i.next();
				aFloor = (Floor) pairs.getValue();

				if (aFloor.getRefAxisName().equals(refAxis.getName())) {
					List<Surface> surfaceList = aFloor.getSurfaceList();
					// Each surface of a bound floor has its centering flags cleared; vertices are
					// moved here for quad, arc quad, triangle and arc triangle surfaces.
					for (Surface sf : surfaceList) {

						if (sf.isCenterX()) {
							sf.setCenterX(false);
						}
						if (sf.isCenterY()) {
							sf.setCenterY(false);
						}

						z = 0;
						if (sf.isSeating()) {
							z = Audience.seatingHeight;
						} else {
							z = Audience.standingHeight;
						}

						// Quad FV points move and V is rebuilt from them with z raised by the
						// height offset, as in modifyRefAxis.
						if (sf instanceof QuadSurface) {
							QuadSurface surface = (QuadSurface) sf;
							Util.multiply(surface.getFV0(), m);
							Util.multiply(surface.getFV1(), m);
							Util.multiply(surface.getFV2(), m);
							Util.multiply(surface.getFV3(), m);
							
							surface.getV0().x = surface.getFV0().x;
							surface.getV0().y = surface.getFV0().y;
							surface.getV0().z = surface.getFV0().z + z;

							surface.getV1().x = surface.getFV1().x;
							surface.getV1().y = surface.getFV1().y;
							surface.getV1().z = surface.getFV1().z + z;

							surface.getV2().x = surface.getFV2().x;
							surface.getV2().y = surface.getFV2().y;
							surface.getV2().z = surface.getFV2().z + z;

							surface.getV3().x = surface.getFV3().x;
							surface.getV3().y = surface.getFV3().y;
							surface.getV3().z = surface.getFV3().z + z;

						} else if (sf instanceof ArcQuadSurface) {
							ArcQuadSurface surface = (ArcQuadSurface) sf;
							Util.multiply(surface.getFV0(), m);
							Util.multiply(surface.getFV1(), m);
							Util.multiply(surface.getFV2(), m);
							Util.multiply(surface.getFV3(), m);
							
							surface.getV0().x = surface.getFV0().x;
							surface.getV0().y = surface.getFV0().y;
							surface.getV0().z = surface.getFV0().z + z;

							surface.getV1().x = surface.getFV1().x;
							surface.getV1().y = surface.getFV1().y;
							surface.getV1().z = surface.getFV1().z + z;

							surface.getV2().x = surface.getFV2().x;
							surface.getV2().y = surface.getFV2().y;
							surface.getV2().z = surface.getFV2().z + z;

							surface.getV3().x = surface.getFV3().x;
							surface.getV3().y = surface.getFV3().y;
							surface.getV3().z = surface.getFV3().z + z;

						} else if (sf instanceof TriSurface) {
							TriSurface surface = (TriSurface) sf;
							Util.multiply(surface.getFV0(), m);
							Util.multiply(surface.getFV1(), m);
							Util.multiply(surface.getFV2(), m);
							
							surface.getV0().x = surface.getFV0().x;
							surface.getV0().y = surface.getFV0().y;
							surface.getV0().z = surface.getFV0().z + z;

							surface.getV1().x = surface.getFV1().x;
							surface.getV1().y = surface.getFV1().y;
							surface.getV1().z = surface.getFV1().z + z;

							surface.getV2().x = surface.getFV2().x;
							surface.getV2().y = surface.getFV2().y;
							surface.getV2().z = surface.getFV2().z + z;

						} else if (sf instanceof ArcTriSurface) {
							ArcTriSurface surface = (ArcTriSurface) sf;
							Util.multiply(surface.getFV0(), m);
							Util.multiply(surface.getFV1(), m);
							Util.multiply(surface.getFV2(), m);
							
							surface.getV0().x = surface.getFV0().x;
							surface.getV0().y = surface.getFV0().y;
							surface.getV0().z = surface.getFV0().z + z;

							surface.getV1().x = surface.getFV1().x;
							surface.getV1().y = surface.getFV1().y;
							surface.getV1().z = surface.getFV1().z + z;

							surface.getV2().x = surface.getFV2().x;
							surface.getV2().y = surface.getFV2().y;
							surface.getV2().z = surface.getFV2().z + z;

						}
					}
				}
			}

			// The floor panel is refreshed when a floor is selected and still present.
			String selectedFloorName = DesignRoomFloorPanel
					.getSelectedFloorName();
			if (selectedFloorName != null) {
				aFloor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
				if (aFloor != null) {
					MsgHandler.getHandler().getRoomDataPanel().floorPanel
							.displayFloor(aFloor);
				}
			}

			Obj aObj;

			Set<Map.Entry<String, Obj>> set1 = DesignRoomObjPanel.objMap
					.entrySet();
			Iterator<Map.Entry<String, Obj>> objIt = set1.iterator();

			while (objIt.hasNext()) {
				Map.Entry pairs = (Map.Entry) objIt.next();
				aObj = (Obj) pairs.getValue();

				// Object surfaces bound to the partner have their four or three V points moved by
				// m.
				if (aObj.getRefAxisName().equals(refAxis.getName())) {
					List<ObjSurface> objSurfaceList = aObj.getSurfaceList();
					for (ObjSurface aObjSurface : objSurfaceList) {

						if (aObjSurface.isCenterX()) {
							aObjSurface.setCenterX(false);
						}
						if (aObjSurface.isCenterY()) {
							aObjSurface.setCenterY(false);
						}

						if (aObjSurface instanceof QuadObjSurface) {

							QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;
							Util.multiply(objSurface.getV0(), m);
							Util.multiply(objSurface.getV1(), m);
							Util.multiply(objSurface.getV2(), m);
							Util.multiply(objSurface.getV3(), m);

						} else if (aObjSurface instanceof ArcQuadObjSurface) {

							ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;
							Util.multiply(objSurface.getV0(), m);
							Util.multiply(objSurface.getV1(), m);
							Util.multiply(objSurface.getV2(), m);
							Util.multiply(objSurface.getV3(), m);

						} else if (aObjSurface instanceof TriObjSurface) {

							TriObjSurface objSurface = (TriObjSurface) aObjSurface;
							Util.multiply(objSurface.getV0(), m);
							Util.multiply(objSurface.getV1(), m);
							Util.multiply(objSurface.getV2(), m);

						} else if (aObjSurface instanceof ArcTriObjSurface) {

							ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;
							Util.multiply(objSurface.getV0(), m);
							Util.multiply(objSurface.getV1(), m);
							Util.multiply(objSurface.getV2(), m);

						}
					}
				}
			}

			// The object panel is refreshed when a selected object still exists.
			String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
			if (selectedObjName != null) {
				aObj = DesignRoomObjPanel.objMap.get(selectedObjName);
				if (aObj != null) {
					MsgHandler.getHandler().getRoomDataPanel().objPanel
							.displayObj(aObj);
				}
			}

			Cabinet selectedCabinet = DesignCabinetConfigPanel
					.getSelectedCabinet();
			CabinetGroup aCabinetGroup;
			Set<Map.Entry<String, CabinetGroup>> set2 = DesignCabinetConfigPanel.cabinetGroupMap
					.entrySet();
			Iterator<Map.Entry<String, CabinetGroup>> cabinetGroupIt = set2
					.iterator();

			while (cabinetGroupIt.hasNext()) {
				Map.Entry pairs = (Map.Entry) cabinetGroupIt.next();
				aCabinetGroup = (CabinetGroup) pairs.getValue();

				// Cabinets bound to the partner are shifted and their mirror and symmetry partners
				// placed with the same formulas as in modifyRefAxis.
				if (aCabinetGroup.getRefAxisName().equals(refAxis.getName())) {
					
					// cabinets already updated as mirror or symmetry
					List<String> nolist = new ArrayList<String>();
					// nolist holds names of partners already placed, so the loop does not shift
					// them again when it reaches them.
					for (Cabinet aCabinet : aCabinetGroup.getCabinetList()) {


						if (nolist.contains(aCabinet.getName())) {
							continue;
						}

						// Example: X 4, Y 2, HAngle 30 with offsets 1, 1, 10 give 3, 1 and 20.
						ReferenceLocation rl = aCabinet.getReferenceLocation();
						Double newX = new Double(rl.getX().doubleValue() - x);
						Double newY = new Double(rl.getY().doubleValue() - y);
						Double newAngle = new Double(rl.getHAngle()
								.doubleValue()
								- angleInDegrees);

						rl.setX(newX);
						rl.setY(newY);
						rl.setHAngle(newAngle);

						// Mirror at (x, -y, -angle), then its symmetry at (-x, -y, 180 + angle),
						// then that one's mirror at (-x, y, 180 - angle).
						if (aCabinet.hasMirror()) {
							Cabinet mirror = aCabinet.getMirror();
							ReferenceLocation mRefL = mirror.getReferenceLocation();
							mRefL.setHAngle(new Double(-newAngle.doubleValue()));

							mRefL.setX(new Double(newX.doubleValue()));
							mRefL.setY(new Double(-newY.doubleValue()));

							Util.setReferencePoints(mirror);
							Util.setBoxFields(mirror);
							Util.computeCenterOfGravity(mirror);
							Util.updateFrameData(mirror);
							MsgHandler.getHandler().drawCabinet(mirror);

							nolist.add(mirror.getName());

							if (mirror.hasSymmetry()) {
								Cabinet symmetry = mirror.getSymmetry();
								ReferenceLocation sRefL = symmetry.getReferenceLocation();
								sRefL.setHAngle(new Double(180
										+ newAngle.doubleValue()));

								sRefL.setX(new Double(-newX.doubleValue()));
								sRefL.setY(new Double(-newY.doubleValue()));

								Util.setReferencePoints(symmetry);
								Util.setBoxFields(symmetry);
								Util.computeCenterOfGravity(symmetry);
								Util.updateFrameData(symmetry);
								MsgHandler.getHandler().drawCabinet(symmetry);

								nolist.add(symmetry.getName());

								if (symmetry.hasMirror()) {
									Cabinet smirror = symmetry.getMirror();
									ReferenceLocation smRefL = smirror.getReferenceLocation();
									smRefL.setHAngle(new Double(180
											- newAngle.doubleValue()));

									smRefL.setX(new Double(-newX.doubleValue()));
									smRefL.setY(new Double(newY.doubleValue()));

									Util.setReferencePoints(smirror);
									Util.setBoxFields(smirror);
									Util.computeCenterOfGravity(smirror);
									Util.updateFrameData(smirror);
									MsgHandler.getHandler().drawCabinet(smirror);

									nolist.add(smirror.getName());
								}
							}
						}

						// Symmetry at (-x, y, 180 - angle), then its mirror at (-x, -y, -(180 -
						// angle)), then that one's symmetry at (x, -y, -angle).
						if (aCabinet.hasSymmetry()) {
							Cabinet symmetry = aCabinet.getSymmetry();
							ReferenceLocation sRefL = symmetry.getReferenceLocation();
							sRefL.setHAngle(new Double(180
									- newAngle.doubleValue()));

							sRefL.setX(new Double(-newX.doubleValue()));
							sRefL.setY(new Double(newY.doubleValue()));

							Util.setReferencePoints(symmetry);
							Util.setBoxFields(symmetry);
							Util.computeCenterOfGravity(symmetry);
							Util.updateFrameData(symmetry);
							MsgHandler.getHandler().drawCabinet(symmetry);

							nolist.add(symmetry.getName());

							if (symmetry.hasMirror()) {
								Cabinet mirror = symmetry.getMirror();
								ReferenceLocation mRefL = mirror.getReferenceLocation();
								mRefL.setHAngle(new Double(-(180-newAngle.doubleValue())));

								mRefL.setX(new Double(-newX.doubleValue()));
								mRefL.setY(new Double(-newY.doubleValue()));

								Util.setReferencePoints(mirror);
								Util.setBoxFields(mirror);
								Util.computeCenterOfGravity(mirror);
								Util.updateFrameData(mirror);
								MsgHandler.getHandler().drawCabinet(mirror);

								nolist.add(mirror.getName());

								if (mirror.hasSymmetry()) {
									Cabinet msymmetry = mirror.getSymmetry();
									ReferenceLocation msRefL = msymmetry.getReferenceLocation();
									msRefL.setHAngle(new Double(-newAngle
											.doubleValue()));

									msRefL.setX(new Double(newX.doubleValue()));
									msRefL.setY(new Double(-newY.doubleValue()));

									Util.setReferencePoints(msymmetry);
									Util.setBoxFields(msymmetry);
									Util.computeCenterOfGravity(msymmetry);
									Util.updateFrameData(msymmetry);
									MsgHandler.getHandler().drawCabinet(
											msymmetry);

									nolist.add(msymmetry.getName());
								}
							}

						}

						// The source cabinet is recomputed and drawn after its partners.
						Util.setReferencePoints(aCabinet);
						Util.setBoxFields(aCabinet);
						Util.computeCenterOfGravity(aCabinet);
						Util.updateFrameData(aCabinet);
						MsgHandler.getHandler().drawCabinet(aCabinet);
					}
				}
				if (selectedCabinet != null) {
					MsgHandler.getHandler().getCabinetConfigPanel()
							.refreshTablePanel();
				}
			}

		}

		// Stages, floors and objects bound to the partner are redrawn at its new position and
		// angle in both modes.
		Iterator it2 = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry pairs = (Map.Entry) it2.next();
			Stage aStage = (Stage) pairs.getValue();

			if (aStage.getRefAxisName().equals(refAxis.getName())) {
				Point3d refAxisTranslate = new Point3d(refAxis.getX(),
						refAxis.getY(), 0);
				MsgHandler.getHandler().addStage(aStage,
						refAxis.getAngleInRadians(), refAxisTranslate);
			}
		}

		Floor aFloor;
		Set<Map.Entry<String, Floor>> set = DesignRoomFloorPanel.floorMap
				.entrySet();
		Iterator<Map.Entry<String, Floor>> i = set.iterator();

		while (i.hasNext()) {
			Map.Entry pairs = (Map.Entry) i.next();
			aFloor = (Floor) pairs.getValue();

			if (aFloor.getRefAxisName().equals(refAxis.getName())) {
				List<Surface> surfaceList = aFloor.getSurfaceList();
				for (Surface sf : surfaceList) {
					Point3d refAxisTranslate = new Point3d(refAxis.getX(),
							refAxis.getY(), 0);
					MsgHandler.getHandler().drawSurface(sf,
							refAxis.getAngleInRadians(), refAxisTranslate,
							false);
				}
			}
		}

		Obj aObj;
		Set<Map.Entry<String, Obj>> objSet = DesignRoomObjPanel.objMap
				.entrySet();
		Iterator<Map.Entry<String, Obj>> objIt = objSet.iterator();

		while (objIt.hasNext()) {
			Map.Entry pairs = (Map.Entry) objIt.next();
			aObj = (Obj) pairs.getValue();

			if (aObj.getRefAxisName().equals(refAxis.getName())) {
				List<ObjSurface> objSurfaceList = aObj.getSurfaceList();
				for (ObjSurface objSurface : objSurfaceList) {
					Point3d refAxisTranslate = new Point3d(refAxis.getX(),
							refAxis.getY(), 0);
					MsgHandler.getHandler().drawObjSurface(objSurface,
							refAxis.getAngleInRadians(), refAxisTranslate,
							false);
				}
			}
		}
	}

	/**
	 * Syncs the link check box and link combo with the given axis, but only when it is the axis
	 * being shown. The combo listener is attached, yet the relink branch finds the stored partner
	 * equal to the name just selected and changes nothing.
	 */
	public void refreshLinkUI(RefAxis refAxis) {
		String selectedRefAxis = refAxisSelectCombo.getSelectedItem()
				.toString().trim();
		if (selectedRefAxis.equals(refAxis.getName())) {

			refAxisLink.setSelected(refAxis.isLinked());
			refAxisLinkCombo.setSelectedItem(refAxis
					.getLinkedWith());
		}
	}

	/**
     * This method will handle all the modifications in the Design Room after
     * a modification in a Reference Axis.
     *
     * This algorithm will first modify all the dependent properties and update the UI,
     * then re-draw everything.
     *
     * xDiff and yDiff are the differences between the New R.A and the Old R. A on the XY plane
     *
     * @param refAxis RefAxis
     * @param xDiff double
     * @param yDiff double
     * @param angleDiff double
     */
    public void modifyLinkedRefAxisUpdateUI(RefAxis refAxis,final double xDiff,final double yDiff,final double angleDiff) {


        // Adds the offsets to the axis itself, like modifyLinkedRefAxis, then redraws it and its
        // dependents; the line is drawn 50 units long.
        final double length = 50;
        refAxis.setX(refAxis.getX() + xDiff);
        refAxis.setY(refAxis.getY() + yDiff);

        // Exact 0,0 after the shift marks the axis centered; any other position clears the flag.
        if (refAxis.getX() == 0 && refAxis.getY() == 0) {

            refAxis.setCentered(true);

        } else {

            refAxis.setCentered(false);

        }

        Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        // The angle offset is added to the stored angle before the end point is rotated.
        double angleInDegrees = refAxis.getAngleInDegrees() + angleDiff;

        refAxis.setAngleInDegrees(angleInDegrees);

        double radian = refAxis.getAngleInRadians();
        Point3d endPoint = new Point3d(startPoint.x + length,refAxis.getY(), 0.0);


        // T(start) · Rz(angle) · T(-start) turns the unrotated end point about the start point.
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0.0));

        Transform3D rotation = new Transform3D();
        rotation.rotZ(radian);

        transform.mul(rotation);
        Transform3D translate = new Transform3D();
        translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0.0));
        transform.mul(translate);

        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Util.multiply(endPoint, matrix);

        // update the Ref.Axis footprint to the Design Room scene
        MsgHandler.getHandler().modifyRefAxis(refAxis.getName(), startPoint, endPoint);



        // With update mode ticked, dependents get the inverse shift; the redraw below runs in both
        // modes.
        if (updateOnlyRefAxis.isSelected()) {

            // if updateOnlyRefAxis is selected, update all the dependencies


            // update all the dependent Stages
            // (i.e. the ones which are derived from this Ref.Axis)
            Stage selectedStage = DesignRoomStagePanel.getSelectedStage();
            Iterator it1 = DesignRoomStagePanel.stageMap.entrySet().iterator();
            while(it1.hasNext())
            {
                Map.Entry entry1 = (Map.Entry)it1.next();
                Stage stage = (Stage)entry1.getValue();
                if(stage.getRefAxisName().equals(refAxis.getName()))
                {
                    // update the Stage
                    stage.setFrontX(stage.getFrontX() - xDiff);
                    // Example: frontX 8, frontY 2 with offsets 3 and -1 become 5 and 3.
                    stage.setFrontY(stage.getFrontY() - yDiff);
                    // keep the Stage angle also adjusted
                    stage.setAngleInDegrees(stage.getAngleInDegrees() - angleDiff);
                    if(selectedStage != null)
                    {
                        if(selectedStage.getName().equals(stage.getName()))
                        {
                            // Update the Stage panel
                            MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
                        }
                    }
                }
            }

            // update all the dependent Floors
            // (i.e. the ones which are derived from this Ref.Axis)
            Transform3D invTransform = new Transform3D();
            // The matrix built from translate then rotate is inverted, so each dependent point
            // moves by Rz(-angleDiff)(p - diff).
            invTransform.setTranslation(new Vector3d(xDiff, yDiff, 0.0));
            Transform3D invRotate = new Transform3D();
            invRotate.rotZ(Math.toRadians(angleDiff)); // give radian input

            invTransform.mul(invRotate);

            invTransform.invert(); // invert, to perform the reverse operation

            Matrix4d invMatrix = new Matrix4d();
            invTransform.get(invMatrix);

            Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                Floor floor = (Floor)entry.getValue();
                if(floor.getRefAxisName().equals(refAxis.getName()))
                {
                    // for each floor, modify all the surfaces
                    List<Surface> surfaceList = floor.getSurfaceList();

                    // update all the surfaces
                    for(Surface sf : surfaceList)
                    {
                        // it does not matter whether it is TRI, QUAD, Plane etc.,
                        // we change the following things for all:
                        // (1) isCenterX to false
                        // (2) isCenterY to false
                        // (3) Vertices

                        // set the isCenterX and IsCenterY flags to false
                        // even if the user has chosen the centering option.
                        if(sf.isCenterX()) sf.setCenterX(false);
                        // Centering flags are cleared on each bound floor surface before its
                        // vertices move.
                        if(sf.isCenterY()) sf.setCenterY(false);

                        double zOffset = 0.0;

                        if(sf.isSeating()) zOffset = Audience.seatingHeight;
                        else zOffset = Audience.standingHeight;

                        // Only the four FV-based surface types have vertices moved in this method;
                        // V is rebuilt from FV plus the height offset.
                        if (sf instanceof QuadSurface) {

                            QuadSurface surface = (QuadSurface) sf;

                            Util.multiply(surface.getFV0(), invMatrix);
                            Util.multiply(surface.getFV1(), invMatrix);
                            Util.multiply(surface.getFV2(), invMatrix);
                            Util.multiply(surface.getFV3(), invMatrix);

                            surface.getV0().x = surface.getFV0().x;
                            surface.getV0().y = surface.getFV0().y;
                            surface.getV0().z = surface.getFV0().z + zOffset; // set offset zValue

                            surface.getV1().x = surface.getFV1().x;
                            surface.getV1().y = surface.getFV1().y;
                            surface.getV1().z = surface.getFV1().z + zOffset;

                            surface.getV2().x = surface.getFV2().x;
                            surface.getV2().y = surface.getFV2().y;
                            surface.getV2().z = surface.getFV2().z + zOffset;

                            surface.getV3().x = surface.getFV3().x;
                            surface.getV3().y = surface.getFV3().y;
                            surface.getV3().z = surface.getFV3().z + zOffset;

                        } else if (sf instanceof ArcQuadSurface) {

                            ArcQuadSurface surface = (ArcQuadSurface) sf;

                            Util.multiply(surface.getFV0(), invMatrix);
                            Util.multiply(surface.getFV1(), invMatrix);
                            Util.multiply(surface.getFV2(), invMatrix);
                            Util.multiply(surface.getFV3(), invMatrix);

                            surface.getV0().x = surface.getFV0().x;
                            surface.getV0().y = surface.getFV0().y;
                            surface.getV0().z = surface.getFV0().z + zOffset;

                            surface.getV1().x = surface.getFV1().x;
                            surface.getV1().y = surface.getFV1().y;
                            surface.getV1().z = surface.getFV1().z + zOffset;

                            surface.getV2().x = surface.getFV2().x;
                            surface.getV2().y = surface.getFV2().y;
                            surface.getV2().z = surface.getFV2().z + zOffset;

                            surface.getV3().x = surface.getFV3().x;
                            surface.getV3().y = surface.getFV3().y;
                            surface.getV3().z = surface.getFV3().z + zOffset;

                        } else if (sf instanceof TriSurface) {

                            TriSurface surface = (TriSurface) sf;

                            Util.multiply(surface.getFV0(), invMatrix);
                            Util.multiply(surface.getFV1(), invMatrix);
                            Util.multiply(surface.getFV2(), invMatrix);

                            surface.getV0().x = surface.getFV0().x;
                            surface.getV0().y = surface.getFV0().y;
                            surface.getV0().z = surface.getFV0().z + zOffset;

                            surface.getV1().x = surface.getFV1().x;
                            surface.getV1().y = surface.getFV1().y;
                            surface.getV1().z = surface.getFV1().z + zOffset;

                            surface.getV2().x = surface.getFV2().x;
                            surface.getV2().y = surface.getFV2().y;
                            surface.getV2().z = surface.getFV2().z + zOffset;

                        } else if (sf instanceof ArcTriSurface) {

                            ArcTriSurface surface = (ArcTriSurface) sf;

                            Util.multiply(surface.getFV0(), invMatrix);
                            Util.multiply(surface.getFV1(), invMatrix);
                            Util.multiply(surface.getFV2(), invMatrix);

                            surface.getV0().x = surface.getFV0().x;
                            surface.getV0().y = surface.getFV0().y;
                            surface.getV0().z = surface.getFV0().z + zOffset;

                            surface.getV1().x = surface.getFV1().x;
                            surface.getV1().y = surface.getFV1().y;
                            surface.getV1().z = surface.getFV1().z + zOffset;

                            surface.getV2().x = surface.getFV2().x;
                            surface.getV2().y = surface.getFV2().y;
                            surface.getV2().z = surface.getFV2().z + zOffset;

                        }
                    }
                    
                }
            }

            // refresh the Floor panel if a Floor is selected
            String selectedFloorName = DesignRoomFloorPanel.getSelectedFloorName();
            // The floor panel is refreshed when a floor is selected and still present.
            if(selectedFloorName != null)
            {
                Floor floor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
                if(floor != null)
                {
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                }
            }

            // update all the dependent Objects and their Surfaces
            Iterator it2 = DesignRoomObjPanel.objMap.entrySet().iterator();
            // Object surfaces bound to the axis have their V points moved by the same inverse
            // matrix.
            while(it2.hasNext())
            {
                Map.Entry entry = (Map.Entry)it2.next();
                Obj obj = (Obj) entry.getValue();
                if(obj.getRefAxisName().equals(refAxis.getName()))
                {
                    // check each Obj and its surface list
                    // modify all the surfaces
                    List<ObjSurface> objSurfaceList = obj.getSurfaceList();

                    // update all the surfaces
                    for(ObjSurface aObjSurface : objSurfaceList)
                    {
                        // it does not matter whether it is TRI, QUAD, Plane etc.,
                        // we change the following things for all:
                        // (1) isCenterX to false
                        // (2) isCenterY to false
                        // (3) Vertices

                        // set the isCenterX and IsCenterY flags to false
                        // even if the user has chosen the centering option.
                        if(aObjSurface.isCenterX()) aObjSurface.setCenterX(false);
                        if(aObjSurface.isCenterY()) aObjSurface.setCenterY(false);

                        if (aObjSurface instanceof QuadObjSurface) {

                            QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;

                            Util.multiply(objSurface.getV0(), invMatrix);
                            Util.multiply(objSurface.getV1(), invMatrix);
                            Util.multiply(objSurface.getV2(), invMatrix);
                            Util.multiply(objSurface.getV3(), invMatrix);

                        } else if (aObjSurface instanceof ArcQuadObjSurface) {

                            ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;

                            Util.multiply(objSurface.getV0(), invMatrix);
                            Util.multiply(objSurface.getV1(), invMatrix);
                            Util.multiply(objSurface.getV2(), invMatrix);
                            Util.multiply(objSurface.getV3(), invMatrix);

                        } else if (aObjSurface instanceof TriObjSurface) {

                            TriObjSurface objSurface = (TriObjSurface) aObjSurface;

                            Util.multiply(objSurface.getV0(), invMatrix);
                            Util.multiply(objSurface.getV1(), invMatrix);
                            Util.multiply(objSurface.getV2(), invMatrix);

                        } else if (aObjSurface instanceof ArcTriObjSurface) {

                            ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;

                            Util.multiply(objSurface.getV0(), invMatrix);
                            Util.multiply(objSurface.getV1(), invMatrix);
                            Util.multiply(objSurface.getV2(), invMatrix);
                            
                        }
                    }
                }
            }

            // refresh the Object panel if an Object is selected
            String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
            // The object panel is refreshed when a selected object still exists.
            if(selectedObjName != null)
            {
                Obj obj = DesignRoomObjPanel.objMap.get(selectedObjName);
                if(obj != null)
                {
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                }
            }

            // move all the dependent Cabinets (and other auxiliary symmetric/mirror cabinets)
            Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
            // check the groups based on this RefAxis
            Iterator it3 = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
            // Cabinet groups bound to the axis: each cabinet's reference location drops by the
            // offsets and its mirror and symmetry partners are placed from the new values.
            while(it3.hasNext())
            {
                Map.Entry entry = (Map.Entry)it3.next();
                CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();
                if(cabinetGroup.getRefAxisName().equals(refAxis.getName()))
                {
                    // for each group, go through the cabinets
                    // and adjust the values.
                    // For each cabinet, we also change the mirror and
                    // symmetric cabinet values in its list
                    List<String> processedList = new ArrayList<String>();
                    for(Cabinet cabinet : cabinetGroup.getCabinetList())
                    {
                        // Here symmetric/mirror cabinets are immediately handled.
                        // So, we skip them now from the list.
                        // Duplicacy is ensured by checking the name of the
                        // cabinet.
                        if(processedList.contains(cabinet.getName()))
                        {
                            continue;
                        }
                        ReferenceLocation rl = cabinet.getReferenceLocation();

                        // Example: X 2, Y 0, HAngle 45 with offsets 2, 0, 45 give 0, 0 and 0; a
                        // mirror then sits at (0, 0, 0) and a symmetry at (0, 0, 180).
                        Double xVal = new Double(rl.getX().doubleValue() - xDiff);
                        Double yVal = new Double(rl.getY().doubleValue() - yDiff);
                        Double angleVal = new Double(rl.getHAngle().doubleValue() - angleDiff);

                        rl.setX(xVal);
                        rl.setY(yVal);
                        rl.setHAngle(angleVal);

                        if(cabinet.hasMirror())
                        {
                            Cabinet mirror = cabinet.getMirror();
                            ReferenceLocation mRefL = mirror.getReferenceLocation();

                            mRefL.setHAngle(new Double(-angleVal.doubleValue()));
                            mRefL.setX(new Double(xVal.doubleValue()));
                            mRefL.setY(new Double(-yVal.doubleValue()));
                            Util.setReferencePoints(mirror);
                            // Main action: modify the data model here
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            // Then update the scene
                            MsgHandler.getHandler().drawCabinet(mirror);
                            // ensure that they will not be processed next
                            processedList.add(mirror.getName());
                            if(mirror.hasSymmetry())
                            {
                                Cabinet symmetry = mirror.getSymmetry();
                                ReferenceLocation sRefL = symmetry.getReferenceLocation();

                                sRefL.setHAngle(new Double(180.0 + angleVal.doubleValue()));
                                sRefL.setX(new Double(-xVal.doubleValue()));
                                sRefL.setY(new Double(-yVal.doubleValue()));
                                Util.setReferencePoints(symmetry);
                                // Main action: modify the data model here
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                // Then update the scene
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                // ensure that they will not be processed next
                                processedList.add(symmetry.getName());
                                if(symmetry.hasMirror())
                                {
                                    Cabinet smirror = symmetry.getMirror();
                                    ReferenceLocation smRefL = smirror.getReferenceLocation();

                                    smRefL.setHAngle(new Double(180.0 - angleVal.doubleValue()));
                                    smRefL.setX(new Double(-xVal.doubleValue()));
                                    smRefL.setY(new Double(yVal.doubleValue()));
                                    Util.setReferencePoints(smirror);
                                    // Main action: modify the data model here
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    // Then update the scene
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                    // ensure that they will not be processed next
                                    processedList.add(smirror.getName());
                                }
                            }
                        }

                        if(cabinet.hasSymmetry())
                        {
                            Cabinet symmetry = cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();

                            sRefL.setHAngle(new Double(180.0 - angleVal.doubleValue()));
                            sRefL.setX(new Double(-xVal.doubleValue()));
                            sRefL.setY(new Double(yVal.doubleValue()));
                            Util.setReferencePoints(symmetry);
                            // Main action: modify the data model here
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            // Then update the scene
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            // ensure that they will not be processed next
                            processedList.add(symmetry.getName());
                            if(symmetry.hasMirror())
                            {
                                Cabinet mirror = symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();

                                mRefL.setHAngle(new Double(-(180.0 - angleVal.doubleValue())));
                                mRefL.setX(new Double(-xVal.doubleValue()));
                                mRefL.setY(new Double(-yVal.doubleValue()));
                                Util.setReferencePoints(mirror);
                                // Main action: modify the data model here
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                // Then update the scene
                                MsgHandler.getHandler().drawCabinet(mirror);
                                // ensure that they will not be processed next
                                processedList.add(mirror.getName());
                                if(mirror.hasSymmetry())
                                {
                                    Cabinet msymmetry = mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();

                                    msRefL.setHAngle(new Double(-angleVal.doubleValue()));
                                    msRefL.setX(new Double(xVal.doubleValue()));
                                    msRefL.setY(new Double(-yVal.doubleValue()));
                                    Util.setReferencePoints(msymmetry);
                                    // Main action: modify the data model here
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    // Then update the scene
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                    // ensure that they will not be processed next
                                    processedList.add(msymmetry.getName());
                                }
                            }
                        }

                        // adjust all the points and other fields
                        // so that the center of gravity calculations and
                        // other parts of the code remain consistent
                        Util.setReferencePoints(cabinet);
                        Util.setBoxFields(cabinet);
                        Util.computeCenterOfGravity(cabinet);
                        Util.updateFrameData(cabinet);

                        // This will re-draw the entire cabinet scene
                        MsgHandler.getHandler().drawCabinet(cabinet);
                    }
                }
                // refresh the Cabinet table when a cabinet is selected
                if(selectedCabinet != null)
                {
                    // Runs once per group iterated while a cabinet is selected.
                    MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();
                }
            }
        }

        // update the scene

        // draw all the dependent Stages (i.e. the ones which are derived from this Ref.Axis)
        Iterator it1 = DesignRoomStagePanel.stageMap.entrySet().iterator();
        // Stages bound to the axis are redrawn with its new angle and start point.
        while(it1.hasNext())
        {
            Map.Entry entry1 = (Map.Entry)it1.next();
            Stage stage = (Stage)entry1.getValue();
            if(stage.getRefAxisName().equals(refAxis.getName()))
            {
                Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), refAxisTranslate);
            }
        }

        // draw all the dependent Floors (i.e. the ones which are derived from this Ref.Axis)
        Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
        // Floor surfaces bound to the axis are redrawn with its angle and start point.
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            Floor floor = (Floor)entry.getValue();
            if(floor.getRefAxisName().equals(refAxis.getName()))
            {
                // for each floor, draw each surface
                List<Surface> surfaceList = floor.getSurfaceList();
                for(Surface sf : surfaceList)
                {
                    Point3d refAxisOffset = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                    MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), refAxisOffset, false);
                }
            }
        }

        // draw all the dependent Objects
        Iterator it2 = DesignRoomObjPanel.objMap.entrySet().iterator();
        // Object surfaces bound to the axis are redrawn the same way.
        while(it2.hasNext())
        {
            Map.Entry entry = (Map.Entry)it2.next();
            Obj obj = (Obj) entry.getValue();
            if(obj.getRefAxisName().equals(refAxis.getName()))
            {
                // check each Obj and its surface list
                // draw all surfaces
                List<ObjSurface> objSurfaceList = obj.getSurfaceList();

                for(ObjSurface objSurface : objSurfaceList)
                {
                    Point3d refAxisOffset = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                    MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), refAxisOffset, false);
                }
            }
        }

        // reset the box details (this Ref.Axis might be the current selection)

        String selectedRefAxis = refAxisSelectCombo.getSelectedItem().toString().trim();

        // When the axis is the one shown, its fields, link state and coordinate locks are
        // rewritten; only the angle field's look is refreshed afterwards.
        if(selectedRefAxis.equals(refAxis.getName()))
        {
            refAxisCenter.setSelected(refAxis.isCentered());
            refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
            refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
            refAxisAngle.setText(twoDForm.format(refAxis.getAngleInDegrees()));
            refAxisLink.setSelected(refAxis.isLinked());
            refAxisLinkCombo.setSelectedItem(refAxis.getLinkedWith());
            // enable/disable, as centered/de-centered
            if(refAxisCenter.isSelected())
            {
                disableRefAxisCoordBoxes();
            }
            else
            {
                enableRefAxisCoordBoxes();
            }
            // refresh the angle field's look
            SwingUtilities.updateComponentTreeUI(refAxisAngle);
        }

    }

	/**
	 * Converts all axis and dependent data from feet to meters and redraws it. Axes are converted
	 * first because every later redraw reads an axis's x, y and angle by name from refAxisMap;
	 * stages, floor surfaces, object surfaces and cabinets then each convert themselves and are
	 * redrawn or recomputed.
	 */
	@Override
	public void convertFeetToMeters(){

		Iterator it = refAxisMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			RefAxis refAxis = (RefAxis)entry.getValue();
			refAxis.convertFeetToMeters();
		}



		// The shown axis is reloaded so its fields display converted values; the blank entry finds
		// no axis and is skipped.
		String axisName = refAxisSelectCombo.getSelectedItem().toString();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(axisName);
		if(refAxis != null){
			this.displayRefAxisData(refAxis);
		}
		//redraw stage 
		it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();
			// Each stage is converted, redrawn at its axis, and the stage panel is refreshed once
			// per stage.
			if(stage != null){
				stage.convertFeetToMeters();
			}
			String stageRefAxisName = stage.getRefAxisName();
			RefAxis stageRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(stageRefAxisName);

			Point3d translate = new Point3d(stageRefAxis.getX(), stageRefAxis.getY(), 0.0);
			MsgHandler.getHandler().addStage(stage, stageRefAxis.getAngleInRadians(), translate);
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
		}
		
		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Floor floor = (Floor)entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			// Each surface converts its own numbers and is redrawn with its floor's axis.
			for(Surface sf: surfaceList){
				sf.convertFeetToMeters();
				String fAxisName = floor.getRefAxisName();
				RefAxis fRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(fAxisName);

				Point3d translate = new Point3d(fRefAxis.getX(), fRefAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(sf,  fRefAxis.getAngleInRadians(), translate,false);
			}
		}
		
		//redraw OBJ
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> objSurfaceList = obj.getSurfaceList();
			// Object surfaces convert and are redrawn with their object's axis.
			for(ObjSurface objSurface: objSurfaceList){
				objSurface.convertFeetToMeters();
				
				String oRefAxisName = obj.getRefAxisName();
				RefAxis oRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oRefAxisName);
				
				Point3d translate = new Point3d(oRefAxis.getX(), oRefAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(objSurface, oRefAxis.getAngleInRadians(), translate,false);
			}
		}
		
		//redraw cabinets
		it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();

			// Cabinets convert and have their derived fields recomputed; they are drawn by the
			// redrawCabinets call after the loop.
			for(Cabinet cabinet: cabinetGroup.getCabinetList()){
				cabinet.convertFeetToMeters();
				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);

				Util.updateFrameData(cabinet);
			}
		}

		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		
		// The cabinet table is refilled and a previously selected cabinet is selected again by
		// name.
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet != null){
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
			MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
		}else{
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
		}
		
		// Distances and microphone data are converted last.
		DistUtil.convertFeetToMeters();
		MsgHandler.getHandler().getSimulationPanel().micPanel.convertFeetToMeters();
	}

	/**
	 * Switches the unit to meters while keeping every stored number as it is. Axis lines are drawn
	 * again with length 50 in the new unit, stages and object surfaces are redrawn unchanged,
	 * floor surfaces get their V heights recomputed through applyZOffset, and cabinets run
	 * feetToMetersKeepNumbers before their derived data is recomputed.
	 */
	@Override
	public void feetToMetersKeepKeepNumbers(){

		Iterator it = refAxisMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			RefAxis refAxis = (RefAxis)entry.getValue();
			
			// Axis values are not converted; only the drawn line length follows the unit, 50 here
			// in meters.
			double length = 50.0;
			
			String name = refAxis.getName();
			Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
			double radian = refAxis.getAngleInRadians();
			Point3d endPoint  = new Point3d(startPoint.x + length, refAxis.getY(), 0);

			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0.0));

			Transform3D rotation = new Transform3D();
			rotation.rotZ(radian);
			transform.mul(rotation);

			Transform3D translate = new Transform3D();
			translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0.0));
			transform.mul(translate);

			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);

			Util.multiply(endPoint, matrix);
			
			// addRefAxisToScreen is called for each axis with its recomputed end point.
			MsgHandler.getHandler().addRefAxisToScreen(name, startPoint, endPoint);
		}


		//redraw stage 
		it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();
			
			String stageRefAxisName = stage.getRefAxisName();
			RefAxis stageRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(stageRefAxisName);

			Point3d translate = new Point3d(stageRefAxis.getX(), stageRefAxis.getY(), 0.0);
			MsgHandler.getHandler().addStage(stage, stageRefAxis.getAngleInRadians(), translate);
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
		}

		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Floor floor = (Floor)entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			for(Surface sf: surfaceList){

				// V heights are rebuilt from FV heights plus the current seating or standing
				// height before the surface is redrawn.
				applyZOffset(sf, false);

				String fAxisName = floor.getRefAxisName();
				RefAxis fRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(fAxisName);

				Point3d translate = new Point3d(fRefAxis.getX(), fRefAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(sf,  fRefAxis.getAngleInRadians(), translate,false);
			}
		}

		//redraw OBJ
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> objSurfaceList = obj.getSurfaceList();
			for(ObjSurface objSurface: objSurfaceList){
				
				String oRefAxisName = obj.getRefAxisName();
				RefAxis oRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oRefAxisName);
				
				Point3d translate = new Point3d(oRefAxis.getX(), oRefAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(objSurface, oRefAxis.getAngleInRadians(), translate,false);
			}
		}

		//redraw cabinets
		it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();

			for(Cabinet cabinet: cabinetGroup.getCabinetList()){
				// Cabinets reinterpret their numbers in the new unit, then their derived fields
				// are recomputed; drawing waits for redrawCabinets.
				cabinet.feetToMetersKeepNumbers();

				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);

				Util.updateFrameData(cabinet);
			}
		}

		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);

		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet != null){
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
			MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
		}else{
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
		}
		// Distance data is converted and the microphone panel gets its matching keep-numbers call.
		DistUtil.convertFeetToMeters();
		MsgHandler.getHandler().getSimulationPanel().micPanel.feetToMetersKeepKeepNumbers();
	}

	/**
	 * Switches the unit to feet while keeping every stored number; mirrors
	 * feetToMetersKeepKeepNumbers, with the axis line length taken as 50 m converted to feet,
	 * about 164.04.
	 */
	@Override
	public void metersToFeetKeepNumbers(){
		Iterator it = refAxisMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			RefAxis refAxis = (RefAxis)entry.getValue();
			double length = Util.convertMetersToFeet(50.0, Precision.NO_PRECISION);

			String name = refAxis.getName();
			Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
			double radian = refAxis.getAngleInRadians();
			Point3d endPoint  = new Point3d(startPoint.x + length, refAxis.getY(), 0);

			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0.0));

			Transform3D rotation = new Transform3D();
			rotation.rotZ(radian);
			transform.mul(rotation);

			Transform3D translate = new Transform3D();
			translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0.0));
			transform.mul(translate);

			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);

			Util.multiply(endPoint, matrix);
			
			MsgHandler.getHandler().addRefAxisToScreen(name, startPoint, endPoint);
		}


		//redraw stage 
		it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();

			String sRefAxisName = stage.getRefAxisName();
			RefAxis sRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(sRefAxisName);

			Point3d translate = new Point3d(sRefAxis.getX(), sRefAxis.getY(), 0.0);
			MsgHandler.getHandler().addStage(stage, sRefAxis.getAngleInRadians(), translate);
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
		}

		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Floor floor = (Floor)entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			for(Surface sf: surfaceList){

				// Floor surface V heights are recomputed from FV heights before each surface is
				// redrawn.
				applyZOffset(sf, true);

				String fRefAxisName = floor.getRefAxisName();
				RefAxis fRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(fRefAxisName);

				Point3d translate = new Point3d(fRefAxis.getX(), fRefAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(sf,  fRefAxis.getAngleInRadians(), translate,false);
			}
		}

		//redraw OBJ
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> objSurfaceList = obj.getSurfaceList();
			for(ObjSurface objSurface: objSurfaceList){
				
				String oRefAxisName = obj.getRefAxisName();
				RefAxis oRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oRefAxisName);
				
				Point3d translate = new Point3d(oRefAxis.getX(), oRefAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(objSurface, oRefAxis.getAngleInRadians(), translate,false);
			}
		}

		//redraw cabinets
		it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();

			for(Cabinet cabinet: cabinetGroup.getCabinetList()){
				// Cabinets reinterpret their values in feet, then their reference points, box
				// fields, center of gravity and frame data are recomputed.
				cabinet.metersToFeetKeepNumbers();

				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);

				Util.updateFrameData(cabinet);
			}
		}

		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();

		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);

		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if(selectedCabinet != null){
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
			MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
		}else{
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
		}
		DistUtil.convertMetersToFeet();
		MsgHandler.getHandler().getSimulationPanel().micPanel.metersToFeetKeepNumbers();
	}

	/**
	 * Recomputes the V height of a floor surface from its FV height plus the seating or standing
	 * height, passing each sum through Util.getTwoPrecision. Revolve and extruded surfaces instead
	 * regenerate their micro surfaces; surfaces of any other type are left as they are.
	 */
	public void applyZOffset(Surface sf, boolean metersToFeet){
		double zOffset = 0.0;

		if(sf.isSeating()){
			zOffset = Audience.seatingHeight;
		}else {
			zOffset = Audience.standingHeight;
		}

		// Revolve surfaces rebuild their micro surfaces; any exception is caught and ignored.
		if(sf instanceof RevolveSurface){
			RevolveSurface surface = (RevolveSurface)sf;
			try{
				surface.createMicroSurfaces(false, false, false);
			}catch(Exception ex){}
		}else if(sf instanceof ExtrudeSurface){
			ExtrudeSurface surface = (ExtrudeSurface)sf;
			surface.createMicroSurfaces();
		}else if(sf instanceof QuadSurface){
			// Only z is rewritten; x and y of V keep their values.
			QuadSurface surface = (QuadSurface)sf;
			surface.getV0().z = Util.getTwoPrecision(surface.getFV0().z + zOffset);
			surface.getV1().z = Util.getTwoPrecision(surface.getFV1().z + zOffset);
			surface.getV2().z = Util.getTwoPrecision(surface.getFV2().z + zOffset);
			surface.getV3().z = Util.getTwoPrecision(surface.getFV3().z + zOffset);
		}else if(sf instanceof ArcQuadSurface){
			ArcQuadSurface surface = (ArcQuadSurface)sf;
			surface.getV0().z = Util.getTwoPrecision(surface.getFV0().z + zOffset);
			surface.getV1().z = Util.getTwoPrecision(surface.getFV1().z + zOffset);
			surface.getV2().z = Util.getTwoPrecision(surface.getFV2().z + zOffset);
			surface.getV3().z = Util.getTwoPrecision(surface.getFV3().z + zOffset);
		}else if(sf instanceof TriSurface){
			TriSurface surface = (TriSurface)sf;
			surface.getV0().z = Util.getTwoPrecision(surface.getFV0().z + zOffset);
			surface.getV1().z = Util.getTwoPrecision(surface.getFV1().z + zOffset);
			surface.getV2().z = Util.getTwoPrecision(surface.getFV2().z + zOffset);
		}else if(sf instanceof ArcTriSurface){
			ArcTriSurface surface = (ArcTriSurface)sf;
			surface.getV0().z = Util.getTwoPrecision(surface.getFV0().z + zOffset);
			surface.getV1().z = Util.getTwoPrecision(surface.getFV1().z + zOffset);
			surface.getV2().z = Util.getTwoPrecision(surface.getFV2().z + zOffset);
		}
	}

	/**
	 * Converts all axis and dependent data from meters to feet and redraws it, in the same order
	 * as convertFeetToMeters: axes first, because every redraw reads its axis from refAxisMap,
	 * then stages, floor surfaces, object surfaces, cabinets, panels, distances and microphones.
	 */
	@Override
	public void convertMetersToFeet() {

		Iterator it = refAxisMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			RefAxis refAxis = (RefAxis)entry.getValue();
			refAxis.convertMetersToFeet();
		}



		// The shown axis is reloaded with converted values; the blank entry finds no axis and is
		// skipped.
		String axisName = refAxisSelectCombo.getSelectedItem().toString();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(axisName);
		if(refAxis != null){
			this.displayRefAxisData(refAxis);
		}
		//redraw stage 
		it = DesignRoomStagePanel. stageMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();
			// Each stage is converted and redrawn at its axis, and the stage panel is refreshed
			// once per stage.
			if(stage != null){
				stage.convertMetersToFeet();
			}
			String sRefAxisName = stage.getRefAxisName();
			RefAxis sRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(sRefAxisName);

			Point3d translate = new Point3d(sRefAxis.getX(), sRefAxis.getY(), 0.0);
			MsgHandler.getHandler().addStage(stage, sRefAxis.getAngleInRadians(), translate);
			MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
		}
		
		it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Floor floor = (Floor)entry.getValue();
			List<Surface> surfaceList = floor.getSurfaceList();

			for(Surface sf: surfaceList){
				// Each floor surface converts its own numbers and is redrawn with its floor's
				// axis.
				sf.convertMetersToFeet();
				String fRefAxisName = floor.getRefAxisName();
				RefAxis fRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(fRefAxisName);

				Point3d translate = new Point3d(fRefAxis.getX(), fRefAxis.getY(), 0);
				MsgHandler.getHandler().drawSurface(sf,  fRefAxis.getAngleInRadians(), translate,false);
			}
		}
		
		//redraw OBJ
		it = DesignRoomObjPanel.objMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			Obj obj = (Obj)entry.getValue();
			List<ObjSurface> objSurfaceList = obj.getSurfaceList();
			for(ObjSurface objSurface: objSurfaceList){
				// Object surfaces convert and are redrawn with their object's axis.
				objSurface.convertMetersToFeet();
				
				String oRefAxisName = obj.getRefAxisName();
				RefAxis oRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(oRefAxisName);
				
				Point3d translate = new Point3d(oRefAxis.getX(), oRefAxis.getY(), 0.0);
				MsgHandler.getHandler().drawObjSurface(objSurface, oRefAxis.getAngleInRadians(), translate,false);
			}
		}
		
		//redraw cabinets
		it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();

			for(Cabinet cabinet: cabinetGroup.getCabinetList()){
				// Cabinets convert and have derived fields recomputed; they are drawn by
				// redrawCabinets after the loop.
				cabinet.convertMetersToFeet();

				Util.setReferencePoints(cabinet);
				Util.setBoxFields(cabinet);
				Util.computeCenterOfGravity(cabinet);

				Util.updateFrameData(cabinet);
			}
		}

		MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
		
		MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
		MsgHandler.getHandler().getRoomDataPanel().objPanel.refreshSurfacePanel(null);
		
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		// The cabinet table is refilled, and a previously selected cabinet is selected again by
		// name.
		if(selectedCabinet != null){
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
			MsgHandler.getHandler().getCabinetConfigPanel().selectCabinet(selectedCabinet.getName());
		}else{
			MsgHandler.getHandler().getCabinetConfigPanel().displaySelectedGroup();
		}
		DistUtil.convertMetersToFeet();
		MsgHandler.getHandler().getSimulationPanel().micPanel.convertMetersToFeet();
	}

	/**
	 * check whether reference axis exists in its combo box list
	 * @param name
	 * 			the name of reference axis
	 * @return
	 * 			true or false
	 */
	public static boolean refAxisExists(String name){
		// Linear scan of the name combo comparing trimmed names, case-sensitive: Main with a
		// trailing space matches Main, main does not. Callers reject an empty name first, so the
		// blank entry never produces a match.
		boolean exists = false;

		int count = refAxisSelectCombo.getItemCount();

		for(int i = 0; i < count; i++){
			String refAxisName = (String)refAxisSelectCombo.getItemAt(i);
			if(refAxisName.trim().equals(name.trim())){
				exists = true;
				break;
			}
		}

		return exists;
	}
}
