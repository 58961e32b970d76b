/*
 * Draws every JTree row by reconfiguring this one label and returning it. Text comes from the
 * node's value, and colour comes from the selection state and the daylight display option. A
 * selected node is orange. Otherwise the text is white, or black when the daylight option is
 * checked.
 */
package shooter.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import shooter.model.Obj;
import shooter.model.ObjSurface;

/** Renders tree nodes as labels showing the name of an object,
  * an object surface, or a plain string.
  */
public class ObjectTreeCellRenderer extends JLabel implements TreeCellRenderer {


  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {
    Color defaultColor = Color.white;
    if( MainPanelDisplay.daylightOption.isSelected() ) {
        defaultColor = Color.black;
    }
        
    setForeground((selected ? Color.ORANGE : defaultColor));

    // A null value, or a value of any other type, gives an empty label.
    String text = "";
    if ( value != null && (value instanceof Obj) ) {
        Obj obj = (Obj)value;
        text = obj.getName();
    } else if ( value != null && (value instanceof ObjSurface) ) {
        ObjSurface surface = (ObjSurface)value;
        text = surface.getName();
    } else if ( value != null && (value instanceof String) ) {
        text =  value.toString();
    }
    
    setText(text);

    // With no opaque background, the tree's own background shows through behind the text.
    setOpaque(false);
    // The same instance serves every row, which is why the text and foreground are set again on
    // each call.
    return(this);
  }
  
}
