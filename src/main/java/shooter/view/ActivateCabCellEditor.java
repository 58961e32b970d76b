/*
 * Builds the editing component for the activation column of a cabinet tree table: a centered check
 * box that activates or deactivates a cabinet group or a single cabinet through the table's
 * CabinetTreeTableModel. Each call to getTableCellEditorComponent makes a fresh panel, finds the
 * row's tree node and attaches a listener that captures the model, the table and the node's user
 * object. On a click the listener shows a wait cursor, runs the model's activation call, refreshes
 * the table selection through CabinetSelectionUtil and restores the default cursor. Group clicks
 * also notify MsgHandler afterwards.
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
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CabinetTreeTableModel;

/**
 *  Cell editor for activating cabinets or cabinet groups. It is a check box
 *  with enabled status.
 *
 */
public class ActivateCabCellEditor extends AbstractCellEditor implements
                                                            TableCellEditor{

     /**
      * Replaced on every editor request; the listeners read this field when clicked, so they set
      * cursors on the panel from the latest request.
      */
     JPanel panel;
    
    public ActivateCabCellEditor() {
        
   }
    
     // Implements the cell editor interface.
    public Object getCellEditorValue(){
        
        // Reports true whatever the box shows; the actual state change is made by the model calls
        // in the listeners below.
        return true;
    }
    
    // Implements TableCellEditor interface
    public Component getTableCellEditorComponent(JTable table, Object value, 
                                                        boolean isSelected, int row, int column) {
        
       // Created before any checks so that an empty panel is still returned when no branch below
       // adds a box.
       panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
       if(table instanceof JXTreeTable) {
           
           JXTreeTable cabinetTable = (JXTreeTable)table;
           // The cast requires the tree table model to be a CabinetTreeTableModel, otherwise it
           // throws ClassCastException.
           CabinetTreeTableModel model = (CabinetTreeTableModel)cabinetTable.getTreeTableModel();
           // Maps the view row to its tree path; a null path leaves the panel empty.
           TreePath path = cabinetTable.getPathForRow(row);
           if (path != null) {
                    
               Object lastComponent = path.getLastPathComponent();
                   
               if (lastComponent != null && lastComponent instanceof DefaultMutableTreeNode){
                        
                  DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)lastComponent;
                  // The user object picks the branch, CabinetGroup or Cabinet; any other object,
                  // or null, adds no check box.
                  Object nodeInfo = treeNode.getUserObject();
                       
                  if (nodeInfo != null && nodeInfo instanceof CabinetGroup){   
                          
                       CabinetGroup cabinetGroup = (CabinetGroup)nodeInfo;
                       JCheckBox activated = new JCheckBox();
                       activated.setOpaque(false);
                       activated.setHorizontalAlignment(SwingConstants.CENTER);
                       // The box starts checked only when isAllCabinetActivated returns true, so a
                       // partly activated group opens unchecked and a click asks for activation.
                       activated.setSelected(cabinetGroup.isAllCabinetActivated());
                       activated.addActionListener(new ActionListener() {
                              
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                JCheckBox activated = (JCheckBox)e.getSource();
                                // The wait cursor goes on the box, the table and the panel, and
                                // each is reset to the default at the end of the handler.
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                // Read after the click has toggled the box, so this is the newly
                                // requested state.
                                boolean isSelected = activated.isSelected();
                                try{
                                      // An exception from the group call is caught with nothing
                                      // done, so the notification, refresh and cursor reset below
                                      // still run.
                                      model.cabinetGroupActivationProcess(cabinetGroup, isSelected);  
                                    }catch(Exception exc){};
                                // Queued on the event thread, so the MsgHandler call runs only
                                // after this handler returns, after the selection refresh and the
                                // cursor reset.
                                SwingUtilities.invokeLater(new Runnable(){
                                    
                                    public void run() {
                                        
                                        MsgHandler.getHandler().changeCabinetSelection("", cabinetGroup.getName());
                                        
                                    }
                                    
                                });
                                // Runs right after the model call so the table selection matches
                                // the changed activation.
                                CabinetSelectionUtil.refreshCabinetTableSelection();
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                
                             }
                       });
                            
                       panel.add(activated);
                           
                    } else if (nodeInfo != null && nodeInfo instanceof Cabinet) {
                            
                            Cabinet cabinet = (Cabinet)nodeInfo;
                            JCheckBox activated = new JCheckBox();
                            activated.setOpaque(false);
                            activated.setHorizontalAlignment(SwingConstants.CENTER);
                            activated.setSelected(cabinet.isActivated());
                            activated.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                           JCheckBox activated = (JCheckBox)e.getSource();
                                           activated.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                           cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                           panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                           boolean isSelected = activated.isSelected();
                                           // This call is not wrapped, so an exception propagates
                                           // out of the handler and skips the refresh and cursor
                                           // reset that follow. This branch sends no MsgHandler
                                           // notification.
                                           model.cabinetActivationProcess(cabinet, isSelected);  
                                           CabinetSelectionUtil.refreshCabinetTableSelection();
                                           panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                           cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                           activated.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
                                }
                            });
                            
                            panel.add(activated);
                      }
                 }
            }
       } 
       // Holds one check box for a group or cabinet row, otherwise nothing.
       return panel;   
    }
    
}
