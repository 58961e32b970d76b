/*
 * Shows the display name of cabinet groups and cabinets in JTable and JTree cells, using this one
 * label, which is reconfigured and returned on every call. Both methods run the same steps: they
 * pick the foreground from the selection state and the daylight option, resolve the text from the
 * cell value, then make the label transparent.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import shooter.model.Cabinet;
import shooter.model.CabinetGroup;

public class NameCellRenderer extends JLabel implements TreeCellRenderer, TableCellRenderer {
	//rendering for table view
    public java.awt.Component getTableCellRendererComponent(
		JTable table, Object value, 
		boolean isSelected, boolean hasFocus, int row, int column) {

		// White is the default foreground, switched to black while the daylight option is
		// selected; a selected cell overrides both with orange.
		Color defaultColor = Color.white;
		if (MainPanelDisplay.daylightOption.isSelected()){
			defaultColor = Color.black;
		}//if
	
		setForeground(isSelected ? Color.ORANGE : defaultColor);
		    
		// Starting from the empty string matters because the same label is reused for every cell,
		// so an unmatched value must clear the text left by the previous cell.
		String text = "";
		//check if tree node, then group or cabinet
		if (value != null && value instanceof DefaultMutableTreeNode){
			// A node whose user object is neither a CabinetGroup nor a Cabinet, such as a String,
			// keeps empty text, because the String branch only tests the raw value.
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)value;
			Object obj = node.getUserObject();
			if (obj != null && obj instanceof CabinetGroup){
				CabinetGroup group = (CabinetGroup)obj;
				text = group.getName();
			}//if
			else if (obj != null && obj instanceof Cabinet){
				Cabinet cabinet = (Cabinet)obj;
				text = cabinet.getName();
			}//if
		}//if
		else if (value != null && value instanceof CabinetGroup){
			CabinetGroup group = (CabinetGroup)value;
			text = group.getName();
		}//if
		else if (value != null && value instanceof Cabinet){
			Cabinet cabinet = (Cabinet)value;
			text = cabinet.getName();
		}//if
		else if (value != null && value instanceof String){
			text = value.toString();
		}//if
		setText(text);
	
		// No background is ever set, so the transparent label lets the table or tree background
		// show through.
		setOpaque(false);
	
		return this;
    }//getTableCellRendererComponent
    
    
    //component for tree view
    public Component getTreeCellRendererComponent(JTree tree,
						  Object value, boolean selected,
						  boolean expanded, boolean leaf,
						  int row, boolean hasFocus) {
		// Only the selected flag is used from the tree's arguments; expanded, leaf, row and focus
		// are ignored.
		Color defaultColor = Color.white;
		if (MainPanelDisplay.daylightOption.isSelected()){
			defaultColor = Color.black;
		}//if
	
		setForeground(selected ? Color.ORANGE : defaultColor);
		    
		String text = "";
		//check if tree node, then group or cabinet
		if (value != null && value instanceof DefaultMutableTreeNode){
			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)value;
			Object obj = node.getUserObject();
			if (obj != null && obj instanceof CabinetGroup){
				CabinetGroup group = (CabinetGroup)obj;
				text = group.getName();
			}//if
			else if (obj != null && obj instanceof Cabinet){
				Cabinet cabinet = (Cabinet)obj;
				text = cabinet.getName();
			}//if
		}//if
		else if (value != null && value instanceof CabinetGroup){
			CabinetGroup group = (CabinetGroup)value;
			text = group.getName();
		}//if
		else if (value != null && value instanceof Cabinet){
			Cabinet cabinet = (Cabinet)value;
			text = cabinet.getName();
		}//if
		else if (value != null && value instanceof String){
			text = value.toString();
		}//if
		setText(text);
	
		setOpaque(false);
	
		return this;
    }//getTreeCellRendererComponent
    
}//NameCellRenderer
