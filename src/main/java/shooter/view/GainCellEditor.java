/*
 * Edits the gain column of the cabinet tree table. Each edit builds a fresh panel. Only when the
 * row's tree node holds a Cabinet does it get a spinner (range -100 to 100, step 0.1) preset to
 * that cabinet's main gain. Every spinner change pushes the value through the model's
 * cabinetMainAttProcess, switches the selection to that cabinet through MsgHandler if it isn't
 * already selected, and then refreshes the table selection. The gain therefore reaches the model
 * through the listener, not through the editor value the table reads back.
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

public class GainCellEditor extends AbstractCellEditor implements TableCellEditor
{    
    /**
     * Replaced on each call to getTableCellEditorComponent. The spinner listener reads this field,
     * so it sets cursors on whichever panel was built last.
     */
    JPanel panel;
    
    public Object getCellEditorValue() 
    {
    	// Always empty, because the gain has already been applied by the spinner listener.
    	return "";
    }
    
   	public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected,int row,int column) 
	{		
		
		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		
		if (table instanceof JXTreeTable)
		{
			// get Cabinet Object from value and set this  
			// cabinet's main att value to spinner editor.			
			final JXTreeTable cabinetTable = (JXTreeTable)table;
			final CabinetTreeTableModel model = (CabinetTreeTableModel)cabinetTable.getTreeTableModel();
			
			// Rows with no path, or whose node does not hold a Cabinet, get an empty panel.
			TreePath path = cabinetTable.getPathForRow(row);			
			if (path != null){
				Object o = path.getLastPathComponent();
				if (o != null && o instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)o;
					Object nodeInfo = node.getUserObject();
					if( nodeInfo != null && nodeInfo instanceof Cabinet){
						final Cabinet cabinet = (Cabinet)nodeInfo; 
					    SpinnerModel attModel = new SpinnerNumberModel(new Double(0.0), new Double(-100.0), new Double(100.0), new Double(0.1));							
					    JSpinner attField = new JSpinner(attModel);							
					    attField.setValue(cabinet.getMainGain());
					     attField.addChangeListener(new ChangeListener(){											
						    	/* (non-Javadoc)
							 	* @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
						    	*/
						    	public void stateChanged(ChangeEvent e) {
							    	JSpinner obj = (JSpinner)e.getSource();
							    	SpinnerNumberModel spinnerModel = (SpinnerNumberModel)obj.getModel();
							    	try {
							    		// Wait cursors on spinner, table and panel while the gain
							    		// is processed on the event thread.
							    		obj.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							    		cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
										Double value = (Double)spinnerModel.getNumber();
										model.cabinetMainAttProcess(cabinet, new Double(value.doubleValue()));
										Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
								   		// The cabinet counts as already selected only if both its
								   		// name and group name match the selected one.
								   		if(selectedCabinet == null || !cabinet.getName().equals(selectedCabinet.getName()) || 
								   				!cabinet.getGroupName().equals(selectedCabinet.getGroupName())){
								   			
								   			// Change the selection to this row's cabinet
                                            // without refreshing the cabinet tree table.
								   		    // it will update CSP, 2D Spl, 
								   			CabinetSelectionUtil.setByPassRefreshSelection(true); 
								   			// The bypass flag is set just around this call, so
								   			// only this selection change skips the tree table
								   			// refresh.
								   			MsgHandler.getHandler().changeCabinetSelection(cabinet.getName(), cabinet.getGroupName());
								   			CabinetSelectionUtil.setByPassRefreshSelection(false);								
								   		}
										
								   		// Runs whether or not the selection was switched above.
								   		CabinetSelectionUtil.refreshCabinetTableSelection();
										
										panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
										cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
										obj.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							    	} 
							    	catch(Exception ex) 
							    	{
							    		// restore the cursors if processing failed
							    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							    		// Any exception from processing is swallowed; only the
							    		// three cursors are restored.
							    		cabinetTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							    		obj.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							    	}
							    }});
				 	    panel.add(attField, BorderLayout.CENTER);					
					}
				}				
			}		
		}		
		
  	 return panel;     
   }								
}
