/*
 * Renders the main-delay cell of a cabinet tree table as a spinner with the same 0 to 100000, step
 * 0.1 model as the editor. Tables that are not a JXTreeTable, and rows whose node does not hold a
 * Cabinet, render as an empty panel. A new panel and spinner are built on every call.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.Cabinet;

public class CabinetMainDelayCellRenderer implements TableCellRenderer {

    public CabinetMainDelayCellRenderer() {
        super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {             
                
        JPanel panel = new JPanel(new BorderLayout());  
        
        SpinnerModel delayModel = new SpinnerNumberModel(new Double(0.0),   
            new Double(0.0),   
            new Double(100000.000),   
            new Double(0.1));
        JSpinner editor = new JSpinner(delayModel);       
        
        // Values that are not a Double leave the spinner at its initial 0.0.
        if (value instanceof Double) {
            editor.setValue(new Double(((Double)value).doubleValue()));
        }
         
        boolean isCabinet = false;
        if (table instanceof JXTreeTable) {
            
            final JXTreeTable cabinetTable = (JXTreeTable)table;               
            TreePath path = cabinetTable.getPathForRow(row);
            if (path != null) {
                Object o = path.getLastPathComponent();
                if (o != null && o instanceof DefaultMutableTreeNode) {
                     DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
                     Object nodeInfo = node.getUserObject();
                     if (nodeInfo != null && nodeInfo instanceof Cabinet) {
                         isCabinet = true;
                     }
                }
            }
        }
        
        // The spinner is added only for Cabinet rows; other rows return the bare panel.
        if (isCabinet) {
            panel.add(editor,BorderLayout.CENTER);            
        }
                
        return panel;   
    }

}
