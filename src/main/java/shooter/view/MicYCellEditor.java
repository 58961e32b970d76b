/*
 * Edits a microphone's Y coordinate in the mic tree table with a spinner bounded to -5000 to 5000
 * in 0.1 steps. The MIC comes from the name in column 0 of the row, and each spinner change is
 * pushed at once to the model's micYProcess.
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

public class MicYCellEditor extends AbstractCellEditor implements TableCellEditor {
	/**
	 * A fresh panel is stored here on every edit start.
	 */
	JPanel panel;

	@Override
	public Object getCellEditorValue() {
		// Y reaches the model through the listener, so the value returned when editing stops is
		// just an empty string.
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
			// A table that is not a JXTreeTable, or an unknown mic name, returns an empty panel.
			if(mic != null){
				SpinnerModel coordModel = new SpinnerNumberModel(new Double(0), new Double(-5000),
									new Double(5000), new Double(0.1));
				JSpinner editor = new JSpinner(coordModel);
				editor.setValue(new Double(mic.getY()));
				// Attached after the current Y is loaded, so that load is not sent to micYProcess;
				// exceptions from the cast or the model are dropped.
				editor.addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						JSpinner obj = (JSpinner) e.getSource();
						SpinnerNumberModel spinnerModel = (SpinnerNumberModel) obj.getModel();
						try{
							Double value = (Double)spinnerModel.getNumber();
							model.micYProcess(mic, new Double(value.doubleValue()));
						}
						catch(Exception ex){
							//do nothing
						}
					}
				});	
				panel.add(editor, BorderLayout.CENTER);
			}
		}
		
		return panel;
	}
}
