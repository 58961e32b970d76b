/*
 * Edits a microphone's delay in the mic tree table with a spinner. Each time editing starts, a new
 * spinner is built for the MIC named in column 0 of the row. Each change is sent at once to the
 * model's micDelayProcess, so the model updates while the user spins.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTreeTable;

import shooter.model.MIC;
import shooter.model.MicTreeTableModel;

public class MicDelayCellEditor extends AbstractCellEditor implements TableCellEditor {
	/**
	 * Replaced on each edit start and holds the latest editor component.
	 */
	JPanel panel;

	@Override
	public Object getCellEditorValue() {
		// The delay has already reached the model through the change listener, so the value handed
		// back when editing stops is an empty string.
		return "";
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		panel = new JPanel(new BorderLayout());

		String micName = (String) table.getValueAt(row, 0);
		
		if (table instanceof JXTreeTable) {
			JXTreeTable micTable = (JXTreeTable) table;
			final MicTreeTableModel model = (MicTreeTableModel) micTable.getTreeTableModel();
			final MIC mic = DesignMicPanel.getMIC(micName);
			// If the table is not a JXTreeTable, or no MIC has that name, the returned panel is
			// empty.
			if(mic != null){
				SpinnerModel dlyModel = new SpinnerNumberModel(new Double(0), new Double(0),
									new Double(100000), new Double(0.1));
				JSpinner delayField = new JSpinner(dlyModel);
				delayField.setValue(new Double(mic.getDelay()));
				// Added after the initial value is set, so loading the current delay does not send
				// it back to the model.
				delayField.addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						JSpinner obj = (JSpinner) e.getSource();
						SpinnerNumberModel spinnerModel = (SpinnerNumberModel) obj.getModel();
						try{
							Double value = (Double)spinnerModel.getNumber();
							model.micDelayProcess(mic, new Double(value.doubleValue()));
						}
						catch(Exception ex){
							//do nothing
						}
					}
				});	
				panel.add(delayField, BorderLayout.CENTER);
			}
		}
		
		return panel;
	}
}
