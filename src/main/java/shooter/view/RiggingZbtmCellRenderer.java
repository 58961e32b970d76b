/*
 * Draws the bottom-Z column as a right-aligned 50 by 21 text field inside a centred panel,
 * matching what the editor shows. The field is added only when the row's tree node holds a
 * Cabinet, so other rows get an empty panel.
 */
package shooter.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.DecimalFormat;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.Cabinet;

public class RiggingZbtmCellRenderer implements TableCellRenderer {
    /**
     * Shows at most two fraction digits and drops trailing zeros, so 2.50 is shown as "2.5".
     */
    DecimalFormat twoDForm = new DecimalFormat("#.##");

    @Override 
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JPanel panel = new JPanel (new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel.setOpaque(true);
        
        JTextField txtField = new JTextField();
        txtField.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // A cell value that is not a Double leaves the field blank.
        if (value instanceof Double) {
            double dblValue = ((Double)value).doubleValue();
            txtField.setText(twoDForm.format(dblValue));
        }

        // Stays false unless the table is a JXTreeTable whose node for this row carries a Cabinet
        // user object.
        boolean isCabinet = false;

        if (table instanceof JXTreeTable) {
            JXTreeTable cabinetTable = (JXTreeTable)table;
            TreePath path = cabinetTable.getPathForRow(row);
            if (path != null) {
                Object o = path.getLastPathComponent();
                if ((o != null) && (o instanceof DefaultMutableTreeNode)) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
                    Object nodeInfo = node.getUserObject();
                    if ((nodeInfo != null) && (nodeInfo instanceof Cabinet)) {
                        isCabinet = true;
                    }
                }
            }
        }

        txtField.setPreferredSize(new Dimension(50,21));
        
        if (isCabinet)
            panel.add(txtField);
        return panel;
    }
}
