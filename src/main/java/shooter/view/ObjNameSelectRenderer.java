package shooter.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.vecmath.Color3f;

import shooter.model.Obj;

/**
 * Set up rendering for object combobox in popup window
 */
public class ObjNameSelectRenderer extends JLabel
implements ListCellRenderer
{
	/**
	 * Constructor
	 */
    public ObjNameSelectRenderer() {
        // Without this the JLabel is transparent and the backgrounds set below would not paint.
        setOpaque(true);
	}//constructor
	    
    /**
	 * which component
	 * @param list list not used
	 * @param value value
	 * @param index index not used
	 * @param isSelected is selected 
	 * @param cellHasFocus cell has focus
	 */
    public Component getListCellRendererComponent(
    	JList list,
    	Object value,
    	int index,
    	boolean isSelected,
    	boolean cellHasFocus) {
    	
    	// Trimmed so the text matches the keys of objMap; a null value shows as empty and finds no
    	// object.
    	String objName = value == null ? "" : value.toString().trim();
    	
    	setText(objName);

    	// Every row gets the same fixed size, 100 by 17.
    	setPreferredSize(new Dimension(100, 17));
    	
    	Color bgColor = UIManager.getColor("Panel.background");
		
		Color foreGround = UIManager.getColor("ComboBox.foreground");
	
	//selected color
		if (isSelected) {
			//get color of shape
			Obj floor = DesignRoomObjPanel.objMap.get(objName);
			// A selected row takes the object's own colour. A name not found in objMap falls back
			// to the look-and-feel selection colour.
			if (floor != null){
				Color3f color = floor.getColor();
				Color objColor = Colors.getMatchingColor(color);
				setBackground(objColor);
			}//if
			else {
				Color selectedBGColor = UIManager.getColor("ComboBox.selectionBackground");
				setBackground(selectedBGColor);
			}//else
			setForeground(Color.white);
		}//if
		else {
		    setBackground(bgColor);
		    setForeground(foreGround);
		}
		return this;
	}//getListCellRendererComponent
}//ObjNameSelectRenderer
