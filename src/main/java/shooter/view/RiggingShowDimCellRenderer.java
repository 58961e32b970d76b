/*
 * Draws the dimension-display cell as a TriStateCheckBox, ticked from the cell's Boolean value. If
 * the box is unticked and the row's tree node holds a CabinetGroup with at least one cabinet
 * showing dimensions, it switches on the middle-square state to mark a partial selection. A new
 * panel and check box are built on each call.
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
 *  This class renders tri-state check box in 'Show Dim' column in the RiggingPanel
 */
public class RiggingShowDimCellRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.setOpaque(true);
		
	    TriStateCheckBox render = new TriStateCheckBox();
	    render.setOpaque(false);
	    render.setHorizontalAlignment(SwingConstants.CENTER);

	    if (value instanceof Boolean) { 
	    	render.setSelected((Boolean) value); 
	    }

	    panel.add(render);

	    // unchecked group nodes show a mid square when some of their cabinets have 'Show Dim' set
	    if (!((Boolean) value).booleanValue() && table instanceof JXTreeTable) {
	    	
	            JXTreeTable riggingTable = (JXTreeTable) table;
	            
		        TreePath path = riggingTable.getPathForRow(row);
		        if (path != null) {
		        	
		            Object o = path.getLastPathComponent();
		            if (o != null && o instanceof DefaultMutableTreeNode) {
						            	
				        DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
				        Object nodeInfo = node.getUserObject();
				        if (nodeInfo != null && nodeInfo instanceof CabinetGroup) {
	
				            CabinetGroup cabinetGroup = (CabinetGroup) nodeInfo; 
				            
				        	// Only group rows can get the mid square; cabinet and stage rows stay
				        	// a plain ticked or unticked box.
				        	if(cabinetGroup.isAnyCabinetDimShownRigging()) 
			        			render.setColorMidSquare(true);

				        }
		        	}
		        }
		        
		    }
		        
		return panel;
	}

}
