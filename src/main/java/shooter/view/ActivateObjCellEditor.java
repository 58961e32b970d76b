/*
 * Builds the editing component for the activation column of an object tree table: a centered check
 * box that activates or deactivates a whole Obj or a single ObjSurface through the table's
 * ObjectTreeTableModel. The tree path's last component is the model object itself. Each request
 * makes a fresh panel and a listener that shows a wait cursor, calls the matching activation
 * method with the box's new state and restores the default cursor. Rows holding anything else get
 * an empty panel.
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

import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.ObjectTreeTableModel;

/**
 * The ActivateObjCellEditor class provides an interactive check box for
 * activating and deactivating object surfaces in the room design.
 *
 */
public class ActivateObjCellEditor extends AbstractCellEditor implements
                                                            TableCellEditor{

     /**
      * Reassigned on each request; listeners read it at click time, so cursor changes reach the
      * most recent panel.
      */
     JPanel panel;
    
    public ActivateObjCellEditor() {
        
   }
    
     // Implements the cell editor interface.
    public Object getCellEditorValue(){
        
        // Always true; object and surface state changes only through the model calls in the
        // listeners.
        return true;
    }
    
    // Implements TableCellEditor interface
    public Component getTableCellEditorComponent(JTable table, Object value, 
                                                        boolean isSelected, int row, int column) {
        
       panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
       if(table instanceof JXTreeTable) {
           
           JXTreeTable objTable = (JXTreeTable)table;
           // Requires the tree table model to be an ObjectTreeTableModel, otherwise the cast
           // throws.
           ObjectTreeTableModel model = (ObjectTreeTableModel)objTable.getTreeTableModel();
           // Null for a row with no tree path, which leaves the returned panel empty.
           TreePath path = objTable.getPathForRow(row);
           if (path != null) {
                    
               Object lastComponent = path.getLastPathComponent();
                   
               if (lastComponent != null && lastComponent instanceof Obj){   
                          
                       final Obj obj = (Obj)lastComponent;
                       JCheckBox activated = new JCheckBox();
                       activated.setOpaque(false);
                       activated.setHorizontalAlignment(SwingConstants.CENTER);
                       // An Obj opens checked only when isAllSurfaceActivated returns true; with
                       // any surface inactive it opens unchecked, so a click asks to activate.
                       activated.setSelected(obj.isAllSurfaceActivated());
                       activated.addActionListener(new ActionListener() {
                              
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                
                                JCheckBox activated = (JCheckBox)e.getSource();
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                objTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                // The state after the click toggled the box, passed straight to
                                // the model.
                                boolean isSelected = activated.isSelected();
                                try{
                                      // Exceptions are caught with nothing done, so the cursors
                                      // are still restored below.
                                      model.objActivationProcess(obj, isSelected);  
                                    }catch(Exception exc){};
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                objTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                
                             }
                       });
                            
                       panel.add(activated);
                           
                    } else if (lastComponent != null && lastComponent instanceof ObjSurface) {
                            
                            final ObjSurface surface = (ObjSurface)lastComponent;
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
                                           objTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                           panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                           boolean isSelected = activated.isSelected();
                                           try{
                                                // Same handling as the Obj branch: an exception is
                                                // caught with nothing done and the cursors reset
                                                // after it.
                                                model.objSurfaceActivationProcess(surface, isSelected);  
                                               }catch(Exception exc){};
                                           panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                           objTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                           activated.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
                                }
                            });
                            
                            panel.add(activated);
                      }
                 }
            
       } 
       // Contains one check box for an Obj or ObjSurface row, otherwise nothing.
       return panel;   
    }
    
}
