/*
 * Builds the editing component for a stage tree table's activation column: a centered check box
 * that activates or deactivates a Stage through the table's StageTreeTableModel. The stage is
 * found by the name in view column 0 of the edited row, looked up in DesignRoomStagePanel.stageMap
 * rather than through the tree path. A click shows a wait cursor, passes the box's new state to
 * stageActivationProcess and restores the default cursor.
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

import shooter.model.Stage;
import shooter.model.StageTreeTableModel;

/**
 * The ActivateStageCellEditor class provides an interactive check box for
 * activating and deactivating stages in the room design.
 *
 */

public class ActivateStageCellEditor  extends AbstractCellEditor implements
                                                            TableCellEditor{

     /**
      * Reassigned on each request and read by the listener at click time.
      */
     JPanel panel;
    
    public ActivateStageCellEditor() {
        
   }
    
     // Implements the cell editor interface.
    public Object getCellEditorValue(){
        
        // Always true; the stage state is changed by the listener's model call.
        return true;
    }
    
    // Implements TableCellEditor interface
    public Component getTableCellEditorComponent(JTable table, Object value, 
                                                        boolean isSelected, int row, int column) {
        
       panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
       // Read and cast before the table type is checked, so column 0 must hold a String, or null,
       // in every table this editor serves.
       String stageName = (String)table.getValueAt(row, 0);
       if(table instanceof JXTreeTable) {
           
           final JXTreeTable stageTable = (JXTreeTable)table;
           final StageTreeTableModel model = (StageTreeTableModel)stageTable.getTreeTableModel();
           // A name absent from the map gives null and an empty panel.
           final Stage stage = DesignRoomStagePanel.stageMap.get(stageName);
           if (stage != null) {
               
                       JCheckBox activated = new JCheckBox();
                       activated.setOpaque(false);
                       activated.setHorizontalAlignment(SwingConstants.CENTER);
                       // The box starts from the stage's isActivated flag.
                       activated.setSelected(stage.isActivated());
                       activated.addActionListener(new ActionListener() {
                              
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                JCheckBox activated = (JCheckBox)e.getSource();
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                stageTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                // The state after the click has toggled the box.
                                boolean isSelected = activated.isSelected();
                                try{
                                      // Exceptions are caught with nothing done, so the cursors
                                      // below are always reset.
                                      model.stageActivationProcess(stage, isSelected);  
                                    }catch(Exception exc){};
                                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                stageTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                activated.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    
                             }
                       });
                            
                       panel.add(activated);
               }
                           
                    }
            
        // Contains one check box when the stage was found, otherwise nothing.
        return panel;
    }
    
}
