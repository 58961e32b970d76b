/*
 * Renders mic tree nodes as text in one reused label: a MIC shows its name, a String shows itself,
 * and anything else gives an empty label.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import shooter.model.MIC;

public class MicTreeCellRenderer extends JLabel implements TreeCellRenderer {
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
		// Text is white by default and black in daylight mode; selected nodes are orange in either
		// mode.
		Color defaultColor = Color.white;
		if(MainPanelDisplay.daylightOption.isSelected()){
			defaultColor = Color.black;
		}
		setForeground(selected?Color.ORANGE:defaultColor);
		
		String text = "";
		if(value != null && value instanceof MIC){
			MIC mic = (MIC) value;
			text = mic.getName();
		}
		else if(value != null && value instanceof String){
			text = (value).toString();
		}
		
		setText(text);
		// Kept transparent so the tree's background shows behind the text.
		setOpaque(false);
		
		return this;
	}
}
