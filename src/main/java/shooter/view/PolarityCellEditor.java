/*
 * Supplies the editor for a cabinet tree-table cell as a centred checkbox that mirrors the
 * cabinet's polarity. Clicking the box hands the new state to the table's CabinetTreeTableModel.
 * It then moves the application's cabinet selection to that cabinet if it is not already selected,
 * and refreshes the table selection. A wait cursor is shown while this runs.
 */
package shooter.view;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetTreeTableModel;

public class PolarityCellEditor extends AbstractCellEditor implements TableCellEditor {
	/**
	 * Rebuilt on every call to getTableCellEditorComponent; the checkbox listener reads this field
	 * when clicked, so it resets the cursor on the most recently built panel.
	 */
	JPanel panel;
	
	@Override
	public Object getCellEditorValue() {
		// Always reports true to the table; the real polarity change is applied straight to the
		// model by the checkbox listener, not through this value.
		return true;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
     	// Rows that are not in a JXTreeTable, have no tree path, or whose node does not hold a
     	// Cabinet get an empty panel with no checkbox.
     	if (table instanceof JXTreeTable) {
     		final JXTreeTable cabinetTable = (JXTreeTable)table;
     		final CabinetTreeTableModel model = (CabinetTreeTableModel)cabinetTable.getTreeTableModel();
			TreePath path = cabinetTable.getPathForRow(row);
			if (path!=null) {
				Object o = path.getLastPathComponent();
				if ((o!=null) && (o instanceof DefaultMutableTreeNode)) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
					Object nodeInfo = node.getUserObject();
					if ((nodeInfo!=null) && (nodeInfo instanceof Cabinet)) {
						final Cabinet cabinet = (Cabinet)nodeInfo;
						JCheckBox polarity = new JCheckBox();
						polarity.setOpaque(false);
						polarity.setHorizontalAlignment(SwingConstants.CENTER);
						polarity.setSelected(cabinet.getPolarity());
						polarity.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								JCheckBox box = (JCheckBox)e.getSource();
								boolean isSelected = box.isSelected();
	            				panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     							cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     							box.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     							model.cabinetPolarityProcess(cabinet,isSelected);
     							Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
     							// The selection message is sent only when nothing is selected or
     							// the selected cabinet differs by name or group name; it is
     							// bracketed by the bypass flag set true then false, and the table
     							// refresh below runs in every case.
     							if ((selectedCabinet==null) || (!cabinet.getName().equals(selectedCabinet.getName())) ||
     								(!cabinet.getGroupName().equals(selectedCabinet.getGroupName()))) {
     								CabinetSelectionUtil.setByPassRefreshSelection(true);
	   								MsgHandler.getHandler().changeCabinetSelection(cabinet.getName(), cabinet.getGroupName());
	   								CabinetSelectionUtil.setByPassRefreshSelection(false);
     							}
	   							CabinetSelectionUtil.refreshCabinetTableSelection();
	   								
	            				panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						     	cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
     							box.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						});
						
						panel.add(polarity);
					}
				}
			}
		}
		return panel;
	}

}
