/*
 * Draws a delay cell as a spinner with the editor's 0 to 100000 range and 0.1 step, built anew on
 * each call and used for display only.
 */
package shooter.view;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellRenderer;

public class MicDelayCellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		JPanel panel = new JPanel(new BorderLayout());

		SpinnerModel dlyModel = new SpinnerNumberModel(new Double(0), new Double(0),
				new Double(100000), new Double(0.1));
		JSpinner editor = new JSpinner(dlyModel);
		
		// A value that is not a Double leaves the spinner at its initial 0.
		if(value instanceof Double){
			editor.setValue(new Double((Double)value));
		}		
		panel.add(editor, BorderLayout.CENTER);
		return panel;
	}
}
