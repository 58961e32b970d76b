/*
 * Builds the editing component for a microphone tree table's activation column: a centered check
 * box that switches a MIC on or off through the table's MicTreeTableModel. The microphone is found
 * by the name in view column 0 of the edited row, looked up through DesignMicPanel.getMIC rather
 * than through the tree path. A click shows a wait cursor, passes the box's new state to
 * micActivationProcess and restores the default cursor.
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

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.MIC;
import shooter.model.MicTreeTableModel;

/**
 * The ActivateMicCellEditor class provides an interactive check box for
 * activating and deactivating microphones in the room design.
 *
 */

public class ActivateMicCellEditor extends AbstractCellEditor implements
                                                            TableCellEditor{

     /**
      * Reassigned on each request and read by the listener at click time.
      */
     JPanel panel;
    
    public ActivateMicCellEditor() {
        
   }
    
     // Implements the cell editor interface.
    public Object getCellEditorValue(){
        
        // Always true; the microphone state is changed by the listener's model call.
        return true;
    }
    
    // Implements TableCellEditor interface
    public Component getTableCellEditorComponent(JTable table, Object value, 
                                                        boolean isSelected, int row, int column) {
        
       panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
       // Read and cast before the table type is checked, so column 0 must hold a String, or null,
       // in every table this editor serves.
       String micName = (String)table.getValueAt(row, 0);
       if(table instanceof JXTreeTable) {
           
           final JXTreeTable micTable = (JXTreeTable)table;
           final MicTreeTableModel model = (MicTreeTableModel)micTable.getTreeTableModel();
           // A name with no matching microphone gives null and an empty panel.
           final MIC mic = DesignMicPanel.getMIC(micName);
           if (mic != null) {
               
                       JCheckBox activated = new JCheckBox();
                       activated.setOpaque(false);
                       activated.setHorizontalAlignment(SwingConstants.CENTER);
                       // The box starts from the microphone's isActivated flag.
                       activated.setSelected(mic.isActivated());
                       activated.addActionListener(new ActionListener() {
                              
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                JCheckBox activated = (JCheckBox)e.getSource();
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                micTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                // The state after the click has toggled the box.
                                boolean isSelected = activated.isSelected();
                                try{
                                      // Exceptions are caught with nothing done, so the cursors
                                      // below are always reset.
                                      model.micActivationProcess(mic, isSelected);  
                                    }catch(Exception exc){};
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                micTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    
                             }
                       });
                            
                       panel.add(activated);
               }
                           
                    }
            
        // Contains one check box when the microphone was found, otherwise nothing.
        return panel;
    }
    
}
