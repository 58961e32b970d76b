/*
 * Edits the show-in-rigging checkbox column of a JXTreeTable. The checkbox behaves differently for
 * three kinds of row. A CabinetGroup box sets the flag on every cabinet in the group and its subs.
 * A Cabinet box sets it on that cabinet and its subs, then makes that cabinet the selection. A
 * Stage box sets the flag on the stage and redraws it placed on its reference axis. Other rows get
 * an empty panel.
 */
package shooter.view;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.vecmath.Point3d;

import org.jdesktop.swingx.JXTreeTable;

import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.RefAxis;
import shooter.model.Stage;
import shooter.model.Sub;
import shooter.model.SubArray;

public class RiggingShowCellEditor extends AbstractCellEditor implements TableCellEditor {

	@Override
	public Object getCellEditorValue() {
        // Returns true regardless of the box state, so flags reach the model only through the
        // action listeners.
        return true;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(true);

		if (table instanceof JXTreeTable) {
			JXTreeTable riggingTable = (JXTreeTable)table;
			TreePath path = riggingTable.getPathForRow(row);
			if (path != null) {
			    Object o = path.getLastPathComponent();
				if (o != null && o instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
					Object nodeInfo = node.getUserObject();
					if (nodeInfo != null && nodeInfo instanceof CabinetGroup) {
						final CabinetGroup cabinetGroup = (CabinetGroup) nodeInfo;
						final JCheckBox showCheckBox = new JCheckBox();
						showCheckBox.setOpaque(false);						
						showCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
						// The group box starts checked only when isAllShownInRigging reports true.
						showCheckBox.setSelected(cabinetGroup.isAllShownInRigging());
						showCheckBox.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									JCheckBox checkBox = (JCheckBox)e.getSource();
									boolean showInRigging = checkBox.isSelected();
									// Each cabinet, and each sub of a SubArray, is set to the box
									// state and redrawn.
									for (Cabinet cabinet: cabinetGroup.getCabinetList()) {
										cabinet.setShowInRigging(showInRigging);
										if (cabinet instanceof SubArray) {
											// update subs
											SubArray subArray = (SubArray) cabinet;
											for (Sub sub: subArray.getSubList()) {
												sub.setShowInRigging(showInRigging);
											}
										}
										// draw cabinet
										MsgHandler.getHandler().drawCabinet(cabinet);										
									}
									SwingUtilities.invokeLater(new Runnable(){
										@Override
										public void run(){
											// An empty cabinet name with the group name selects
											// the group as a whole.
											MsgHandler.getHandler().changeCabinetSelection("",cabinetGroup.getName());
										}
									});
								}
							});
						panel.add(showCheckBox);						
					} else if (nodeInfo != null && nodeInfo instanceof Cabinet) {
						final Cabinet cabinet = (Cabinet) nodeInfo;
						JCheckBox showCheckBox = new JCheckBox();
						showCheckBox.setOpaque(false);						
						showCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
						showCheckBox.setSelected(cabinet.isShowInRigging());
						showCheckBox.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									JCheckBox checkBox = (JCheckBox)e.getSource();
									boolean showInRigging = checkBox.isSelected();
									cabinet.setShowInRigging(showInRigging);
									if (cabinet instanceof SubArray) {
										// update subs
										SubArray subArray = (SubArray) cabinet;
										for (Sub sub: subArray.getSubList()) {
											sub.setShowInRigging(showInRigging);
										}
									}
									// draw cabinet
									MsgHandler.getHandler().drawCabinet(cabinet);
									SwingUtilities.invokeLater(new Runnable(){
										@Override
										public void run(){
											Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
											// The selection changes only when the toggled cabinet
											// differs by name or group from the selected one.
											if (selectedCabinet == null || !cabinet.getName().equals(selectedCabinet.getName()) || !cabinet.getGroupName().equals(selectedCabinet.getGroupName())) {
												// select the cabinet without refreshing the table selection
												CabinetSelectionUtil.setByPassRefreshSelection(true);
												MsgHandler.getHandler().changeCabinetSelection(cabinet.getName(),cabinet.getGroupName());
												CabinetSelectionUtil.setByPassRefreshSelection(false);
											}											
											// The table selection is refreshed once here, whether
											// or not the selection changed.
											CabinetSelectionUtil.refreshCabinetTableSelection();
										}
									});
									
								}
							});
						panel.add(showCheckBox);
					} else if (nodeInfo != null && nodeInfo instanceof Stage) {
						final Stage stage = (Stage) nodeInfo;
						JCheckBox showCheckBox = new JCheckBox();
						showCheckBox.setOpaque(false);						
						showCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
						showCheckBox.setSelected(stage.isShowInRigging());
						showCheckBox.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									JCheckBox checkBox = (JCheckBox)e.getSource();
									boolean showInRigging = checkBox.isSelected();
									stage.setShowInRigging(showInRigging);
									String refAxisName = stage.getRefAxisName();
									// The stage is redrawn rotated by its axis angle and moved to
									// the axis x and y, with z at 0. If no axis has that name, the
									// flag changes but nothing is redrawn.
									RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
									if (refAxis != null) {
										Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
										MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), translate);
									}
								}
							});
						panel.add(showCheckBox);
					}
				}
			}
		}
		return panel;
	}
}
