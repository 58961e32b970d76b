/*
 * Draws the rigging level column of a JXTreeTable as a right-aligned 50x21 text field showing the
 * cell value. The field appears only on rows whose tree node holds a Cabinet; other rows show an
 * empty panel.
 */
package shooter.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.Cabinet;

public class RiggingLevelCellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(true);
		
		// for safety for nodes that are not Cabinets
		// we create text fields just as for cabinets but simply do not display them
		JTextField txtField = new JTextField();
		txtField.setHorizontalAlignment(SwingConstants.RIGHT);
		// A value that is not an Integer leaves the text empty.
		if (value instanceof Integer) {
			txtField.setText("" + ((Integer)value).intValue());
		}
		boolean isCabinet = false;
		if (table instanceof JXTreeTable) {
			JXTreeTable cabinetTable = (JXTreeTable)table;
			TreePath path = cabinetTable.getPathForRow(row);
			if (path != null) {
			    Object o = path.getLastPathComponent();
				if (o != null && o instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
					Object nodeInfo = node.getUserObject();
					if (nodeInfo != null && nodeInfo instanceof Cabinet) {
						isCabinet = true;
					}
				}
			}
		}
		txtField.setPreferredSize(new Dimension(50, 21)); // adjust the width of the text field
		// For a non-cabinet row, the panel stays empty.
		if (isCabinet) {
			panel.add(txtField);
		}
		return panel;
	}
}
