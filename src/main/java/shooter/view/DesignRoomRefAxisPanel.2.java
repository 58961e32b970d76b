package shooter.view;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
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
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import shooter.Main;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.ActionObject;
import shooter.model.RefAxis;

/**
 * Swing listener for the ref-axis controls. Every edit that changes an axis pushes an undo entry
 * onto ctrlZQueue before the model is touched. It then moves the axis's objects and its linked
 * partner by the same delta, and refreshes the canvas and the graphs.
 */
public class DesignRoomRefAxisPanel extends JPanel
	implements ItemListener, ActionListener, FocusListener, ClearAllDataListener, UnitChangeListener {
	
	// Registered Ref Axis map
	public static Map<String, RefAxis> refAxisMap = new HashMap<String, RefAxis>();	// <Name, RefAxis>
	// Ref Axis components
	public static JComboBox refAxisSelectCombo = null;
	/**
	 * Instance fields, unlike the static select combo and coordinate fields, which all instances
	 * of this panel share.
	 */
	public JCheckBox refAxisLink = null;
	public static JTextField refAxisXCoord = null;
	public static JTextField refAxisYCoord = null;
	public JComboBox refAxisLinkCombo = null;
	/**
	 * Shows at most two decimals and drops trailing zeros. For example, 10.456 shows as "10.46"
	 * and 2.0 as "2". The decimal sign follows the default locale.
	 */
	DecimalFormat twoDForm = new DecimalFormat("#.##");
	
	// Add Ref Axis Dialog
	private JDialog addRefAxisDialog = null;
	// Copy Ref Axis Dialog
	private JDialog copyRefAxisDialog = null;
	
	// Dialog components
	private JTextField refAxisName = null;
	/**
	 * Read by both the add-dialog and the copy-dialog submit handlers, so they must hold the
	 * controls of whichever dialog is showing.
	 */
	private JCheckBox center = null;
	private JCheckBox link = null;
	private JTextField xCoord = null;
	private JTextField yCoord = null;
	private JTextField angle = null;
	private JComboBox linkCombo = null;

	// Queue for ctrl+z
	public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();
	
	/**
	 * Dispatch uses the exact runtime class name plus the component name set with setName. A
	 * subclass of a Swing control, or a control with no name, will not reach its branch.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// Ref Axis text fields
		if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
			JTextField field = (JTextField)obj;
			if (field.getName().equalsIgnoreCase("RefAxisAngle")) {
				String name = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis refAxis = refAxisMap.get(name);
				if (refAxis != null) {
					try {
						// The old angle is read before setAngleInDegrees so the undo entry stores
						// the previous value. Reordering would make undo a no-op.
						double oldAngle = refAxis.getAngleInDegrees();
						double newAngle = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
						// An unchanged value adds no undo entry and triggers no redraw.
						if (oldAngle != newAngle) {
							SimulationUtil.clear3DGraphs();
							// Add to ctrl+z queue
							ActionObject actionObj = new ActionObject("Angle");
							ArrayList actionInfo = new ArrayList();
							actionInfo.add(new String(name));
							actionInfo.add(new Double(refAxis.getAngleInDegrees()));
							actionObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, actionObj);
							DesignPanelDisplayUtil.addCLMsg("Ref Axis Angle Change");
							refAxis.setAngleInDegrees(newAngle);
							// Objects are moved by the change, not the new value. For example,
							// going from 30 to 45 degrees passes 15, and the linked axis is turned
							// by the same 15.
							double angleDiff = newAngle - oldAngle;
							modifyRefAxis(refAxis, 0, 0, angleDiff);
							if (refAxis.isLinked()) {
								RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
								modifyLinkedRefAxis(linkedRefAxis, 0, 0, angleDiff);
							}
							MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
							MsgHandler.getHandler().updateGMSpectrum();
							MsgHandler.getHandler().updateDIR();
							MsgHandler.getHandler().updateSPL();
						}
					}
					catch (NumberFormatException ex) {
					}
					// This runs whether or not parsing succeeded, so invalid text is replaced by
					// the model's current angle.
					field.setText(twoDForm.format(refAxis.getAngleInDegrees()));
				}
			}
			else if (field.getName().equalsIgnoreCase("refAxisXCoord")) {
				String name = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis refAxis = refAxisMap.get(name);
				if (refAxis != null) {
					try {
						double oldX = refAxis.getX();
						double x = Double.parseDouble(Util.replaceCommaAndColon(refAxisXCoord.getText().trim()));
						if (oldX != x) {
							SimulationUtil.clear3DGraphs();					
							// Add to ctrl+z queue
							ActionObject actionObj = new ActionObject("XCoord");
							// The centered flag and both coordinates are recorded so undo can
							// restore the full position, not only X.
							ArrayList actionInfo = new ArrayList();
							actionInfo.add(new String(name));
							actionInfo.add(new Boolean(refAxis.isCentered()));
							actionInfo.add(new Double(refAxis.getX()));
							actionInfo.add(new Double(refAxis.getY()));
							actionObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, actionObj);
							DesignPanelDisplayUtil.addCLMsg("Edit X Coord");
							refAxis.setX(x);
							// For example, going from X 2.5 to 4 passes a delta of 1.5 to this
							// axis and to its linked partner.
							double xDiff = x - oldX;
							modifyRefAxis(refAxis, xDiff, 0, 0);
							if (refAxis.isLinked()) {
								RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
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
					// Rewrites the field from the model, which reverts rejected input.
					refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
				}
			}			
			else if (field.getName().equalsIgnoreCase("refAxisYCoord")) {
				String name = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis refAxis = refAxisMap.get(name);
				if (refAxis != null) {
					try {
						double oldY = refAxis.getY();
						double y = Double.parseDouble(Util.replaceCommaAndColon(refAxisYCoord.getText().trim()));
						if (oldY != y) {
							SimulationUtil.clear3DGraphs();
							// Add to ctrl+z queue
							ActionObject actionObj = new ActionObject("YCoord");
							// Same undo layout as the X edit: name, centered flag, X, Y.
							ArrayList actionInfo = new ArrayList();
							actionInfo.add(new String(name));
							actionInfo.add(new Boolean(refAxis.isCentered()));
							actionInfo.add(new Double(refAxis.getX()));
							actionInfo.add(new Double(refAxis.getY()));
							actionObj.setActionInfo(actionInfo);
							Util.addActionObject(ctrlZQueue, actionObj);
							DesignPanelDisplayUtil.addCLMsg("Edit Y Coord");
							refAxis.setY(y);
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
			JMenuItem item = (JMenuItem)obj;
			// Add Ref Axis
			if (item.getName().equalsIgnoreCase("AddRefAxisMenu")) {
				createRefAxisDialog();
				addRefAxisDialog.setVisible(true);
			}
			// Copy Ref Axis
			else if (item.getName().equalsIgnoreCase("CopyRefAxisMenu")) {
				String selectedRefAxisName = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis selectedRefAxis = refAxisMap.get(selectedRefAxisName);
				if (selectedRefAxis != null) {
					createCopyRefAxisDialog(selectedRefAxis);
					copyRefAxisDialog.setVisible(true);
				}
				else JOptionPane.showMessageDialog(Main.frame, "Select a ref axis to copy.");
			}
			// Delete Ref Axis
			else if (item.getName().equalsIgnoreCase("DeleteRefAxisMenu")) {
				int idx = refAxisSelectCombo.getSelectedIndex();
				// -1 means nothing is selected. Index 0 is never deletable from here. The menu
				// path gives no message for either case, unlike the Delete button.
				if (idx != -1 && idx != 0 ) {
					// Queued on the event thread rather than run inline. It runs after this
					// handler yields, which can be while the modal confirm dialog below is pumping
					// events.
					SwingUtilities.invokeLater(new Runnable() 
					{
	                    @Override
	                    public void run() 
	                    {
	                    	DesignPanelDisplay.closeGraphDialog(true);
	                    }
					}); 
					String selectedRegionName = refAxisSelectCombo.getSelectedItem().toString().trim();
					// The name check guards "Main" even if it is not at index 0.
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
			}
		}
		// Buttons of the panel and of the ref axis dialogs
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
			JButton button = (JButton)obj;
			// Copy the selected ref axis
			if (button.getName().equalsIgnoreCase("Copy")) {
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
				createRefAxisDialog();
				addRefAxisDialog.setVisible(true);
			}
			else if (button.getName().equalsIgnoreCase("Delete")) {
				int idx = refAxisSelectCombo.getSelectedIndex();
				// Same rules as the menu delete, but a message is shown when nothing deletable is
				// selected.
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
				if (copyRefAxisDialog != null) {
					copyRefAxisDialog.setVisible(false);
					copyRefAxisDialog.dispose();
					copyRefAxisDialog = null;
				}
			}
			// Copy Ref Axis Dialog Submit Button
			else if (button.getName().equalsIgnoreCase("CopyRefAxisSubmit")) {
				// Name rules: non-empty after trimming and not already registered. Either failure
				// keeps the dialog open.
				String name = refAxisName.getText().trim();
				if (name.length() == 0) {
					JOptionPane.showMessageDialog(copyRefAxisDialog, "Name cannot be empty.");
				}
				else if (refAxisExists(name)) {
					JOptionPane.showMessageDialog(copyRefAxisDialog, "A ref axis with the same name exists.");
				}
				else {
					boolean linkVal = link.isSelected();
					// Stays empty when the axis is not linked.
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
					// Fields are checked in order X, Y, angle. Only the first bad one is reported,
					// and the dialog stays open for correction.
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
					// A centered axis always starts at (0, 0), but X and Y must still parse. The
					// dialog's center checkbox sets them to "0" for that reason.
					if (centerVal) { x = 0.0; y = 0.0; }
					if (!invalidData) {
						SimulationUtil.clear3DGraphs();
						RefAxis refAxis = new RefAxis(name, linkVal, with, centerVal, x, y, angleVal);
						// Same construction as the add dialog. Only the last addRefAxis argument
						// differs.
						addRefAxis(refAxis, true, true);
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
						// The dialog is closed only after a successful add. Invalid input leaves
						// it open.
						addRefAxis(refAxis, true, false);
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
			JCheckBox box = (JCheckBox)obj;
			// Dialog center checkbox
			if (box.getName().equalsIgnoreCase("center")) {
				// Writing "0" keeps the disabled fields parseable when the dialog is submitted.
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
				String name = refAxisSelectCombo.getSelectedItem().toString().trim();
				RefAxis refAxis = refAxisMap.get(name);
				// Checking centers the axis. Unchecking only re-enables the coordinate fields, and
				// the axis stays at (0, 0) until edited.
				if (box.isSelected()) {
					SimulationUtil.clear3DGraphs();
					// Add to ctrl+z queue
					ActionObject actionObj = new ActionObject("center");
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
					// Objects are moved back by the old offset. For example, an axis at (3, -2)
					// gives deltas (-3, 2).
					double xDiff = (-1)*oldX, yDiff = (-1)*oldY;
					modifyRefAxis(refAxis, xDiff, yDiff, 0);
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
					enableRefAxisCoordBoxes();
				}
			}
			// Update only ref axis
			else if (box.getName().equalsIgnoreCase("UpdateOnlyRefAxis")) {
				// Add to ctrl+z queue
				ActionObject actionObj = new ActionObject("UpdateOnlyRefAxis");
				Util.addActionObject(ctrlZQueue, actionObj);
				DesignPanelDisplayUtil.addCLMsg("Update Only Ref Axis Setting Change");
			}
			// Ref axis link checkbox
			else if (box.getName().equalsIgnoreCase("RefAxisLink")) {
				// Link
				if (box.isSelected()) {
					String name = refAxisSelectCombo.getSelectedItem().toString().trim();
					RefAxis refAxis = refAxisMap.get(name);
					String refAxisLinkName = refAxisLinkCombo.getSelectedItem().toString();
					// Add to ctrl+z queue
					ActionObject actionObj = new ActionObject("link");
					ArrayList actionInfo = new ArrayList();
					actionInfo.add(new String(name));
					actionInfo.add(new Boolean(refAxis.isLinked()));
					actionInfo.add(refAxis.getLinkedWith());
					actionObj.setActionInfo(actionInfo);
					Util.addActionObject(ctrlZQueue, actionObj);
					DesignPanelDisplayUtil.addCLMsg("Ref Axis Link Setting Change");
					// Perform Link
					refAxis.setLinked(true);
					refAxis.setLinkedWith(refAxisLinkName);
					RefAxis linkedRefAxis = refAxisMap.get(refAxisLinkName);
					linkedRefAxis.setLinked(true);
					linkedRefAxis.setLinkedWith(name);
				}
				// Unlink
				else {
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
						linkedRefAxis.setLinkedWith("");
					}
					refAxis.setLinked(false);
					refAxis.setLinkedWith("");
				}
			}
		}
		else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
			JComboBox box = (JComboBox)obj;
			if (box.getName().equalsIgnoreCase("RefAxisLinkCombo")) {
				// Need to check if you have linked the current ref axis & this selection has changed
				String currRefAxisName = (String)refAxisSelectCombo.getSelectedItem();
				if (currRefAxisName != null) {
					currRefAxisName = currRefAxisName.trim();
					RefAxis currRefAxis = refAxisMap.get(currRefAxisName);
					String linkToName = (String)box.getSelectedItem();
					if (currRefAxis != null && linkToName != null) {
						linkToName = linkToName.trim();
						// A change of combo selection relinks only when the link checkbox is on
						// and the axis is already linked. Otherwise the selection just waits for
						// the checkbox.
						if (refAxisLink.isSelected() && currRefAxis.isLinked()) {
							String oldLinkName = currRefAxis.getLinkedWith();
							// If the link with a different ref axis is desired, unlink the original & relink
							if (!oldLinkName.equals(linkToName)) {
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
	
}
