/*
 * Renders floor tree nodes as a transparent label. The text is the name of a Floor or Surface, or
 * the string itself, and is empty for any other value. Selected nodes are orange; others are black
 * in daylight mode and white otherwise.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import shooter.model.Floor;
import shooter.model.Surface;

public class FloorTreeCellRenderer extends JLabel implements TreeCellRenderer {
    
	
    public FloorTreeCellRenderer() {}
    
    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean selected,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) 
    {
        Color defaultColor = Color.white;
    	
    	if(MainPanelDisplay.daylightOption.isSelected()) {
        	defaultColor = Color.black;
        }
        // Selection color overrides the daylight-dependent default.
        setForeground(selected ? Color.ORANGE : defaultColor);
        
        String text = "";
        if (value != null && value instanceof Floor) {
        	Floor floor = (Floor)value;
        	text = floor.getName();
        } else if (value != null && value instanceof Surface) {
        	Surface surface = (Surface)value;
        	text = surface.getName();
        } else if(value != null && value instanceof String) {
        	text = value.toString();
        }
        setText(text);        
        
        // not opaque so no background color is shown
        setOpaque(false);
        // One label is reused for all nodes, so color, text and opacity are reset on every call.
        return this;
    }
}
