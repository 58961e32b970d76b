/*
 * Supplies a spinner editor for a cabinet's main delay in a JXTreeTable row; rows that do not hold
 * a Cabinet get an empty transparent panel. Each spinner change is pushed straight to the tree
 * table model through cabinetMainDelayProcess. If needed, cabinet selection is then switched to
 * the edited cabinet, with the current window's bypass flag raised around that switch. Finally the
 * current design window's table selection is refreshed through CabinetSelectionUtil.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

import shooter.controller.MsgHandler;
import shooter.model.Cabinet;
import shooter.model.CabinetTreeTableModel;

public class CabinetMainDelayCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Rebuilt on each getTableCellEditorComponent call and returned as the editor component.
     */
    JPanel panel;

    public CabinetMainDelayCellEditor() {
        super();
    }

    /**
     * The table always receives an empty string when editing stops; the delay reaches the model
     * only through the spinner's change listener.
     */
    public Object getCellEditorValue() {
        return "";
    }

    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, int column) {    
        
        panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        
        // Tables other than a JXTreeTable, and rows whose node does not hold a Cabinet, get the
        // empty panel with no spinner.
        if (table instanceof JXTreeTable) {
            
            final JXTreeTable cabinetTable = (JXTreeTable)table;        
            // The cast requires the tree table model to be a CabinetTreeTableModel; any other
            // model throws ClassCastException.
            final CabinetTreeTableModel model = (CabinetTreeTableModel) cabinetTable.getTreeTableModel();
            TreePath path = cabinetTable.getPathForRow(row);
            if (path != null) {
                Object o = path.getLastPathComponent();
                if (o != null && o instanceof DefaultMutableTreeNode) {
                     DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
                     Object nodeInfo = node.getUserObject();
                     if (nodeInfo != null && nodeInfo instanceof Cabinet) {
                        final Cabinet cabinet = (Cabinet)nodeInfo;                        
                        
                        // Allows 0 to 100000 in steps of 0.1, the same model the renderer uses, so
                        // edited and rendered cells look alike.
                        SpinnerModel delayModel = new SpinnerNumberModel(new Double(0.0),   
                            new Double(0.0),   
                            new Double(100000.000),   
                            new Double(0.1));
                        final JSpinner delayField = new JSpinner(delayModel);                        
                        // The stored delay is loaded before the listener is attached, so opening
                        // the editor does not trigger a model update.
                        delayField.setValue(cabinet.getMainDelay());
                        
                        delayField.addChangeListener(new ChangeListener(){   
                            public void stateChanged(ChangeEvent e) {      
                                JSpinner obj = (JSpinner)e.getSource();                
                                SpinnerNumberModel spinnerModel = (SpinnerNumberModel)obj.getModel();                                                    
                                try {
                                    // Wait cursors show on the spinner, the table and the panel
                                    // while the model recomputes; both the success and the
                                    // exception paths restore them.
                                    obj.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                    cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                    panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  
                                    // getNumber yields a Double here because every bound of the
                                    // model was built from Double values.
                                    Double value = (Double)spinnerModel.getNumber();
                                    model.cabinetMainDelayProcess(cabinet,new Double(value.doubleValue()));
                                    
                                    Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
                                    // Selection is switched only when nothing is selected or the
                                    // selected cabinet differs in name or group name; editing the
                                    // cabinet that is already selected skips this step.
                                    if (selectedCabinet == null || (!cabinet.getName().equals(selectedCabinet.getName())                                            
                                       || !cabinet.getGroupName().equals(selectedCabinet.getGroupName())) )
                                    {
                                        // The current window's bypass flag is true only for the
                                        // duration of changeCabinetSelection.
                                        CabinetSelectionUtil.setByPassRefreshSelection(true);

                                        MsgHandler.getHandler().changeCabinetSelection(cabinet.getName(),cabinet.getGroupName());                                                

                                        CabinetSelectionUtil.setByPassRefreshSelection(false);                                            
                                    }

                                    // Runs on every change, whether or not the selection was
                                    // switched.
                                    CabinetSelectionUtil.refreshCabinetTableSelection(); 

                                    panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    obj.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                                }
                                catch(Exception ex) {
                                    // The exception is dropped once the cursors are reset, and the
                                    // spinner keeps the value the user entered.
                                    panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    obj.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                }

                            }
                        });   
                                                
                        panel.add(delayField,BorderLayout.CENTER);
                     }
                }
            }
        }
        
        return panel;
    }

 }
