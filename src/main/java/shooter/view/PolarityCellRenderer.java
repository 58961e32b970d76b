/*
 * Draws the polarity column of a tree table. For each row it asks the JXTreeTable for that row's
 * tree path, and draws a centred check box showing the Boolean cell value only when the node's
 * user object is a Cabinet. Every other row gets an empty opaque panel. A new panel and check box
 * are built on every call, so no state carries from one cell to the next.
 */
package shooter.view;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.Cabinet;

/**
 * Renders the polarity column as a check box on cabinet rows, the rows PolarityCellEditor edits;
 * other rows render as an empty panel.
 */
public class PolarityCellRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		// Zero gaps in a centred FlowLayout keep the single check box in the middle of the cell.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(true);
		// A plain JTable, a null path or a node of another kind falls through to the empty panel.
		if (table instanceof JXTreeTable) {
			TreePath path = ((JXTreeTable)table).getPathForRow(row);
			if (path != null && path.getLastPathComponent() instanceof DefaultMutableTreeNode) {
				Object nodeInfo = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
				if (nodeInfo instanceof Cabinet) {
					JCheckBox renderer = new JCheckBox();
					// The box is transparent so that the opaque panel behind it supplies the cell
					// background.
					renderer.setOpaque(false);
					renderer.setHorizontalAlignment(SwingConstants.CENTER);
					// A value that is not a Boolean, including null, leaves the box unchecked.
					if (value instanceof Boolean) {
						renderer.setSelected(((Boolean)value).booleanValue());
					}
					panel.add(renderer);
				}
			}
		}
		return panel;
	}
}
