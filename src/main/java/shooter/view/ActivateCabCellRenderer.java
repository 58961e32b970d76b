/*
 * Draws the activation column of a tree table as a centered TriStateCheckBox inside an opaque
 * panel, built anew for every cell paint. The box is checked from the cell's Boolean value, and an
 * unchecked cabinet-group row can show the colored middle square.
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

/**
 * Cell renderer for activating cabinet or cabinet groups. It is a check box
 * with enabled status.
 *
 */

public class ActivateCabCellRenderer implements TableCellRenderer {

    
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
        
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel.setOpaque(true);
        // A new box per paint, so no state carries over from one cell to the next.
        final TriStateCheckBox renderer = new TriStateCheckBox();
        renderer.setOpaque(false);
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        if (value instanceof Boolean) {
            
            // Only a Boolean value sets the box; any other value leaves it unchecked.
            renderer.setSelected((Boolean)value);
        }
        panel.add(renderer);
        // This unboxing needs value to be a non-null Boolean; a checked cell skips the group
        // lookup entirely.
        if (!(Boolean)value) {
            if(table instanceof JXTreeTable) {
               JXTreeTable riggingTable = (JXTreeTable)table;
               TreePath path = riggingTable.getPathForRow(row);
               if (path != null) {
                    
                    Object lastComponent = path.getLastPathComponent();
                   
                    if (lastComponent != null && lastComponent instanceof DefaultMutableTreeNode){
                        
                        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)lastComponent;
                        Object nodeInfo = treeNode.getUserObject();
                        if (nodeInfo != null && nodeInfo instanceof CabinetGroup){   
                            
                            // Example: an unchecked group for which isAnyCabinetActivated returns
                            // true, say with one of three cabinets active, gets the colored middle
                            // square; if it returns false the box stays plain. Rows that are not a
                            // CabinetGroup never reach this branch.
                            CabinetGroup group = (CabinetGroup)nodeInfo;
                            // partly activated group shows the middle square
                            if (group.isAnyCabinetActivated()) {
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
