/*
 * Renders floor names in a list or combo box as trimmed text in a fixed 100 by 17 cell. Unselected
 * entries use the look-and-feel panel background and combo foreground. A selected entry takes the
 * color of its floor, looked up by name in DesignRoomFloorPanel.floorMap, with white text. A name
 * not found in the map falls back to the combo selection background.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.vecmath.Color3f;

import shooter.model.Floor;

public class FloorNameSelectRenderer extends JLabel implements ListCellRenderer {
    
    public FloorNameSelectRenderer() {    
        setOpaque(true);
    }

    /*
     * Shows the floor name; a selected entry is painted
     * with the color of its floor.
     */
    public Component getListCellRendererComponent(
                                       JList list,
                                       Object value,
                                       int index,
                                       boolean isSelected,
                                       boolean cellHasFocus) {

        // A null value is shown as an empty name.
        String floorName = value == null ? "" : value.toString().trim();
        this.setText(floorName);        
        setPreferredSize(new Dimension(100,17));
               
        Color bgColor = UIManager.getColor("Panel.background");
        Color foreGround = UIManager.getColor("ComboBox.foreground");
        
        if(isSelected) {
        	// The lookup key is the trimmed display text, not the raw value.
        	Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
    		if(floor != null) {
    			Color3f color = floor.getColor();			
    			Color floorColor = Colors.getMatchingColor(color);
    			setBackground(floorColor);       			
    		} else {
    			Color selectedBGColor = UIManager.getColor("ComboBox.selectionBackground");
    			setBackground(selectedBGColor);
    		}
    		setForeground(Color.white);
        } else {
        	setBackground(bgColor);
        	setForeground(foreGround);
        }
       
        // The same label instance serves every cell, which is why each branch above sets both
        // background and foreground on every call.
        return this;
    }
}
