/*
 * Builds the editing component for the activation column of a floor tree table: a centered check
 * box that activates or deactivates a whole floor or a single surface through the table's
 * FloorTreeTableModel. Here the tree path's last component is the model object itself, a Floor or
 * a Surface, with no wrapping node. Each request makes a fresh panel and a listener that shows a
 * wait cursor, calls the matching activation method with the box's new state and restores the
 * default cursor. Other rows get an empty panel.
 */
package shooter.view;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.Floor;
import shooter.model.FloorTreeTableModel;
import shooter.model.Surface;

/**
 * The ActivateFloorCellEditor class provides an interactive check box for
 * activating and deactivating floor and surface objects in the room design.
 *
 */
public class ActivateFloorCellEditor extends AbstractCellEditor implements
                                                            TableCellEditor{

     /**
      * Reassigned on each request; listeners read it at click time, so the cursor changes reach
      * the most recent panel.
      */
     JPanel panel;
    
    public ActivateFloorCellEditor() {
        
   }
    
     // Implements the cell editor interface.
    public Object getCellEditorValue(){
        
        // Always true; floor and surface state changes only through the model calls in the
        // listeners.
        return true;
    }
    
    // Implements TableCellEditor interface
    public Component getTableCellEditorComponent(JTable table, Object value, 
                                                        boolean isSelected, int row, int column) {
        
       // Created up front so rows with no Floor or Surface still get an empty panel.
       panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
       if(table instanceof JXTreeTable) {
           
           JXTreeTable floorTable = (JXTreeTable)table;
           // Requires the tree table model to be a FloorTreeTableModel, otherwise the cast throws.
           FloorTreeTableModel model = (FloorTreeTableModel)floorTable.getTreeTableModel();
           // Null for a row with no tree path, which leaves the returned panel empty.
           TreePath path = floorTable.getPathForRow(row);
           if (path != null) {
                    
               Object lastComponent = path.getLastPathComponent();
                   
               if (lastComponent != null && lastComponent instanceof Floor){   
                          
                       final Floor floor = (Floor)lastComponent;
                       JCheckBox activated = new JCheckBox();
                       activated.setOpaque(false);
                       activated.setHorizontalAlignment(SwingConstants.CENTER);
                       // A floor opens checked only when isAllSurfaceActivated returns true; with
                       // some surfaces inactive it opens unchecked, so a click asks to activate.
                       activated.setSelected(floor.isAllSurfaceActivated());
                       activated.addActionListener(new ActionListener() {
                              
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                
                                JCheckBox activated = (JCheckBox)e.getSource();
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                floorTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                // The state after the click toggled the box, passed straight to
                                // the model.
                                boolean isSelected = activated.isSelected();
                                try{
                                     // Exceptions are caught with nothing done, so the cursors are
                                     // still restored below.
                                     model.floorActivationProcess(floor, isSelected);  
                                    }catch(Exception exc){};
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                floorTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                
                             }
                       });
                            
                       panel.add(activated);
                           
                    } else if (lastComponent != null && lastComponent instanceof Surface) {
                            
                            final Surface surface = (Surface)lastComponent;
                            JCheckBox activated = new JCheckBox();
                            activated.setOpaque(false);
                            activated.setHorizontalAlignment(SwingConstants.CENTER);
                            // A single surface starts from its own isActivated flag.
                            activated.setSelected(surface.isActivated());
                            activated.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                           JCheckBox activated = (JCheckBox)e.getSource();
                                           activated.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                           floorTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                           panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                           boolean isSelected = activated.isSelected();
                                           try{
                                                // Same handling as the floor branch: an exception is
                                                // caught with nothing done and the cursors reset
                                                // after it.
                                                model.surfaceActivationProcess(surface, isSelected);  
                                               }catch(Exception exc){};
                                           panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                           floorTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                           activated.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
                                }
                            });
                            
                            panel.add(activated);
                      }
                 }
            
       } 
       // Contains one check box for a Floor or Surface row, otherwise nothing.
       return panel;   
    }
    
}
