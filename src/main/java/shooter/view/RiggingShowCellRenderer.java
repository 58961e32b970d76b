/*
 * Draws the show-in-rigging column of a JXTreeTable as a centred TriStateCheckBox checked from the
 * Boolean cell value. An unchecked CabinetGroup row with at least one cabinet shown gets the
 * mid-square state, marking a partly shown group.
 */
package shooter.view;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.CabinetGroup;

public class RiggingShowCellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(true);
		TriStateCheckBox renderer = new TriStateCheckBox();
		renderer.setOpaque(false);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		// A value that is not a Boolean leaves the box unchecked here.
		if (value instanceof Boolean) {
			renderer.setSelected(((Boolean)value).booleanValue());
		}
		panel.add(renderer);

		// The mid square is considered only for unchecked rows. A checked group already shows all
		// its cabinets.
		if (!((Boolean)value).booleanValue()) {
			if (table instanceof JXTreeTable) {
				JXTreeTable riggingTable = (JXTreeTable)table;
				TreePath path = riggingTable.getPathForRow(row);
				if (path != null) {
				    Object o = path.getLastPathComponent();
					if (o != null && o instanceof DefaultMutableTreeNode) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
						Object nodeInfo = node.getUserObject();
						if (nodeInfo != null && nodeInfo instanceof CabinetGroup) {
							CabinetGroup cabinetGroup = (CabinetGroup) nodeInfo;
							// For example, a group with two of three cabinets shown is unchecked
							// but gets the mid square.
							if (cabinetGroup.isAnyCabinetShownInRigging()) {
								// tri state check box mid square
								renderer.setColorMidSquare(true);
							}
						}
					}
				}
			}
		}
		return panel;
	}
}
